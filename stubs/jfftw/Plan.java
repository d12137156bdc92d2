// Stand-in for jfftw.Plan of FFTW's Java wrapper (jfftw): a transform plan fixed to one length.
package jfftw;

public abstract class Plan {
  /** Transforms in and returns the result in a new array. */
  public abstract double[] transform(double[] in);
}
