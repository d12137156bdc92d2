/*
 * Tests qfile on a file pair written here: a .QHD text header of entries ending in '~', and a .QBN
 * file of floats written big-endian by DataOutputStream. The reader must return the samples, the
 * rate, parsed times and a pick's sample index, and must reject an unparseable start time with
 * qfileexception.
 */
package edu.asu.seismo.signals.seismo;

import static org.junit.jupiter.api.Assertions.*;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class qfileTest {

  static String write(Path dir, String start) throws Exception {
    String base = dir.resolve("ev").toString();
    Files.writeString(Path.of(base + ".QHD"), "QHD test\n"
        + "   L001 5~ R000 0.25~ \n"
        + "   S021 " + start + "~ P001 01-Jan-2000_00:00:01.000~ \n");
    // DataOutputStream writes each float big-endian, four bytes per sample.
    try (DataOutputStream out = new DataOutputStream(new FileOutputStream(base + ".QBN"))) {
      for (float v : new float[] {1, -2, 3.5f, 4, 5}) out.writeFloat(v);
    }
    return base;
  }

  @Test
  void readsHeaderAndBigEndianSamples(@TempDir Path dir) throws Exception {
    qfile q = new qfile(write(dir, "01-Jan-2000_00:00:00.000"));
    assertEquals(1, q.getn());
    assertArrayEquals(new double[] {1, -2, 3.5, 4, 5}, q.getSignal(0).vec());
    assertEquals(0.25, q.getRate());
    assertEquals(qfile.parseTime("01-Jan-2000_00:00:00.000"), q.getStartTime());
    assertEquals(q.getStartTime() + 1, q.getTime("P001"));
    // P001 is 1 s after S021, and index2time shows 0.25 per sample, so the index is 1/0.25 = 4.
    assertEquals(4, q.getIndex("P001"));
    assertEquals(q.getStartTime() + 0.5, q.index2time(2));
    // 0.6/0.25 = 2.4 maps to index 2.
    assertEquals(2, q.time2index(q.getStartTime() + 0.6));
    assertEquals("5", q.get("L001"));
  }

  @Test
  void badStartTimeIsReported(@TempDir Path dir) throws Exception {
    String base = write(dir, "yesterday");
    assertThrows(qfileexception.class, () -> new qfile(base));
  }
}
