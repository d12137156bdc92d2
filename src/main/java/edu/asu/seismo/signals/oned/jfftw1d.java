/*
 * Wraps a pair of jfftw real plans of one fixed length behind FFT1d: transform runs the forward
 * plan (sign -1), and inverse runs the backward plan (sign 1).
 */
package edu.asu.seismo.signals.oned;

import jfftw.Plan;

public class jfftw1d implements FFT1d {

  private int length;
  private Plan ForwardPlan;
  private Plan BackwardPlan;
  
  public jfftw1d(int length) {
      this.length = length;
      ForwardPlan = new jfftw.real.Plan(length,-1);
      BackwardPlan = new jfftw.real.Plan(length,1);
  }
  
  public double[] transform(double[] time_domain) {
      return ForwardPlan.transform(time_domain);
  } 
  
  public double[] inverse(double[] frequency_domain) {
      double[] real = BackwardPlan.transform(frequency_domain);
      // The backward plan leaves its output unscaled, so each sample is divided by length to make
      // inverse undo transform; for length 8, each value is multiplied by 1/8.
      for (int i=0; i<length;i++) {real[i]/=length;}
      return real;
  }
}
