/*
 * Checks the psf1d shapes. delta puts a single 1 at the centre, and gauss(9, 0.3) is symmetric,
 * peaks at the centre and sums to 1. oof(9, 2) is a centred run of five 0.2 values.
 */
package edu.asu.seismo.signals.oned;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class psf1dTest {

  @Test
  void deltaGaussAndBox() throws Exception {
    assertArrayEquals(new double[] {0, 0, 1, 0, 0}, psf1d.delta(5).vec());
    double[] g = psf1d.gauss(9, 0.3).vec();
    double sum = 0;
    for (int i = 0; i < 9; i++) {
      sum += g[i];
      assertEquals(g[i], g[8 - i], 1e-15);
      if (i != 4) assertTrue(g[i] < g[4]);
    }
    assertEquals(1, sum, 1e-12);
    assertArrayEquals(new double[] {0, 0, .2, .2, .2, .2, .2, 0, 0}, psf1d.oof(9, 2).vec(), 1e-15);
  }
}
