/*
 * Tests blurset's recovery of a signal and of a PSF, and blursetCumFG's weighted fit of one PSF to
 * several signal and blur pairs. Blurred data come from the FFT convolution in full ('f') or valid
 * ('v') shape of a box or an irregular wiggle, and each result is compared with the true signal or
 * PSF. Lengths that fit neither convolution rule must be rejected by both constructors.
 */
package edu.asu.seismo.signals.oned;

import static org.junit.jupiter.api.Assertions.*;

import edu.asu.seismo.signals.min1d.fminLBFGS1d;
import edu.asu.seismo.signals.size_mismatch_exception;
import org.junit.jupiter.api.Test;

class blursetTest {

  static doubleSignal1d box() {
    double[] b = new double[40];
    // The box is ten ones at indices 15 to 24 of 40 samples, so it has two sharp edges.
    for (int i = 15; i < 25; i++) b[i] = 1;
    return new doubleSignal1d(b);
  }

  /** A deterministic, irregular real signal. */
  static doubleSignal1d wiggle(double w) {
    double[] f = new double[40];
    // The squared index in the cosine makes the samples irregular, and w changes the sine, so
    // wiggle(1.3) and wiggle(0.4) differ.
    for (int i = 0; i < 40; i++) f[i] = Math.sin(w * i) + 0.5 * Math.cos(0.7 * i * i);
    return new doubleSignal1d(f);
  }

  static doubleSignal1dfft conv(doubleSignal1d f, doubleSignal1d h, char shape) throws Exception {
    return doubleSignal1dfft.conv(new doubleSignal1dfft(f), new doubleSignal1dfft(h), shape);
  }

  @Test
  void deconvfRecoversBlurredBox() throws Exception {
    psf1d h = psf1d.gauss(9, 0.3);
    // total variation, f as the full convolution of the shorter g
    doubleSignal1d f = blurset.deconvf(conv(box(), h, 'v'), h, 'f', 1e-4, 1);
    // Here g has 40-9+1 = 32 samples, and the recovered f must match all 40 samples of the box
    // within 0.01.
    assertArrayEquals(box().vec(), f.vec(), 0.01);
    // Tikhonov, f from the valid part of the longer g
    f = blurset.deconvf(conv(box(), h, 'f'), h, 'v', 1e-6, 2);
    // Here g is the full convolution, 40+9-1 = 48 samples, and with norm 2 the tolerance is 0.15
    // against the 0.01 above.
    assertArrayEquals(box().vec(), f.vec(), 0.15);
  }

  @Test
  void deconvhRecoversPsf() throws Exception {
    psf1d h = psf1d.gauss(7, 0.4);
    doubleSignal1d f = wiggle(1.3);
    // The same PSF must come out of both the full blur (40+7-1 = 46 samples) and the valid blur
    // (40-7+1 = 34 samples).
    assertArrayEquals(h.vec(), blurset.deconvh(conv(f, h, 'f'), f, 0).vec(), 1e-4);
    assertArrayEquals(h.vec(), blurset.deconvh(conv(f, h, 'v'), f, 0).vec(), 1e-4);
  }

  @Test
  void weightedPairsRecoverPsf() throws Exception {
    psf1d h = psf1d.gauss(7, 0.4);
    doubleSignal1d f1 = wiggle(1.3), f2 = wiggle(0.4);
    doubleSignal1d g1 = conv(f1, h, 'f'), g2 = conv(f2, h, 'f');
    blursetCumFG cum = new blursetCumFG(g1, f1, psf1d.delta(7), 2);
    cum.addPair(g1, f1, 1);
    cum.addPair(g2, f2, 3);
    // normWeights(2) scales the weights 1 and 3 to sum 2, giving 1*2/4 = 0.5 and 3*2/4 = 1.5.
    cum.normWeights(2);
    assertEquals(0.5, cum.getWeight(0));
    assertEquals(1.5, cum.getWeight(1));
    assertEquals(2, cum.sumWeights());
    // Starting from a delta PSF, the minimiser must reach the true PSF, and because the pairs are
    // noiseless the data misfit must reach 0.
    fminLBFGS1d min = new fminLBFGS1d(cum.getJh(), psf1d.delta(7), 1e-6, 5);
    while (!min.isMin()) min.step();
    assertArrayEquals(h.vec(), min.getX().vec(), 1e-4);
    assertEquals(0, cum.fitToData_h(), 1e-10);
  }

  @Test
  void lengthsMustFitEitherConvolutionRule() {
    doubleSignal1d g = new doubleSignal1d(10), f = new doubleSignal1d(5), h = new doubleSignal1d(3);
    // The length 10 is neither 5+3-1 = 7 (full) nor 5-3+1 = 3 (valid), so both constructors throw.
    assertThrows(size_mismatch_exception.class, () -> new blurset(g, f, h));
    assertThrows(size_mismatch_exception.class, () -> new blursetCumFG(g, f, h, 1));
  }
}
