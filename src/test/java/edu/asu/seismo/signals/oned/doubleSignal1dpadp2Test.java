/*
 * Checks that doubleSignal1dpadp2 keeps logical length 5 within padded length 8, and that pad
 * zeros the three-sample tail again after writes past the logical end.
 */
package edu.asu.seismo.signals.oned;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class doubleSignal1dpadp2Test {

  @Test
  void padsToPowerOfTwoWithZeroTail() throws Exception {
    doubleSignal1dpadp2 s = new doubleSignal1dpadp2(new double[] {1, 2, 3, 4, 5});
    assertEquals(8, s.getpLength());
    assertEquals(5, s.getLength());
    assertArrayEquals(new double[] {0, 0, 0}, s.getTail().vec());
    double[] data = s.getDataArray();
    // Indices 5 and 7 lie in the padding beyond the five logical samples.
    data[5] = 9;
    data[7] = 9;
    s.pad();
    assertArrayEquals(new double[] {0, 0, 0}, s.getTail().vec());
    assertArrayEquals(new double[] {1, 2, 3, 4, 5}, s.vec());
  }
}
