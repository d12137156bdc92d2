package edu.asu.seismo.signals.swing;

import edu.asu.seismo.signals.invalid_data_exception;
import edu.asu.seismo.signals.oned.doubleSignal1d;
import edu.asu.seismo.signals.utils.graphScale;
import edu.asu.seismo.signals.utils.linScaler;
import edu.asu.seismo.signals.utils.maxScaler;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 *
 * Create a <code>JFrame</code> or an <code>Applet</code> with a <code>JComponent</code>
 * which displays a combined graph of multiple signals.
 */
public class Signal1dPlotter extends JComponent {

  private doubleSignal1d signal[];
  /**
   * Fixed capacity. The 101st signal or marker throws ArrayIndexOutOfBoundsException, and only clf
   * frees slots.
   */
  private final int maxSignals = 100;
  private final int maxMarkers = 100;
  private Color[] color;
  private int sigN;
  private GraphMarker[] marker;
  private int markerN;
  private int markerSpacing;

  /** Constructs a Plotter object, which creates an empty graph. */
  public Signal1dPlotter() {
    signal = new doubleSignal1d[maxSignals];
    marker = new GraphMarker[maxMarkers];
    color = new Color[maxSignals];
    sigN = 0;
    markerN = 0;
    markerSpacing = 50;
  }

  /** Constructs a Plotter object, and initializeds a the graph 
   *  with a signal as the first data.
   *  @param color the color of the signal
   *  @param sig the signal to add
   */
  public Signal1dPlotter(Color color, doubleSignal1d sig) {
    this();
    signal[0] = sig;
    this.color[0] = color;
    sigN++;

    setPreferredSize(new Dimension(700,300));
  }

  /** Adds an entire signal to be plotted.
   *  @param color the color of the signal
   *  @param sig the signal to add
   */
  public void addSignal(Color color, doubleSignal1d sig) {
    signal[sigN] = sig;
    this.color[sigN] = color;
    sigN++;
  }

  /** Adds a marker to a graph.
   *  @param marker the marker to add */
  public void addMarker(GraphMarker marker) {
    this.marker[markerN++] = marker;
  }

  /** Adds a marker to a graph.
   *  @param position the marker position, measured in index coordinates
   *  @param name the name of the marker */
  public void addMarker(int position, String name) {
    this.marker[markerN++] = new GraphMarker(position, name);
  }

  /** Clears the graph */
  public void clf() {
    // Only resets the counts; nothing is repainted here.
    sigN = 0;
    markerN = 0;
  }

  /** Sets the marker spacing
   *  @param markerSpacing marker spacing in index coordinates */
  public void setMarkerSpacing(int markerSpacing) {
    // A spacing of zero or less would keep the tick loop in paintComponent from advancing.
    if (markerSpacing <= 0) {
      System.err.println("WARNING: graph spacing "+markerSpacing+" is not possible. " +
                         "Using default of 50.");
      this.markerSpacing = 50;
    } else {
      this.markerSpacing = markerSpacing;
    }
  }

  /**
   * Draws the plot.
   */
  public void paintComponent(Graphics g) {
    // With no signals, nothing is drawn, not even the background.
    if (sigN <= 0) return;

    // Clear screen
    g.setColor(Color.WHITE);
    g.fillRect(0, 0, getWidth(), getHeight());
    // initialize coordinate conversions
    graphScale ys;
    graphScale xs;

    // Scaled over all signals together, so they share one vertical axis, with a one-pixel margin.
    ys = new maxScaler(1.0, getHeight()-2, signal, sigN);
    // The x range comes from the first signal only; other signals use the same index scale.
    xs = new linScaler(1.0, getWidth()-2, 0, signal[0].getLength()-1);

    // Plot the x-axis
    g.setColor(Color.GRAY);
    g.drawLine(xs.io2d(0), ys.io2d(0), xs.io2d(signal[0].getLength()-1), ys.io2d(0));
    // Ticks every markerSpacing samples, starting at index 0.
    for (int i = 0; i < signal[0].getLength(); i+=markerSpacing) {
      g.drawLine(xs.io2d(i), ys.io2d(0)-5, xs.io2d(i), ys.io2d(0)+5);
    }

    // Plot markers
    g.setColor(Color.RED);
    g.setFont(new Font("Default", Font.PLAIN, 10));
    for (int i = 0; i < markerN; i++) {
      // hi cycles 2, 1, 0, so neighbouring labels sit 12 pixels apart in height and do not
      // overlap.
      int hi = 2-(i % 3);
      g.drawLine(xs.io2d(marker[i].position), ys.io2d(0)-5, xs.io2d(marker[i].position), ys.io2d(0)+20+hi*12);
      g.drawString(marker[i].name, xs.io2d(marker[i].position)+3, ys.io2d(0)+20+hi*12);
    }

    // Plot each signal
    for (int is = 0; is < sigN; is++) {
      double siglength = signal[is].getLength();
      g.setColor(color[is]);
      // A signal whose data cannot be read is skipped, and the rest are still drawn.
      try {
        double[] sig = signal[is].getDataArray();
      for (int i = 1; i < siglength; i++) {
        g.drawLine(xs.io2d(i-1), ys.io2d(sig[i-1]), xs.io2d(i), ys.io2d(sig[i]));
      }
      } catch (invalid_data_exception e) {};
    }
  }


}
