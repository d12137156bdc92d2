// Stand-in for jnt.FFT.RealDoubleFFT_Radix2 of the JNT FFT library (power-of-two lengths).
// JTransforms computes the transform; this class only reorders its packed layout
// (r0, r(n/2), r1, i1, r2, i2, ...) into the halfcomplex order r0, ..., r(n/2), i(n/2-1), ..., i1.
package jnt.FFT;

import org.jtransforms.fft.DoubleFFT_1D;

public class RealDoubleFFT_Radix2 extends RealDoubleFFT {
  private final int n;
  private final DoubleFFT_1D fft;

  public RealDoubleFFT_Radix2(int n) {
    this.n = n;
    fft = new DoubleFFT_1D(n);
  }

  public void transform(double[] data) {
    double[] a = data.clone();
    fft.realForward(a);
    if (n > 1) data[n / 2] = a[1];
    for (int k = 1; k < n / 2; k++) {
      data[k] = a[2 * k];
      data[n - k] = a[2 * k + 1];
    }
    data[0] = a[0];
  }

  public void inverse(double[] data) {
    double[] a = data.clone();
    if (n > 1) a[1] = data[n / 2];
    for (int k = 1; k < n / 2; k++) {
      a[2 * k] = data[k];
      a[2 * k + 1] = data[n - k];
    }
    fft.realInverse(a, true);
    System.arraycopy(a, 0, data, 0, n);
  }
}
