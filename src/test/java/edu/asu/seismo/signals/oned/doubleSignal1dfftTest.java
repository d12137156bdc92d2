package edu.asu.seismo.signals.oned;

import static org.junit.jupiter.api.Assertions.*;

import edu.asu.seismo.signals.invalid_data_exception;
import jnt.FFT.RealDoubleFFT_Radix2;
import org.junit.jupiter.api.Test;

class doubleSignal1dfftTest {

  @Test
  void convolutionFullAndValid() throws Exception {
    doubleSignal1dfft x = new doubleSignal1dfft(new double[] {1, 2, 3, 4, 5});
    doubleSignal1dfft y = new doubleSignal1dfft(new double[] {1, 1, 1});
    assertArrayEquals(new double[] {1, 3, 6, 9, 12, 9, 5}, doubleSignal1dfft.conv(x, y).vec(), 1e-12);
    assertArrayEquals(new double[] {6, 9, 12}, doubleSignal1dfft.conv(x, y, 'v').vec(), 1e-12);
  }
}
