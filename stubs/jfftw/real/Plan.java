// Stand-in for jfftw.real.Plan of FFTW's Java wrapper (jfftw): a real-to-halfcomplex plan.
// JTransforms computes the transform; this class only lays the result out in FFTW's halfcomplex
// order r0, r1, ..., r(n/2), i((n+1)/2-1), ..., i1.
package jfftw.real;

import org.jtransforms.fft.DoubleFFT_1D;

public class Plan extends jfftw.Plan {
  private final int n, sign;
  private final DoubleFFT_1D fft;

  /** sign -1: real to halfcomplex; sign +1: halfcomplex to real, unnormalised. */
  public Plan(int n, int sign) {
    this.n = n;
    this.sign = sign;
    fft = new DoubleFFT_1D(n);
  }

  public double[] transform(double[] in) {
    double[] c = new double[2 * n], out = new double[n];
    if (sign < 0) {
      System.arraycopy(in, 0, c, 0, n);
      fft.realForwardFull(c);
      for (int k = 0; k <= n / 2; k++) out[k] = c[2 * k];
      for (int k = 1; k < (n + 1) / 2; k++) out[n - k] = c[2 * k + 1];
    } else {
      // bin k > n/2 is the conjugate of bin n-k
      for (int k = 0; k < n; k++) {
        int j = k <= n / 2 ? k : n - k;
        c[2 * k] = in[j];
        c[2 * k + 1] = (j == 0 || 2 * j == n) ? 0 : (j == k ? in[n - j] : -in[n - j]);
      }
      fft.complexInverse(c, false);
      for (int k = 0; k < n; k++) out[k] = c[2 * k];
    }
    return out;
  }
}
