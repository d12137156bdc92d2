// Stand-in for riso.numerical.LBFGS, the Java port of Nocedal's limited-memory BFGS minimiser.
// Reverse communication: the caller evaluates f and g at x, calls lbfgs, and repeats while
// iflag[0] is 1. The line search looks for a step that meets sufficient decrease and the strong
// curvature condition with gtol, bracketing and then bisecting the step.
package riso.numerical;

public class LBFGS {
  /** Curvature tolerance of the line search: |g(x+a*d).d| <= gtol*|g(x).d|. */
  public static double gtol = 0.9;
  private static final double ftol = 1e-4;
  private static final int maxfev = 20;

  /** Thrown when the minimisation fails; iflag is negative. */
  public static class ExceptionWithIflag extends Exception {
    public int iflag;

    public ExceptionWithIflag(int iflag, String message) {
      super(message);
      this.iflag = iflag;
    }
  }

  // Search state kept between calls: start of the line search, gradient and value there, the
  // direction, the bracket [lo, hi] of the step and the stored corrections s, y.
  private static double[] x0, g0, d, rho;
  private static double[][] s, y;
  private static int stored, nfev;
  private static double f0, dg0, flo, lo, hi, alpha;

  /**
   * iflag[0] 0 starts a new search; on return 1 asks for f and g at the new x, 0 means converged
   * (norm of g at most eps*max(1, norm of x)). diagco, diag and iprint are not used: the initial
   * Hessian is the usual scaled identity and nothing is printed.
   */
  public static void lbfgs(int n, int m, double[] x, double f, double[] g, boolean diagco,
      double[] diag, int[] iprint, double eps, double xtol, int[] iflag) throws ExceptionWithIflag {
    if (iflag[0] == 0) {
      s = new double[m][];
      y = new double[m][];
      rho = new double[m];
      stored = 0;
      if (converged(x, g, eps)) return;
      d = new double[n];
      for (int i = 0; i < n; i++) d[i] = -g[i];
      search(x, f, g, 1 / Math.sqrt(dot(g, g)));
      iflag[0] = 1;
      return;
    }
    double dg = dot(g, d);
    if (!(f <= f0 + ftol * alpha * dg0 && f < flo)) {
      hi = alpha;
    } else if (Math.abs(dg) <= -gtol * dg0) {
      accept(n, m, x, f, g, eps, iflag);
      return;
    } else {
      if (dg * (hi - lo) >= 0) hi = lo;
      lo = alpha;
      flo = f;
    }
    if (nfev >= maxfev || Math.abs(hi - lo) <= xtol * alpha) {
      iflag[0] = -1;
      throw new ExceptionWithIflag(-1, "line search failed after " + nfev + " evaluations");
    }
    alpha = hi == Double.POSITIVE_INFINITY ? 4 * alpha : (lo + hi) / 2;
    move(x);
  }

  /** Stores the correction of the finished line search and starts the next one. */
  private static void accept(int n, int m, double[] x, double f, double[] g, double eps,
      int[] iflag) throws ExceptionWithIflag {
    int k = stored % m;
    s[k] = new double[n];
    y[k] = new double[n];
    for (int i = 0; i < n; i++) {
      s[k][i] = x[i] - x0[i];
      y[k][i] = g[i] - g0[i];
    }
    rho[k] = 1 / dot(y[k], s[k]);
    stored++;
    if (converged(x, g, eps)) {
      iflag[0] = 0;
      return;
    }
    // two-loop recursion: d = -H g
    double[] a = new double[m];
    d = g.clone();
    for (int j = stored - 1; j >= Math.max(0, stored - m); j--) {
      int i = j % m;
      a[i] = rho[i] * dot(s[i], d);
      for (int l = 0; l < n; l++) d[l] -= a[i] * y[i][l];
    }
    double gamma = 1 / (rho[k] * dot(y[k], y[k]));
    for (int l = 0; l < n; l++) d[l] *= gamma;
    for (int j = Math.max(0, stored - m); j < stored; j++) {
      int i = j % m;
      double b = rho[i] * dot(y[i], d);
      for (int l = 0; l < n; l++) d[l] += s[i][l] * (a[i] - b);
    }
    for (int l = 0; l < n; l++) d[l] = -d[l];
    if (!(dot(g, d) < 0)) {
      iflag[0] = -1;
      throw new ExceptionWithIflag(-1, "the search direction is not a descent direction");
    }
    search(x, f, g, 1);
    iflag[0] = 1;
  }

  private static void search(double[] x, double f, double[] g, double step) {
    x0 = x.clone();
    g0 = g.clone();
    f0 = flo = f;
    dg0 = dot(g, d);
    lo = 0;
    hi = Double.POSITIVE_INFINITY;
    alpha = step;
    nfev = 0;
    move(x);
  }

  private static void move(double[] x) {
    for (int i = 0; i < d.length; i++) x[i] = x0[i] + alpha * d[i];
    nfev++;
  }

  private static boolean converged(double[] x, double[] g, double eps) {
    return Math.sqrt(dot(g, g)) <= eps * Math.max(1, Math.sqrt(dot(x, x)));
  }

  private static double dot(double[] u, double[] v) {
    double r = 0;
    for (int i = 0; i < u.length; i++) r += u[i] * v[i];
    return r;
  }
}
