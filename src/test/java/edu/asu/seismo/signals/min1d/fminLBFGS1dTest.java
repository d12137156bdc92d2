/*
 * Tests the L-BFGS minimiser on the quadratic test objective, whose minimum is {1, 1, 1}, stepping
 * until isMin reports convergence. Two setups are covered: a constructor taking objective and
 * start point, and one built by dimension that needs setObjective and then start before step. The
 * test also checks blurset's analytic gradient against the finite-difference one, and that a
 * gradient of the wrong sign makes stepping throw min_failed_exception.
 */
package edu.asu.seismo.signals.min1d;

import static org.junit.jupiter.api.Assertions.*;

import edu.asu.seismo.signals.invalid_data_exception;
import edu.asu.seismo.signals.oned.blurset;
import edu.asu.seismo.signals.oned.doubleSignal1d;
import edu.asu.seismo.signals.oned.doubleSignal1dfft;
import edu.asu.seismo.signals.oned.psf1d;
import org.junit.jupiter.api.Test;

class fminLBFGS1dTest {

  @Test
  void minimisesWithFiniteDifferenceGradient() throws Exception {
    // The start {5, -4, 0} lies away from the minimum in every coordinate.
    fminLBFGS1d min = new fminLBFGS1d(new quadratic(3), new doubleSignal1d(new double[] {5, -4, 0}), 1e-5, 5);
    while (!min.isMin()) min.step();
    assertArrayEquals(new double[] {1, 1, 1}, min.getX().vec(), 1e-4);
    // restart must clear the converged state, or the loop below would not run and the check after
    // it would prove nothing.
    min.restart();
    assertFalse(min.isMin());
    while (!min.isMin()) min.step();
    assertArrayEquals(new double[] {1, 1, 1}, min.getX().vec(), 1e-4);

    // set up by dimension, then setObjective and start, with the default parameters
    fminLBFGS1d byDim = new fminLBFGS1d(3);
    byDim.setObjective(new quadratic(3));
    byDim.start(new doubleSignal1d(new double[] {5, -4, 0}));
    while (!byDim.isMin()) byDim.step();
    // The tolerance here is 1e-2, looser than the 1e-4 of the runs above, because the default
    // parameters are used.
    assertArrayEquals(new double[] {1, 1, 1}, byDim.getX().vec(), 1e-2);

    // blurset's analytic gradient agrees with the finite-difference one
    psf1d h = psf1d.gauss(5, 0.4);
    doubleSignal1dfft f = new doubleSignal1dfft(new double[] {0, 1, 3, 2, 0, 0, 1, 0});
    blurset bl = new blurset(doubleSignal1dfft.conv(f, new doubleSignal1dfft(h)), f, h);
    bl.setLambdaf(0.1);
    bl.setNormf(1);
    // The estimates are fixed before checkGrad: f_hat is set to ones and h_hat to the true PSF,
    // and the gradient at that point must match within 1e-5.
    bl.getF_hat().assign(doubleSignal1d.ones(8));
    bl.getH_hat().assign(h);
    assertEquals(0, bl.getJf().checkGrad(), 1e-5);
  }

  @Test
  void failsWhenTheGradientIsWrong() throws Exception {
    // getF fills g with the finite-difference gradient and then negates it, so the minimiser
    // receives a gradient of the wrong sign.
    quadratic q = new quadratic(2) {
      public double getF(doubleSignal1d g) throws invalid_data_exception, edu.asu.seismo.signals.size_mismatch_exception {
        double f = getFDGrad(g);
        g.mult(-1);
        return f;
      }
    };
    fminLBFGS1d min = new fminLBFGS1d(q, new doubleSignal1d(new double[] {3, 3}), 1e-5, 5);
    // The loop must not end normally; stepping must throw min_failed_exception instead.
    assertThrows(min_failed_exception.class, () -> {
      while (!min.isMin()) min.step();
    });
  }
}
