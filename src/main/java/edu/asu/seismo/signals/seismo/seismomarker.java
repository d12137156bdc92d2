/*
 * Pairs a marker name with a time value.
 */
package edu.asu.seismo.signals.seismo;

public class seismomarker {
  private String markername;
  private double timemark;

  public seismomarker(String name,double time) {
    markername=name;
    timemark=time;
  }

  public String getName() { return markername; }
  public double getTime() { return timemark; }
  /**
   * False only when the time is exactly -12345.
   */
  public boolean exists() { 
    return (timemark!=-12345);
  }
}
