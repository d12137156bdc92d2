/*
 * Tests doubleSignal1dfft, which holds samples and a halfcomplex spectrum and tracks which form is
 * valid. getFFTArray and vec read a form; changeFFT makes the edited spectrum the valid one, and
 * changePhys does the same for the edited samples. Every spectrum check is repeated with the
 * default and with a JNT radix-2 transform. A cleared signal must refuse access, convolution must
 * give full and valid shapes, and diffHere must leave the result consistent whatever form its
 * inputs hold.
 */
package edu.asu.seismo.signals.oned;

import static org.junit.jupiter.api.Assertions.*;

import edu.asu.seismo.signals.invalid_data_exception;
import jnt.FFT.RealDoubleFFT_Radix2;
import org.junit.jupiter.api.Test;

class doubleSignal1dfftTest {

  @Test
  void spectrumAndBackWithEitherTransform() throws Exception {
    // The default transform is jfftw1d; the loop also repeats every check with a length-4 JNT
    // transform, where null means keep the default.
    assertTrue(doubleSignal1dfft.getStdFFT(4) instanceof jfftw1d);
    for (FFT1d fft : new FFT1d[] {null, new jntFFT1d(new RealDoubleFFT_Radix2(4))}) {
      // For {1, 2, 3, 4}: X0 = 10, X1 = 1 - 2i - 3 + 4i = -2+2i, X2 = 1-2+3-4 = -2.
      doubleSignal1dfft s = new doubleSignal1dfft(new double[] {1, 2, 3, 4});
      if (fft != null) s.setFFT(fft);
      // halfcomplex order: r0, r1, r2, i1
      assertArrayEquals(new double[] {10, -2, -2, 2}, s.getFFTArray(), 1e-12);

      doubleSignal1dfft t = new doubleSignal1dfft(4);
      if (fft != null) t.setFFT(fft);
      // The spectrum is written straight into the FFT array. changeFFT then makes it the valid
      // form, so vec below transforms back to {1, 2, 3, 4}, doubled by mult.
      System.arraycopy(new double[] {10, -2, -2, 2}, 0, t.getFFTArray(), 0, 4);
      t.changeFFT();
      t.mult(2);
      // sqrt(4 + 16 + 36 + 64) = sqrt(120).
      assertEquals(Math.sqrt(120), t.norm2(), 1e-12);
      assertArrayEquals(new double[] {2, 4, 6, 8}, t.vec(), 1e-12);
      // After the raw edit, changePhys makes the samples valid. {0, 4, 6, 8} gives X0 = 18, X1 =
      // -6+4i, X2 = 0-4+6-8 = -6.
      t.getDataArray()[0] = 0;
      t.changePhys();
      assertArrayEquals(new double[] {18, -6, -6, 4}, t.getFFTArray(), 1e-12);
    }
  }

  @Test
  void clearedSignalHasNoValidForm() {
    doubleSignal1dfft s = new doubleSignal1dfft(4);
    // After clear neither form is valid, so samples, spectrum and norm all throw.
    s.clear();
    assertThrows(invalid_data_exception.class, s::getDataArray);
    assertThrows(invalid_data_exception.class, s::getFFTArray);
    assertThrows(invalid_data_exception.class, s::norm2);
  }

  @Test
  void convolutionFullAndValid() throws Exception {
    doubleSignal1dfft x = new doubleSignal1dfft(new double[] {1, 2, 3, 4, 5});
    doubleSignal1dfft y = new doubleSignal1dfft(new double[] {1, 1, 1});
    // The full shape has 5+3-1 = 7 running sums of three. The valid shape keeps the 5-3+1 = 3 sums
    // that lie wholly inside x.
    assertArrayEquals(new double[] {1, 3, 6, 9, 12, 9, 5}, doubleSignal1dfft.conv(x, y).vec(), 1e-12);
    assertArrayEquals(new double[] {6, 9, 12}, doubleSignal1dfft.conv(x, y, 'v').vec(), 1e-12);
  }

  @Test
  void diffHereLeavesNoStaleForm() throws Exception {
    doubleSignal1dfft x = new doubleSignal1dfft(new double[] {1, 2, 3, 4, 5});
    // inputs with only their spectra valid: the samples of the result must follow
    doubleSignal1dfft a = doubleSignal1dfft.conv(x, new doubleSignal1dfft(new double[] {1, 1, 1}));
    doubleSignal1dfft b = doubleSignal1dfft.conv(x, new doubleSignal1dfft(new double[] {2, 0, 1}));
    doubleSignal1dfft d = new doubleSignal1dfft(7);
    // Here b = {2, 4, 7, 10, 13, 4, 5} and a = {1, 3, 6, 9, 12, 9, 5}; the result is b minus a.
    d.diffHere(a, b);
    assertArrayEquals(new double[] {1, 1, 1, 1, 1, -5, 0}, d.vec(), 1e-12);
    // inputs with only their samples valid: the spectrum of the result must follow
    doubleSignal1dfft e = new doubleSignal1dfft(3);
    e.diffHere(new doubleSignal1dfft(new double[] {1, 2, 3}), new doubleSignal1dfft(new double[] {5, 5, 5}));
    assertArrayEquals(new double[] {4, 3, 2}, e.vec(), 1e-12);
    // The four entries match the spectrum of {4, 3, 2, 0}: X0 = 9, X1 = 2-3i, X2 = 3.
    assertArrayEquals(new double[] {9, 2, 3, -3}, e.getFFTArray(), 1e-12);
    // inputs with no form in common, into a cleared target
    doubleSignal1dfft twos = new doubleSignal1dfft(new double[] {2, 2, 2});
    // getFFTArray computes the spectrum and changeFFT makes it the valid form, while the other
    // input holds only samples.
    twos.getFFTArray();
    twos.changeFFT();
    e.clear();
    e.diffHere(new doubleSignal1dfft(new double[] {1, 2, 3}), twos);
    // {2-1, 2-2, 2-3}.
    assertArrayEquals(new double[] {1, 0, -1}, e.vec(), 1e-12);
  }
}
