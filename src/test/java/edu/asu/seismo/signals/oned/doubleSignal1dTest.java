/*
 * Exercises doubleSignal1d through chains of in-place operations, so each expected array depends
 * on every step before it. The covered areas are static and in-place arithmetic, norms with and
 * without gradients, normalisations and extrema, and reversal. Selections through arraySelector1d,
 * the assign overloads (some of which change the length), and text save, load and printing are
 * also covered. Mismatched lengths must raise size_mismatch_exception.
 */
package edu.asu.seismo.signals.oned;

import static org.junit.jupiter.api.Assertions.*;

import edu.asu.seismo.signals.size_mismatch_exception;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class doubleSignal1dTest {

  static doubleSignal1d sig(double... v) {
    return new doubleSignal1d(v);
  }

  @Test
  void arithmeticNormsAndSelections() throws Exception {
    doubleSignal1d s = sig(1, 2, 3);
    s.add(1);
    s.mult(2);
    s.add(sig(1, 1, 1));
    s.add(-1, sig(0, 0, 1));
    s.mult(sig(1, 0.5, 1));
    // The trace is {1, 2, 3} +1 = {2, 3, 4}, *2 = {4, 6, 8}, +{1, 1, 1} = {5, 7, 9}, plus -1 times
    // {0, 0, 1} = {5, 7, 8}, times {1, 0.5, 1} = {5, 3.5, 8}.
    assertArrayEquals(new double[] {5, 3.5, 8}, s.vec());
    // diff gives the second signal minus the first: {1-3, 3-2, 3-1} = {-2, 1, 2}.
    assertArrayEquals(new double[] {-2, 1, 2}, doubleSignal1d.diff(sig(3, 2, 1), sig(1, 3, 3)).vec());
    s.diffHere(sig(1, 1, 1), sig(0, 3, 1));
    // diffHere stores the same second-minus-first difference in s: {0-1, 3-1, 1-1}.
    assertArrayEquals(new double[] {-1, 2, 0}, s.vec());
    assertArrayEquals(new double[] {4, 5, 4}, doubleSignal1d.sum(sig(1, 2, 3), sig(3, 3, 1)).vec());
    assertEquals(6, sig(1, 2, 3).sum());
    // The dot product is 1*3 + 2*1 + 3*2 = 11.
    assertEquals(11, doubleSignal1d.dp(sig(1, 2, 3), sig(3, 1, 2)));
    assertEquals(5, sig(3, 4).norm2());

    // total variation and Tikhonov norms with their gradients
    doubleSignal1d grad = new doubleSignal1d(2);
    // Total variation is the sum of absolute neighbour differences, here |3-0| = 3, and its
    // gradient is -1 and +1 at the two ends of the rise.
    assertEquals(3, sig(0, 3).normTV(grad, 0));
    assertArrayEquals(new double[] {-1, 1}, grad.vec());
    // The differences 3 and 0 give 3.
    assertEquals(3, sig(0, 3, 3).normTV(0));
    grad = new doubleSignal1d(3);
    // The squared differences 1² + 2² = 5. The gradient is -2*1 = -2, then 2*1 - 2*2 = -2, then
    // 2*2 = 4.
    assertEquals(5, sig(0, 1, 3).normTK2(grad));
    assertArrayEquals(new double[] {-2, -2, 4}, grad.vec());
    assertEquals(5, sig(0, 1, 3).normTK2());

    s = sig(3, 4);
    s.normalize2();
    // normalize2 divides by the norm 5.
    assertArrayEquals(new double[] {0.6, 0.8}, s.vec(), 1e-15);
    s = sig(1, 3);
    s.normalizeS();
    // normalizeS divides by the sum 4.
    assertArrayEquals(new double[] {0.25, 0.75}, s.vec());
    s = sig(-5, 2.5);
    s.normalizeMax();
    // normalizeMax divides by the largest magnitude 5 and keeps the sign.
    assertArrayEquals(new double[] {-1, 0.5}, s.vec());
    assertEquals(-5, sig(-5, 3).getMinValue());
    assertEquals(3, sig(-5, 3).getMaxValue());
    assertEquals(5, sig(-5, 3).getAbsMax());

    s = sig(1, 2, 3, 4, 5);
    assertArrayEquals(new double[] {5, 4, 3, 2, 1}, doubleSignal1d.reverse(s).vec());
    s.reverseThis();
    assertArrayEquals(new double[] {5, 4, 3, 2, 1}, s.vec());
    arraySelector1d step = new arraySelector1d(0, 4, 2);
    // The selector (0, 4, 2) takes indices 0, 2 and 4.
    assertArrayEquals(new double[] {5, 3, 1}, s.subSignal(step).vec());
    step.reverse();
    // After reverse, the same selector takes indices 4, 2 and 0.
    assertArrayEquals(new double[] {1, 3, 5}, s.subSignal(step).vec());
    // With two arguments the selector takes both ends inclusive, so indices 1 and 2.
    assertArrayEquals(new double[] {4, 3}, s.subSignal(new arraySelector1d(1, 2)).vec());

    // assign overloads
    s.assign(new arraySelector1d(1, 2), 0);
    // Indices 1 and 2 become 0.
    assertArrayEquals(new double[] {5, 0, 0, 2, 1}, s.vec());
    s.assign(new arraySelector1d(3, 4), sig(7, 8));
    assertArrayEquals(new double[] {5, 0, 0, 7, 8}, s.vec());
    // Indices 2 and 3 of the source, {6, 6}, go to indices 0 and 1 of s.
    s.assign(new arraySelector1d(0, 1), sig(9, 9, 6, 6), new arraySelector1d(2, 3));
    assertArrayEquals(new double[] {6, 6, 0, 7, 8}, s.vec());
    // Assigning a selected part of another signal replaces s entirely, so its length drops from 5
    // to 3.
    s.assign(sig(1, 2, 3, 4, 5), new arraySelector1d(1, 3));
    assertArrayEquals(new double[] {2, 3, 4}, s.vec());
    s.assign(sig(1, 2));
    assertArrayEquals(new double[] {1, 2}, s.vec());
    s.assign(7);
    assertArrayEquals(new double[] {7, 7}, s.vec());
    s.zeros();
    assertArrayEquals(new double[] {0, 0}, s.vec());
    assertArrayEquals(new double[] {1, 1, 1}, doubleSignal1d.ones(3).vec());
    assertArrayEquals(new double[] {0, 0}, doubleSignal1d.zeros(2).vec());
    for (double v : doubleSignal1d.rand(20).vec()) assertTrue(v >= 0 && v < 1);

    s = sig(-1, 2, -3, 6);
    s.cutNeg();
    // cutNeg zeros the negative samples.
    assertArrayEquals(new double[] {0, 2, 0, 6}, s.vec());
    s.removeDC();
    // removeDC subtracts the mean, 8/4 = 2.
    assertArrayEquals(new double[] {-2, 0, -2, 4}, s.vec());
  }

  @Test
  void textRoundTripAndPrinting(@TempDir Path dir) throws Exception {
    String file = dir.resolve("s.txt").toString();
    // The small value 3e-7 checks that no precision is lost in the text format.
    sig(1, -2.5, 3e-7).saveASCII(file);
    doubleSignal1d back = doubleSignal1d.loadASCII(file);
    assertArrayEquals(new double[] {1, -2.5, 3e-7}, back.vec());
    assertEquals("1.0 -2.5 3.0E-7 ", back.getAsString());
    // more lines than the initial read buffer holds
    doubleSignal1d.ones(10001).saveASCII(file);
    // Every one of the 10001 lines must be read back.
    assertEquals(10001, doubleSignal1d.loadASCII(file).getLength());

    PrintStream out = System.out;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    // System.out is swapped for a buffer, and the finally restores it even if printing throws.
    System.setOut(new PrintStream(buf, true));
    try {
      sig(1, 2).printAsLine();
      sig(3, 4).printAsColumn();
    } finally {
      System.setOut(out);
    }
    // printAsLine ends each value with a space and the line with a separator; printAsColumn writes
    // one value per line.
    assertEquals(String.join(System.lineSeparator(), "1.0 2.0 ", "3.0", "4.0", ""), buf.toString());
  }

  @Test
  void lengthsMustMatch() {
    // Each binary operation gets lengths 2 and 1.
    assertThrows(size_mismatch_exception.class, () -> sig(1, 2).add(sig(1)));
    assertThrows(size_mismatch_exception.class, () -> sig(1, 2).mult(sig(1)));
    assertThrows(size_mismatch_exception.class, () -> doubleSignal1d.diff(sig(1, 2), sig(1)));
    assertThrows(size_mismatch_exception.class, () -> doubleSignal1d.dp(sig(1, 2), sig(1)));
  }
}
