// Stand-in for jnt.FFT.RealDoubleFFT of the JNT FFT library: a real transform done in place.
package jnt.FFT;

public abstract class RealDoubleFFT {
  /** Replaces data by its spectrum in halfcomplex order. */
  public abstract void transform(double[] data);

  /** Undoes transform, normalised. */
  public abstract void inverse(double[] data);
}
