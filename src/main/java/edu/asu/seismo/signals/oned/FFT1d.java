package edu.asu.seismo.signals.oned;

/** An interface to represent 1D FFT */
public interface FFT1d
{
   /**
    * Transforms a real array; inverse is meant to undo transform.
    */
   double[] transform(double[] in);
   double[] inverse(double[] in);
}
