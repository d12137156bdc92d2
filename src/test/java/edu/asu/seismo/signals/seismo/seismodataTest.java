/*
 * Tests seismodata loading one station from text files that share a base name. The first load
 * reads a header2 line with the station name, dt and four markers, plus one Rc and one Tc sample
 * column. The second, loadStation_Ed2, reads a .sh file that starts with a title and an .h file
 * whose first line holds fields named by the label string; it replaces the data, times and markers
 * of the first load.
 */
package edu.asu.seismo.signals.seismo;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class seismodataTest {

  @Test
  void loadsStationTracesWithMarkers(@TempDir Path dir) throws Exception {
    String base = dir.resolve("ANMO").toString();
    Files.writeString(Path.of(base + ".Rc.header2"), "100 110 0.5 ANMO 103.5 -12345 105 60\n");
    Files.writeString(Path.of(base + ".Rc.ascii"), "1\n2\n3\n");
    Files.writeString(Path.of(base + ".Tc.ascii"), "4\n5\n6\n7\n");
    seismodata d = new seismodata();
    d.loadStationASCIIData(base);
    assertEquals("ANMO", d.getStationName());
    assertArrayEquals(new double[] {1, 2, 3}, d.getRcData().vec());
    assertArrayEquals(new double[] {4, 5, 6, 7}, d.getTcData().vec());
    assertEquals(0.5, d.getdt());
    assertEquals(4, d.getMarkerNum());
    assertEquals(103.5, d.getMarker("SKS").getTime());
    assertEquals("S", d.getMarker(2).getName());
    assertTrue(d.getMarker("S").exists());
    assertFalse(d.getMarker("Sdiff").exists());
    // A name that is not listed returns null, whereas a listed marker such as Sdiff is returned
    // and reports exists() as false.
    assertNull(d.getMarker("P"));
    assertEquals(105, d.getTimeScale().d2o(2));

    Files.writeString(Path.of(base + ".sh.ascii"), "title\n8\n9\n");
    Files.writeString(Path.of(base + ".h.ascii"), "0 20 7 12.5\n1\n2\n3\n4\n5\n");
    // The labels name the fields of the .h first line: start 0, stop 20, and the field labelled
    // Mpk becomes marker pk at 12.5.
    d.loadStation_Ed2(base, "start stop other Mpk");
    assertEquals(0, d.getStartTime());
    assertEquals(20, d.getStopTime());
    // The .sh title line is skipped, so Rc gets only 8 and 9, and Tc gets the five values after
    // the .h field line.
    assertArrayEquals(new double[] {8, 9}, d.getRcData().vec());
    assertArrayEquals(new double[] {1, 2, 3, 4, 5}, d.getTcData().vec());
    assertEquals(1, d.getMarkerNum());
    assertEquals(12.5, d.getMarker("pk").getTime());
    assertEquals(8, d.getTimeScale().d2o(2));
  }
}
