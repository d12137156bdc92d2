package edu.asu.seismo.signals.oned;

import edu.asu.seismo.signals.invalid_data_exception;
import edu.asu.seismo.signals.size_mismatch_exception;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;

/**
 * a simple class for double signals in 1D<br>
 */
public class doubleSignal1d {
	/**
	 * signal itself
	 */
	protected double[] data;
  /**
   * size of vector
   */
  protected int length;
  /**
   * initial size of read buffer for files (lines)
   */
  private static final int filereadbuffersize = 10000;

  /**
   * init signal with zero length
   */
  public doubleSignal1d() {
    // data stays null here, so getDataArray returns null until memory is allocated.
    length = 0;
    // Overrides of validatePhys run from this constructor before subclass field initializers have
    // run.
    changePhys();
  }

  /**
   * create empty signal with certain length
   * @param length size of vector
   */
  public doubleSignal1d(int length) {
    allocateMemory(length);
    changePhys();
  }

  /**
   * convert 1dim vector to double signal
   * @param indata vector
   */
  public doubleSignal1d(double[] indata) {
	allocateMemory(indata.length);
    for (int i = 0; i < length; i++) {
      this.data[i] = indata[i];
    }
    changePhys();
  }

  /**
   * convert 1dim vector to double signal
   * @param indata  input data
   * @param length  number of values to read
   */
  public doubleSignal1d(double[] indata, int length) {
    // length may be smaller than indata.length, and only that prefix is copied. A larger value
    // throws ArrayIndexOutOfBoundsException.
    allocateMemory(length);
    for (int i = 0; i < this.length; i++) {
      this.data[i] = indata[i];
    }
    changePhys();
  }

  /**
   * create clone of another doubleSignal1d
   * @param indata
   * @throws invalid_data_exception
   */
  public doubleSignal1d(doubleSignal1d indata) throws invalid_data_exception {
    // Only getLength() elements are copied, so the new array has no spare capacity even if the
    // source has.
    allocateMemory(indata.getLength());
    double[] tmp = indata.getDataArray();
    for (int i = 0; i < length; i++) {
      this.data[i] = tmp[i];
    }
    changePhys();
  }

  /**
   * clone signal 
   * @param indata input
   * @param s for referencing
   */
  public doubleSignal1d(double[] indata, arraySelector1d s) {
    allocateMemory(s.length);
    int[] tmp = s.map;
    for (int i = 0; i < length; i++) {
      // Element i is taken from indata[s.map[i]], so the selector order sets the order of the
      // result.
      this.data[i] = indata[tmp[i]];
    }
    changePhys();
  }

  /**
   * get 1D data as double-vector
   * @return 1d-vector
   * @throws invalid_data_exception
   */
  public double[] vec() throws invalid_data_exception {
    // The copy holds exactly length elements, so any spare capacity in the backing array is left
    // out.
    double[] tmp = new double[this.length];
    double[] data = getDataArray();
    for (int i = 0; i < length; i++) {
      tmp[i] = data[i];
    }
    return tmp;
  }

  /**
   * return double data as 1d-array. This is the internal signal data, so modification might affect the signal
   * @return data
   */
  public double[] getDataArray() throws invalid_data_exception {
    // The array may be longer than length, after setLength or assign(a, s). Callers must bound
    // loops by getLength(), not by the array size.
    return data;
  }

  /**
   * get length
   * @return length
   */
  public int getLength() {
    return length;
  }

  /**
   * set new length. warning: This does not test the vectors size, so be careful!!
   * @param n new length
   */
  public void setLength(int n) {
    this.length = n;
  }

  /**
   * reverse signal
   * @param indata 1dim vector
   * @return outdata reversed vector
   */
  public static doubleSignal1d reverse(doubleSignal1d indata) throws invalid_data_exception {
	int length = indata.getLength();
    // A new signal is filled, and the input is left unchanged.
    doubleSignal1d outdata = new doubleSignal1d(length);
    double data[] = indata.getDataArray();
    double outarray[] = outdata.getDataArray();
    for (int i = 0; i < length; i++) {
      outarray[length - i - 1] = data[i];
    }
    outdata.changePhys();
    return outdata;
  }

	/**
	 * reverse signal here
	 */
	public void reverseThis() {
		// Only floor(length/2) swaps are made, so for odd length the middle element stays in
		// place. For length 5 the pairs (0,4) and (1,3) are swapped.
		final int s_2 = (int) Math.floor(length/2.0);
		// swap mirrored elements
		for (int i = 0; i < s_2; i++) {
			double v = data[i];
			data[i] = data[length-i-1];
			data[length-i-1] = v;
		}
		changePhys();
	}

	/**
   * print as one line, space delimited
   * @throws invalid_data_exception
   */
  public void printAsLine() throws invalid_data_exception {
    System.out.println(getAsString());
  }

  /**
   * print in column
   * @throws invalid_data_exception
   */
  public void printAsColumn() throws invalid_data_exception {
    double data[] = this.getDataArray();
    for (int i = 0; i < length; i++) {
      System.out.println(data[i]);
    }
  }

  /**
   * store data as ASC-II
   * @param fileName path and filename
   * @throws invalid_data_exception
   * @throws IOException
   */
  public void saveASCII(String fileName) throws invalid_data_exception, IOException {
    FileWriter fw=new FileWriter(fileName);
    double[] data = this.getDataArray();
    int length = this.getLength();
    for (int i=0; i<length; i++) {
      // One value per line in Double.toString form, which is the format loadASCII reads back.
      fw.write(data[i]+"\n");
    }
    fw.close();
  }

  /**
   * load data from ASCII file
   * @param fileName path and file name
   * @return new doubleSignal1d
   * @throws invalid_data_exception
   * @throws IOException
   */
  public static doubleSignal1d loadASCII(String fileName) throws invalid_data_exception, IOException {
    double[] data = new double[filereadbuffersize];
    int lastIndex = 0;
    try (BufferedReader br = new BufferedReader(new FileReader(fileName))) {
      while (br.ready()) {
        // One value per line, parsed as a Double. A blank or non-numeric line throws
        // NumberFormatException. The buffer doubles whenever it is full.
        if (lastIndex == data.length) data = Arrays.copyOf(data, 2 * data.length);
        data[lastIndex++] = (new Double(br.readLine())).doubleValue();
      }
    }
    // The copy keeps only the lastIndex values read and drops the rest of the buffer.
    return new doubleSignal1d(data, lastIndex);
  }

  /**
   * get maximum value
   * @return max value
   * @throws invalid_data_exception
   */
  public double getMaxValue() throws invalid_data_exception {
    double[] data = this.getDataArray();
    // Requires length of at least 1, since data[0] is read before the loop.
    double max = data[0];
    for (int i = 1; i < length; i++) {
      max = Math.max(max, data[i]);
    }
    return max;
  }

  /**
   * get minimum value
   * @return min value
   * @throws invalid_data_exception
   */
  public double getMinValue() throws invalid_data_exception {
    double[] data = this.getDataArray();
    // Requires length of at least 1, since data[0] is read before the loop.
    double min = data[0];
    for (int i = 1; i < length; i++) {
      min = Math.min(min, data[i]);
    }
    return min;
  }

  /**
   * get larger absolute value, i.e. max(abs(min(..)),abs(max(..)))
   * @return abs max
   * @throws invalid_data_exception
   */
  public double getAbsMax() throws invalid_data_exception {
    // Example: with min -5 and max 3 this returns 5. Both scans run over the whole signal.
    return Math.max(Math.abs(getMaxValue()), Math.abs(getMinValue()));
  }

  /**
   * get a String containing the whole signal
   * @return string containing data
   * @throws invalid_data_exception
   */
  public String getAsString() throws invalid_data_exception {
    String s = new String();
    double[] data = this.getDataArray();
    for (int i = 0; i < length; i++) {
      // Every value is followed by a space, including the last one.
      s = s + data[i] + " ";
    }
    return s;
  }

  /**
   * multiply a scalar to signal
   * @param mult multiplier
   * @throws invalid_data_exception
   */
  public void mult(double mult) throws invalid_data_exception {
    double[] signal = this.getDataArray();
    for (int i = 0; i < length; i++) {
      signal[i] *= mult;
    }
    changePhys();
  }

  /**
   * multiply a signal elementwise to this signal
   * @param mult multiplier
   * @throws invalid_data_exception, size_mismatch_exception
   */
  public void mult(doubleSignal1d mult) throws invalid_data_exception, size_mismatch_exception {
    double[] signal = this.getDataArray();
    double[] ms = mult.getDataArray();
    // Both arrays are fetched first, but the check throws before any element is written, so on a
    // mismatch this signal is unchanged.
    if(mult.getLength() != this.getLength()) throw new size_mismatch_exception("signals must have the same length if added to each other: "
        +this.getLength()+"!="+mult.getLength());
    for (int i = 0; i < length; i++) {
      signal[i] *= ms[i];
    }
    changePhys();
  }

  /**
   * add a scalar to all elements of signal
   * @param add add this scalar to each element
   * @throws invalid_data_exception
   */
  public void add(double add) throws invalid_data_exception {
    double[] signal = this.getDataArray();
    for (int i = 0; i < length; i++) {
      signal[i] += add;
    }
    changePhys();
  }

  /**
   * add constantly (scalar) times signal: this+=d*sig
   * @param sig   signal to add
   * @param d multiplier (constant)
   * @throws invalid_data_exception
   * @throws size_mismatch_exception
   */
  public void add(double d, doubleSignal1d sig) throws invalid_data_exception, size_mismatch_exception {
    // test on length
    if(sig.getLength() != this.getLength()) throw new size_mismatch_exception("signals must have the same length if added to each other: "+this.getLength()+"!="+sig.getLength());
    double[] tar = this.getDataArray();
    double[] ps = sig.getDataArray();
    for (int i = 0; i < length; i++) {
      tar[i] +=d*ps[i];
    }
    changePhys();
  }

  /**
   * add a signal to this signal
   * @param add add this signal //todo: phys should be tested!
   * @throws invalid_data_exception
   */
  public void add(doubleSignal1d add) throws invalid_data_exception, size_mismatch_exception {
    add(1.0,add);
  }

  /**
   * return sum of all values
   * @return sum
   * @throws invalid_data_exception
   */
  public double sum() throws invalid_data_exception {
    double sum = 0;
    double[] signal = this.getDataArray();
    for (int i = 0; i < length; i++) {
      sum += signal[i];
    }
    return sum;
  }

  /**
   * normalize to 2-norm  (i.e. scale with sqrt(sum_of_squares))
   * @throws invalid_data_exception
   */
  public void normalize2() throws invalid_data_exception {
    // For an all-zero signal 1/0 gives Infinity, and every element becomes 0*Infinity=NaN.
    mult(1/norm2());
  }

  /**
   * normalize to sum-norm  (i.e. scale with sum)
   * @throws invalid_data_exception
   */
  public void normalizeS() throws invalid_data_exception {
    // If the values sum to 0 the factor is infinite and the elements become infinite or NaN.
    mult(1.0/sum());
  }
  /**
   * normalize to max-norm  (i.e. scale with scale 1/|maxAbs|)
   * @throws invalid_data_exception
   */
  public void normalizeMax() throws invalid_data_exception {
    // An all-zero signal has an absolute maximum of 0, so the elements become NaN.
    mult(1/getAbsMax());
  }
  /**
   * diff two signal (i.e. sig2 - sig1) of same length
   * @param sig1 first signal
   * @param sig2 second signal
   * @return new signal of same length maximally containing difference between u and u_hat, i.e. out = u_hat-u
   * @throws invalid_data_exception
   * @throws size_mismatch_exception
   */
  public static doubleSignal1d diff(doubleSignal1d sig1, doubleSignal1d sig2) throws invalid_data_exception, size_mismatch_exception {
    // test on length
    if(sig1.getLength() != sig2.getLength()) throw new size_mismatch_exception("signals must have the same length if subtracted from each other");
    doubleSignal1d sigout = new doubleSignal1d(sig1.getLength());
    double[] tar = sigout.getDataArray();
    double[] p1 = sig1.getDataArray();
    double[] p2 = sig2.getDataArray();
    int length = sigout.getLength();
    for (int i = 0; i < length; i++) {
      // The result is sig2 minus sig1, the reverse of the argument order.
      tar[i] = (p2[i] - p1[i]);
    }
    return sigout;
  }

  /**
   * diffhere returns sig2-sig1 in this object
   * @param sig1  signal 1
   * @param sig2  signal 2
   * @throws invalid_data_exception
   * @throws size_mismatch_exception
   */
  public void diffHere(doubleSignal1d sig1, doubleSignal1d sig2) throws invalid_data_exception, size_mismatch_exception {
    // test on length
    if(sig1.getLength() != sig2.getLength() || sig1.getLength() != this.length) throw new size_mismatch_exception("signals must have the same length if subtracted from each other, also this signal must have the same length.");
    double[] p1 = sig1.getDataArray();
    double[] p2 = sig2.getDataArray();
    final int leng = getLength();
    for (int i = 0; i < leng; i++) {
      data[i] = (p2[i] - p1[i]);
    }
    changePhys();
  }
  /**
   * do a dot-product of two signals (i.e. sum over sig1*sig2 elementwise)
   * @param sig1  signal 1
   * @param sig2  signal 2
   * @throws invalid_data_exception
   * @throws size_mismatch_exception
   */
  public static double dp(doubleSignal1d sig1, doubleSignal1d sig2) throws invalid_data_exception, size_mismatch_exception {
    // test on length
	int length = sig1.getLength();
    if(length != sig2.getLength())
    	throw new size_mismatch_exception("signals must have the same length if subtracted from each other, also this signal must have the same length.");
    double[] p1 = sig1.getDataArray();
    double[] p2 = sig2.getDataArray();
    double out=0;
    for (int i = 0; i < length; i++) {
      // Accumulates in the order of the indices. Only the first length elements of each array take
      // part.
      out = out + (p2[i] * p1[i]);
    }
    return out;
  }

  /**
   * sum two signal (i.e. sig1 + sig2) of same length, errors otherwise
   * @param sig1 first signal
   * @param sig2 second signal
   * @return new signal of same length containing the sum, i.e. out = sig1+sig2
   * @throws invalid_data_exception
   * @throws size_mismatch_exception
   */
  public static doubleSignal1d sum(doubleSignal1d sig1, doubleSignal1d sig2) throws invalid_data_exception, size_mismatch_exception {
    // test on length
    if(sig1.getLength() != sig2.getLength()) throw new size_mismatch_exception("signals must have the same length if subtracted from each other");
    doubleSignal1d sigout = new doubleSignal1d(sig1.getLength());
    double[] tar = sigout.getDataArray();
    double[] p1 = sig1.getDataArray();
    double[] p2 = sig2.getDataArray();
    int length = sigout.getLength();
    for (int i = 0; i < length; i++) {
      tar[i] = (p2[i] + p1[i]);
    }
    return sigout;
  }

  /**
   * get sub-signal. If selector is out of range, array out-of-bounds-exception will happens
   * @param s selector
   * @return sub signal
   */
  public doubleSignal1d subSignal(arraySelector1d s) throws invalid_data_exception {
    doubleSignal1d sig = new doubleSignal1d(s.length);
    double[] ps = sig.getDataArray();
    double[] p = this.getDataArray();
    int[] pi = s.map;
    int length = s.length;
    for (int i = 0; i < length; i++) {
      // Selector indices are checked only against the array capacity. Indices between length and
      // the capacity read stale values without an error.
      ps[i] = p[pi[i]];
    }
    return sig;
  }

  /**
   * allocate memory for signal
   * @param n number of elements (and length is set)
   */
  protected void allocateMemory(int n) {
    // length is set first because the new array size is taken from it. Any earlier contents are
    // discarded.
    this.length = n;
    this.data = new double[length];
    changePhys();
  }

  /**
   * create random signal
   * @return new object
   */
  public static doubleSignal1d rand(int n) throws invalid_data_exception {
    doubleSignal1d sig = new doubleSignal1d(n);
    double[] sp = sig.getDataArray();
    for (int i = 0; i < n; i++) {
      // Math.random gives values in [0,1).
      sp[i] = Math.random();
    }
    sig.changePhys();
    return sig;
  }

  /**
   * assign constant to signal, used for setting up big-numbers tests
   * @param c constant
   */
  public void assign(double c) {
    for (int i = 0; i < length; i++) {
      data[i] = c;
    }
    changePhys();
  }

  /**
   * assign constant to selected signal elements, used for setting up big-numbers tests
   * @param s selected elements
   * @param c constant
   * @throws invalid_data_exception
   */
  public void assign(arraySelector1d s, double c) throws invalid_data_exception {
    double[] p = this.getDataArray();
    int[] pi = s.map;
    for (int i = 0; i < s.length; i++) {
      // Indices not listed in the selector keep their values. Duplicate indices are simply written
      // again.
      p[pi[i]] = c;
    }
    changePhys();
  }

  /**
   * assign vector a to this signal vector
   * @param a signal to assign
   * @throws invalid_data_exception
   */
  public void assign(doubleSignal1d a) throws invalid_data_exception {
    double[] pa = a.getDataArray();
    // The array is not reallocated, so this signal's array must already hold at least a.length
    // elements.
    length = a.length;
    for (int i = 0; i < length; i++) {
      data[i] = pa[i];
    }
    //todo: is not of length a! therefore we need to set no length of the signal,
    // but use lazy calculation for length.
    changePhys();
  }

  /**
   * assign a subelement of signal a to elements in this signal: this(sizeof(s),sub) = s
   * @param s assign a selection from a to this
   * @param a source
   * @throws invalid_data_exception
   */
  public void assign(arraySelector1d s, doubleSignal1d a) throws invalid_data_exception {
    double[] pa = a.getDataArray();
    double[] p = this.getDataArray();
    int length = s.length;
    int[] pi = s.map;
    for (int i = 0; i < length; i++) {
      // Source elements are read in order 0..s.length-1, while the targets come from the selector.
      p[pi[i]] = pa[i];
    }
    changePhys(); // no need to reset length?
  }

  /**
   * this(ss) = a(s), a clamped  replacement
   * @param ss selector of this signal
   * @param a source
   * @param s selector of source
   * @throws invalid_data_exception, size_mismatch_exception
   */
  public void assign(arraySelector1d ss, doubleSignal1d a, arraySelector1d s) throws invalid_data_exception, size_mismatch_exception {
    if(s.length != ss.length) throw new size_mismatch_exception("signals must have the same length");
    double[] pa = a.getDataArray();
    double[] p = this.getDataArray();
    int length = ss.length;
    int[] pi = ss.map;
    int[] psubi = s.map;
    for (int i = 0; i < length; i++) {
      // Both selectors are walked in step, and their lengths were checked to be equal above.
      p[pi[i]] = pa[psubi[i]];
    }
    changePhys(); // no need to reset length?
  }

  /**
   * this = a(s), clear signal and get selection of a as new signal. this[0] == a[s[0]]
   * @param a signal to assign
   * @throws invalid_data_exception
   */
  public void assign(doubleSignal1d a, arraySelector1d s) throws invalid_data_exception, size_mismatch_exception {
    double[] pa = a.getDataArray();
    double[] p = this.getDataArray();
    int length = s.length;
    int[] pi = s.map;
    for (int i = 0; i < length; i++) {
      // This writes into the existing array from index 0, so the array must hold at least s.length
      // elements. Only after that is length shrunk or grown to s.length.
      p[i] = pa[pi[i]];
    }
    //todo: use selection for signal?
    setLength(length);
    changePhys();
  }

  public void clear() {
    for (int i = 0; i < length; i++) {
      data[i] = 0;
    }
  }

  /**
   * set all elements to zero
   * @throws invalid_data_exception
   */
  public void zeros() throws invalid_data_exception {
    assign(0.0);
  }

  /**
   * set selected elements to zero
   * @throws invalid_data_exception
   */
  public void zeros(arraySelector1d s) throws invalid_data_exception, size_mismatch_exception {
    assign(s, 0.0);
  }

  /**
   * create signal with zeros
   * @return new object
   * @throws invalid_data_exception
   */
  public static doubleSignal1d zeros(int n) throws invalid_data_exception {
    doubleSignal1d sig = new doubleSignal1d(n);
    sig.zeros();
    return sig;
  }

  /**
   * create signal with ones
   * @return new object
   * @throws invalid_data_exception
   */
  public static doubleSignal1d ones(int n) throws invalid_data_exception {
    doubleSignal1d sig = new doubleSignal1d(n);
    sig.assign(1.0);
    return sig;
  }

  /**
   * calculate the norm according to a TV-version
   * @param eps difference increment
   * @return norm-value
   * @throws invalid_data_exception
   */
  public double normTV(double eps) throws invalid_data_exception {
    double out = 0;
    final int len = getLength();
    double dat[] = getDataArray();
	// calculate norm
    for (int i = 1; i < len; i++) {
      double di = dat[i] - dat[i-1];
      // eps keeps the root away from zero and smooth when neighbours are equal. Example with
      // eps=0: dat={0,3,3} gives 3+0=3.
      out += Math.sqrt(di*di+eps);
    }

    return out;
  }

  /**
   * calculate the norm according to a TV-version
   * @param eps difference increment
   * @param d gradient
   * @return norm-value
   * @throws invalid_data_exception
   */
  public double normTV(doubleSignal1d d, double eps) throws invalid_data_exception, size_mismatch_exception {
	  if(d.getLength() != this.length) throw new size_mismatch_exception("signals must have the same length. this.length="+this.length+"; grad.length="+d.getLength());
    double out = 0;
    final int len = getLength();
    double dat[] = getDataArray();
    double grad[] = d.getDataArray();
    double dd[] = new double[this.length-1];
	// calculate norm
    for (int i = 1; i < len; i++) {
      double di = dat[i] - dat[i-1];
      double si = Math.sqrt(di*di+eps);
      // dd[i-1] is the derivative of si with respect to dat[i]. Its negative is the derivative
      // with respect to dat[i-1], so each grad[k] becomes dd[k-1]-dd[k].
      dd[i-1] = di/si;
      out += si;
    }
	// calculate gradient
    grad[0] = -dd[0];
    for (int i = 1; i < len-1; i++) {
      grad[i] = dd[i-1] - dd[i];
    }
    // The last gradient entry is dd[len-2], the only term in which dat[len-1] appears. The whole
    // method needs len of at least 2, because dd has len-1 entries and dd[0] is read. Worked
    // example with eps=0 and dat={0,3}: di=3, si=3, dd={1}, out=3, grad={-1,1}.
    grad[len-1] = dd[len-2];
    d.changePhys();
    return out;
  }

  /**
   * calculate TK-2 norm, i.e. |Ku|_2^2, IMPORTANT: gradient disturbed in boundaries!
   * @param grad gradient
   * @return norm-value
   * @throws invalid_data_exception
   */
  public double normTK2(doubleSignal1d grad) throws invalid_data_exception, size_mismatch_exception {
    double out = 0;
    final int len = this.getLength();
    double dat[] = this.getDataArray();
    double gr[] = grad.getDataArray();
	// calculate norm and gradient
    for (int i = 1; i < len-1; i++) {
      double di = dat[i] - dat[i-1];
      out = out + di*di;
      // This is the derivative of the two squared differences that touch dat[i]. It is written
      // only for interior points; the ends are set after the loop. Needs len of at least 2.
      di = 4.0*dat[i] - 2.0*dat[i-1] - 2.0*dat[i+1];
      gr[i] = di;
    }
	// calculate gradient for the boundaries
    gr[0] = 2.0*dat[0] - 2.0*dat[1];
    gr[len-1] = 2.0*dat[len-1] - 2.0*dat[len-2];

    // The loop stopped at len-2, so it skipped the last difference. gr[len-1]/2 equals
    // dat[len-1]-dat[len-2], and its square completes the sum, so gr[len-1] must be set before
    // this line. Example: dat={0,1,3} gives 1 from the loop plus 16/4=4, for 5.
    out = out + gr[len-1]*gr[len-1]/4.0;
    return out;
  }
  /**
   * calculate TK-2 norm, i.e. |Ku|_2^2
   * @return norm-value
   * @throws invalid_data_exception
   */
  public double normTK2() throws invalid_data_exception {
    double out = 0;
    final int len = this.getLength();
    double dat[] = this.getDataArray();
	// calculate norm
    for (int i = 1; i < len; i++) {
      double di = dat[i] - dat[i-1];
      // The sum of squared neighbour differences. A signal with length 0 or 1 gives 0.
      out = out + di*di;
    }
    return out;
  }

  /**
   * calculate 2nd-norm
   * @return value
   * @throws invalid_data_exception
   */
  public double norm2() throws invalid_data_exception {
    // 2-norm
    try {
      // dp of a signal with itself always has matching lengths, so the catch branch cannot be
      // reached.
      return Math.sqrt(dp(this,this));
    } catch (size_mismatch_exception e) {
      // simply catch error here, will never happen
      return 0;
    }
  }

  /**
   * This function should be called each time a change apply that might affect data-flow and physical signal values
   */
  public void changePhys() {
    // validate physical model
    validatePhys();
  }

  /**
   * validate if this signal is set-up as a physical signal from underlaying data.
   * Note: default is that always data is correct, so can be overwritten from children.
   */
  public void validatePhys() {
    // nothing to happen here.
  }

	/**
	 * cut all negative values
	 */
	public void cutNeg() throws invalid_data_exception {
    double data[] = this.getDataArray();
    for (int i = 0; i < this.length; i++) {
			if(data[i] < 0) data[i] = 0;
    }
		changePhys();
	}

	/**
	 * remove DC from signal by simply reducing mean value
	 */
	public void removeDC() throws invalid_data_exception {
		// Subtracts the mean. Example: {1,2,3} has sum 6 and mean 2, which gives {-1,0,1}. With
		// length 0 the NaN is added to no element.
		add(-sum()/this.length);
	}
}
