/*
 * Checks linScaler's mapping between two linear ranges in both directions. io2d drops the
 * fraction: 159 gives 5, where o2d would give 5.9. maxScaler spans the extremes of one or more
 * signals, with the largest value at output 0.
 */
package edu.asu.seismo.signals.utils;

import static org.junit.jupiter.api.Assertions.*;

import edu.asu.seismo.signals.oned.doubleSignal1d;
import org.junit.jupiter.api.Test;

class linScalerTest {

  @Test
  void mapsDataAndOutputRanges() {
    linScaler s = new linScaler(0, 10, 100, 200);
    assertEquals(150, s.d2o(5));
    assertEquals(5, s.o2d(150));
    assertEquals(5, s.io2d(159));
    // pixel 100 for the smallest value of all signals, pixel 0 for the largest
    doubleSignal1d[] sig = {new doubleSignal1d(new double[] {-2, 1}), new doubleSignal1d(new double[] {6, 0})};
    graphScale m = new maxScaler(0, 100, sig, 2);
    assertEquals(100, m.io2d(-2));
    assertEquals(0, m.io2d(6));
    // 2 is midway between -2 and 6.
    assertEquals(50, m.io2d(2));
    // sig[0] alone spans -2 to 1, so -1.25 maps to 100*(1+1.25)/3 = 75.
    assertEquals(75, new maxScaler(0, 100, sig[0]).io2d(-1.25));
  }
}
