package edu.asu.seismo.signals.swing;

/** Internal class to store marker definitions */
public class GraphMarker {
  /** Points to the location in index coordinates. */
  public int position;
  /** Name of the marker. */
  public String name;

  /**
   * Package-private, so only this package builds markers; the position is turned into pixels at
   * paint time.
   */
  GraphMarker(int position, String name) {
    this.position = position;
    this.name = name;
  }
}
