/*
 * Adapts a jnt RealDoubleFFT to FFT1d: each call copies its input, transforms the copy in place
 * and returns it, so the caller's array is left unchanged.
 */
package edu.asu.seismo.signals.oned;

import jnt.FFT.RealDoubleFFT;

public class jntFFT1d implements FFT1d {
  private RealDoubleFFT FFT;
  
  public jntFFT1d (RealDoubleFFT myFFT) {
      FFT = myFFT;
  }
        
  public double[] transform(double[] time_domain) {
      double[] time_domain_clone = time_domain.clone();
      FFT.transform(time_domain_clone);
      return time_domain_clone;
  } 
  
  public double[] inverse(double[] frequency_domain) {
      double[] frequency_domain_clone = frequency_domain.clone();
      FFT.inverse(frequency_domain_clone);
      return frequency_domain_clone;
      
  }
  
}
