/*
 * A test objective with minimum 0 at all ones. setX assigns the point into the held signal x, getF
 * evaluates at that stored point, and gradients come from the inherited finite-difference code.
 */
package edu.asu.seismo.signals.min1d;

import edu.asu.seismo.signals.invalid_data_exception;
import edu.asu.seismo.signals.oned.doubleSignal1d;

/** Test objective sum_i (i+1)*(x_i-1)^2, with the finite-difference gradient of minimizable1d_fdg. */
class quadratic extends minimizable1d_fdg {
  private final doubleSignal1d x;

  quadratic(int n) {
    x = new doubleSignal1d(n);
  }

  public void setX(doubleSignal1d v) throws invalid_data_exception {
    x.assign(v);
  }

  public doubleSignal1d getX() {
    return x;
  }

  public int getLength() {
    return x.getLength();
  }

  public double getF() throws invalid_data_exception {
    double f = 0;
    double[] d = x.getDataArray();
    // The weights are i+1, so for n = 3 at {0, 0, 0} the sum is 1 + 2 + 3 = 6.
    for (int i = 0; i < d.length; i++) f += (i + 1) * (d[i] - 1) * (d[i] - 1);
    return f;
  }
}
