/*
 * Paints a Signal1dPlotter into an off-screen image and checks single pixels. Each signal must
 * appear in its own colour, ticks in gray on the centre axis, and the marker in red, with white
 * between ticks. After clf the sampled pixel is black, meaning nothing was painted there.
 */
package edu.asu.seismo.signals.swing;

import static org.junit.jupiter.api.Assertions.*;

import edu.asu.seismo.signals.oned.doubleSignal1d;
import edu.asu.seismo.signals.utils.linScaler;
import java.awt.Color;
import java.awt.image.BufferedImage;
import org.junit.jupiter.api.Test;

class Signal1dPlotterTest {

  static final int W = 300, H = 200;

  static BufferedImage paint(Signal1dPlotter p) {
    BufferedImage img = new BufferedImage(W, H, BufferedImage.TYPE_INT_RGB);
    p.setSize(W, H);
    p.paintComponent(img.createGraphics());
    return img;
  }

  @Test
  void drawsSignalsTicksAndMarkers() {
    double[] v = new double[101];
    java.util.Arrays.fill(v, 1);
    // One sample of -1 among ones makes the data range -1 to 1, so the blue trace sits on row 1
    // and the green one near the bottom.
    v[0] = -1;
    Signal1dPlotter p = new Signal1dPlotter(Color.BLUE, new doubleSignal1d(v));
    p.addSignal(Color.GREEN, new doubleSignal1d(new double[] {-1, -1, -1}));
    p.addMarker(75, "pk");
    p.setMarkerSpacing(0); // falls back to ticks every 50 samples
    BufferedImage img = paint(p);
    // This maps sample indices 0 to 100 onto pixel columns 1 to W-2.
    linScaler x = new linScaler(1, W - 2, 0, 100);
    int axis = (H - 1) / 2;
    assertEquals(Color.BLUE.getRGB(), img.getRGB(x.io2d(25), 1));
    assertEquals(Color.GREEN.getRGB(), img.getRGB(x.io2d(1), H - 2));
    assertEquals(Color.GRAY.getRGB(), img.getRGB(x.io2d(50), axis - 4));
    assertEquals(Color.WHITE.getRGB(), img.getRGB(x.io2d(25), axis - 4));
    assertEquals(Color.RED.getRGB(), img.getRGB(x.io2d(75), axis + 30));

    p.clf();
    // & 0xffffff drops the alpha byte; 0 is black, so neither the background nor the trace was
    // painted.
    assertEquals(0, paint(p).getRGB(x.io2d(25), 1) & 0xffffff);
  }
}
