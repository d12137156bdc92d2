package edu.asu.seismo.signals.oned;

import edu.asu.seismo.signals.invalid_data_exception;
import edu.asu.seismo.signals.size_mismatch_exception;

import jnt.FFT.RealDoubleFFT_Radix2;
import jnt.Stopwatch;

/**
 * Holds a signal in two forms, the samples in data and the spectrum in fftdata, each with its own
 * validity flag. Readers convert lazily from whichever form is valid, so both arrays must always
 * have pLength entries.
 */
public class doubleSignal1dfft extends doubleSignal1dpadp2 {
//***********************************************************************
    protected double[] fftdata;
    protected boolean fft_valid;
    /**
     * This initializer runs after super() returns, so it overwrites any flag set by overridden
     * calls during superclass construction. Every constructor sets both flags again in its body.
     */
    protected boolean phys_valid = true;
    protected FFT1d myFFT;
    int verbose = 0;
    
    public doubleSignal1dfft () {
        super();
        // No array exists yet, so neither form may be read until data is set and marked valid.
        invalidatePhys();invalidateFFT();
        
    }
    
    public doubleSignal1dfft (int length) {
        super(length);
        fftdata = new double[pLength];
        // The spectrum of all zeros is all zeros, so both forms start valid and consistent.
        for (int i=0;i<pLength;i++) {fftdata[i]=data[i]=0;}
        validatePhys();
        validateFFT();
    }
    
    public doubleSignal1dfft (double[] that) throws invalid_data_exception {
        super(that);
        fftdata = new double[pLength];
        validatePhys();
        // Only the samples are known, so the spectrum is computed on first getFFTArray.
        invalidateFFT();
    }
    
    public doubleSignal1dfft (doubleSignal1d that) throws invalid_data_exception {
        super (that);
        fftdata = new double[pLength];
        validatePhys();
        invalidateFFT();
    }
    
    public doubleSignal1dfft (doubleSignal1dpadp2 that) throws invalid_data_exception {
        // The cast selects the doubleSignal1d constructor, so samples are copied and the spectrum
        // is recomputed rather than shared.
        this ((doubleSignal1d) that);
    }
    
    public doubleSignal1dfft (doubleSignal1dfft that) throws invalid_data_exception {
        this ((doubleSignal1d) that);
    }
    
    public void setVerbose(int what) {
        verbose = what;
    }
    
    /**  getDataArray is guaranteed to give back a valid physical representation of the data
     *   (as array)
     */
    public double[] getDataArray() throws invalid_data_exception {
        // Recomputes the samples from the spectrum if needed. It throws only when neither form is
        // valid.
        if (!isPhysValid()) {if (!isFFTValid()) {throw new invalid_data_exception("both physical and fft data are invalid!");}
               else {performIFFT();}} return data;}
    /** getFFTArray is guaranteed to give back an array that represents the fft'd version
     *  of this vector.
     */
    public double[] getFFTArray() throws invalid_data_exception {
        // Recomputes the spectrum from the samples if needed. It throws only when neither form is
        // valid.
        if (!isFFTValid()) {if (!isPhysValid()) {throw new invalid_data_exception("both physical and fft data are invalid!");}
               else {performFFT();}} return fftdata;}
    
    /** performIFFT forces the module to compute the iFFT and transform the fft'd data back into
     *  the buffer data.
     */
    public void performIFFT() {
        Stopwatch LocalClock=new Stopwatch();
        
        if (verbose > 0) {System.out.print("iFFT "+pLength+"  ");LocalClock.start();} 
        // If no transform was set, myFFT is null. A standard one sized to pLength is built and the
        // call is retried once.
        try {data = myFFT.inverse(fftdata);} catch (NullPointerException e) {setStdFFT();data = myFFT.inverse(fftdata);} //init FFT on exception and try again
        if (verbose > 0) {LocalClock.stop();System.out.println(LocalClock.read()+" s");}
        // The spectrum stays valid too, so afterwards both forms agree.
        validatePhys();
    }
    
    /** performFFT forces the module to compute the FFT and transform the doubleSignal into
     *  the buffer fftdata.
     */
    public void performFFT() {
        Stopwatch LocalClock=new Stopwatch();
        
        if (verbose > 0) {System.out.print("FFT "+pLength+"  ");LocalClock.start();}
        // Same lazy setup as performIFFT. The result replaces fftdata, and data stays valid.
        try {fftdata = myFFT.transform(data);} catch (NullPointerException e) {setStdFFT();fftdata = myFFT.transform(data);} //init FFT on exception and try again
        if (verbose > 0) {LocalClock.stop();System.out.println(LocalClock.read()+" s");}
        validateFFT();
    }
    
    /**
     * setFFT initialises FFT with a certain FFT algorithm (if it complies to the interface spec.).
     * It is NOT used by FFT.getStdFFT()
     */    
    public void setFFT(FFT1d external) {
        myFFT = external;
    }
    
    public FFT1d getmyFFT() {
        if (myFFT == null) setStdFFT();
        return myFFT;
    }
    
    /**
     * Prefers the fftw wrapper. A missing native library usually surfaces as an Error, not an
     * Exception, so both fall back to the radix-2 transform, which needs a power-of-two length.
     */
    public static FFT1d getStdFFT(int length) {
        FFT1d myFFT;
        try {
            myFFT = new jfftw1d(length); //first try to instatiate the fftw wrap
        } catch (Error e) {
            myFFT = new jntFFT1d(new RealDoubleFFT_Radix2(length));
            System.out.println("WARNING! Wasn't able to load jfftw, using jnt.FFT. This will increase the costs of the algorithm.");
        } catch (Exception e) {
            myFFT = new jntFFT1d(new RealDoubleFFT_Radix2(length));
            System.out.println("WARNING! Wasn't able to load jfftw, using jnt.FFT. This will increase the costs of the algorithm.");
        }
        return myFFT;
    }
    
    public void clear () {
        for (int i=0;i<pLength;i++) {data[i]=0;fftdata[i]=0;}
        // After clear both flags are false, so getDataArray and getFFTArray throw until one form
        // is marked valid again.
        phys_valid=false; fft_valid=false;
    }
    
    public void setStdFFT() {
       myFFT = doubleSignal1dfft.getStdFFT(getpLength());
    }
    /**
     *  this method forces the module to revalidate the physical representation of the data.
     */
    public void validatePhys() {phys_valid=true;}

    /**
     *  this method forces the module to revalidate the fft'd representation of the data.
     */
    public void validateFFT() {fft_valid=true;}
    
    /**
     *  this method forces the module to invalidate the physical representation of the data.
     */
    public void invalidatePhys() {phys_valid=false;}
    
    /**
     *  this method forces the module to invalidate the fft'd representation of the data.
     */
    public void invalidateFFT()  {fft_valid=false;}

    /**
     *  this method forces the module to invalidate the physical representation and to mark
     *  the fft'd representation of the data as valid.
     *  This method should only be used if you know what you're doing...
     */
    public void changeFFT() {phys_valid = false; fft_valid=true;}

    /**
     *  this method forces the module to invalidate the fft'd representation and to mark
     *  the physical representation of the data as valid.
     *  This method should only be used if you know what you're doing...
     */
    public void changePhys() {fft_valid = false; phys_valid=true;}
    
    /**
     *  is the physical representation of the data valid?
     */
    public boolean isPhysValid() {return phys_valid;}
    
    /**
     *  is the fft'd representation of the data valid? 
     */
    public boolean isFFTValid() {return fft_valid;}
    
    
    
    ////// NUMERIC
    
    public void mult(double x) throws invalid_data_exception {
        // Scaling is linear, so scaling every valid form keeps both consistent without a
        // transform.
        if (isPhysValid()) {
            for (int i=0;i<pLength;i++) {
                data[i]*=x;
            }
        }
        if (isFFTValid()) {
            for (int i=0;i<pLength;i++) {
                fftdata[i]*=x;
            }
        }
      if ((!isPhysValid())&&(!isFFTValid())) {throw new invalid_data_exception("both physical and fft data are invalid!");}
    }
    
    public double norm2() throws invalid_data_exception {
                if (isPhysValid()) {return super.norm2();}
                else if (isFFTValid()) {
                    double n1 = 0;
                    int L = getpLength();
                    
                    // This is Parseval's relation on the half-complex layout: entries 1..L/2-1 are
                    // real parts and L/2+1..L-1 are imaginary parts. Each appears for two
                    // conjugate bins, hence the factor 2, while DC and Nyquist count once. For
                    // example, L=4 with samples [1,0,0,0] gives spectrum [1,1,1,0], so
                    // n1=2+1+1+0=4, divided by 4 is 1, and the root is 1.
                    for (int i=1;i<L/2;i++) {n1 = n1 + (2*fftdata[i]*fftdata[i]);}
                    n1 = n1 + fftdata[0]*fftdata[0]+fftdata[L/2]*fftdata[L/2];
                    for (int i=L/2+1;i<L;i++) {n1 = n1 + (2*fftdata[i]*fftdata[i]);}
                    
                    n1 = n1 / L; n1 = Math.sqrt(n1);
                    return n1;
                }
                else {throw new invalid_data_exception("both physical and fft data are invalid!");}
            }
    
    public static arraySelector1d validmap(int length, int winlength) {
    // Covers indices winlength-1 to length-1 of a full convolution result.
    return new arraySelector1d(winlength-1,length-1);}
    
    public static doubleSignal1dfft conv(doubleSignal1dfft x, 
                               doubleSignal1dfft y) throws invalid_data_exception, size_mismatch_exception
    {return conv(x, y, 'f');}
    
    public static doubleSignal1dfft conv(doubleSignal1dfft x, 
                               doubleSignal1dfft y, char shape) throws invalid_data_exception, size_mismatch_exception {
        // get fft size
        int result_size = x.getLength()+y.getLength()-1;
        int sizeFFT;
        // This is the smallest power of two at or above the full result length, large enough that
        // circular convolution does not wrap. Lengths 5 and 4 give 8, and 5 and 5 give 16.
        for (sizeFFT=1; sizeFFT < result_size;sizeFFT*=2) {}
        return conv(x, y, shape, getStdFFT(sizeFFT));
      }
    
    public static doubleSignal1dfft conv(doubleSignal1dfft x, 
                               doubleSignal1dfft y, char shape, FFT1d myFFT) throws invalid_data_exception, size_mismatch_exception
    {
      int result_size = x.getLength()+y.getLength()-1;
      // All three signals get the same result_size and so the same pLength, which convHere
      // requires. The shared myFFT must be built for that pLength.
      doubleSignal1dfft tf = new doubleSignal1dfft(result_size);
      tf.setFFT(myFFT);
      
      doubleSignal1dfft xf = new doubleSignal1dfft(result_size);
      xf.setFFT(myFFT);
      doubleSignal1dfft yf = new doubleSignal1dfft(result_size);
      yf.setFFT(myFFT);
      
      
      xf.assign(new arraySelector1d(x.getLength()), x);
      // The entries past the copied samples stay zero from the constructor, giving the zero
      // padding that linear convolution needs.
      xf.setLength(x.getLength());
      yf.assign(new arraySelector1d(y.getLength()), y);
      yf.setLength(y.getLength());
      
      tf.convHere(xf, yf);
      // 'v': keep only the part computed without the zero-padded edges
      if (shape=='v') {
          // Keeps the xl-yl+1 samples where y overlaps x fully, and assumes x is at least as long
          // as y. For example, xl=5 and yl=3 keep full[2..4].
          double[] tt = tf.getDataArray(); int xl=x.getLength(); int yl=y.getLength();
          for (int i=0;i<xl-yl+1;i++) tt[i]=tt[i+yl-1];
          // The samples were edited in place, so the spectrum is marked stale and the tail is
          // zeroed.
          tf.setLength(xl-yl+1);tf.changePhys();tf.pad();
      }
      return tf;
    }
    
    public void convHere(doubleSignal1dfft x, 
                      doubleSignal1dfft y) throws invalid_data_exception, size_mismatch_exception
      { length=x.getLength()+y.getLength()-1;
        // The spectra are multiplied bin by bin, so all three must use the same transform size.
        if ((getpLength()!=x.getpLength()) || (getpLength()!=y.getpLength())) {throw new size_mismatch_exception("all vectors must have the same pLength.");}
              validateFFT(); double[] xfd = x.getFFTArray(); double[] yfd = y.getFFTArray();
              int xl = getpLength();
              
              // result[i] = x[i] * y[i] - x[N-i] * y[N-i]
              // for 1 <= i <= N/2 - 1,
              // result[N-i] = x[i] * y[N-i] + x[N-i] * y[i],
              // result[0] = x[0] * y[0], and
              // result[N/2] = x[N/2] * y[N/2].
              
              fftdata[0]=xfd[0]*yfd[0];
              fftdata[xl/2]=xfd[xl/2]*yfd[xl/2];
              for (int i = 1; i < (xl/2); i++) {
                  // This is the complex product (a+ib)(c+id) = ac-bd + i(ad+bc), with index i
                  // holding the real part and N-i the imaginary part.
                  fftdata[i] = xfd[i]*yfd[i]-xfd[xl - i]*yfd[xl - i];
              }
              for (int i = 1; i < (xl/2); i++) {
                  fftdata[xl - i] = xfd[i]*yfd[xl - i]+yfd[i]*xfd[xl - i];
              }
              // Only the spectrum now holds the result, and the samples are recomputed on demand.
              changeFFT();
    }
    
    /**
     * Stores b minus a, using whichever form both inputs have valid. Otherwise it falls back to
     * the samples, transforming as needed.
     */
    public void diffHere(doubleSignal1dfft a, doubleSignal1dfft b) throws invalid_data_exception, size_mismatch_exception {
        int i,ps;
        ps=getpLength();
        boolean do_fft=true;
        if (a.isPhysValid()&&b.isPhysValid()) {
            double[] ad=a.getDataArray(); double[] bd=b.getDataArray();
            for (i=0;i<ps;i++) {data[i]=bd[i]-ad[i];}
            changePhys();
            do_fft=false;
        }
        if (a.isFFTValid()&&b.isFFTValid()) {
            double[] afd=a.getFFTArray(); double[] bfd=b.getFFTArray();
            for (i=0;i<ps;i++) {fftdata[i]=bfd[i]-afd[i];}
            if (do_fft) changeFFT(); else validateFFT();
            do_fft=false;
        }
        if (do_fft) {
            double[]ad=a.getDataArray(); double[]bd=b.getDataArray(); //! calls ifft!
            for (i=0;i<ps;i++) {data[i]=bd[i]-ad[i];}
            changePhys();
        }
    }
  
    public void assign(arraySelector1d target, doubleSignal1dfft source) throws invalid_data_exception {
      // Makes sure the source's samples are current before they are copied.
      source.getDataArray();
      // The samples changed, so the spectrum must be recomputed.
      super.assign(target, source);invalidateFFT();
    }
    
    public void assign(arraySelector1d target, doubleSignal1d source) throws invalid_data_exception {
      source.getDataArray();
      super.assign(target, source);invalidateFFT();
    }
    
    public void assign(arraySelector1d target, doubleSignal1d source, arraySelector1d meta) throws invalid_data_exception, size_mismatch_exception{
      source.getDataArray();
      super.assign(target, source, meta);invalidateFFT();
    }
    
    public void assign(arraySelector1d target, doubleSignal1dfft source, arraySelector1d meta) throws invalid_data_exception, size_mismatch_exception{
      source.getDataArray();
      super.assign(target, source, meta);invalidateFFT();
    }
    
    public void zeros() throws invalid_data_exception {super.zeros();invalidateFFT();}
    /**
     * Brings the samples up to date first so the entries outside what keep correct values.
     */
    public void zeros(arraySelector1d what) throws invalid_data_exception, size_mismatch_exception
                     {getDataArray();super.zeros(what);invalidateFFT();}

    
//***********************************************************************
}
