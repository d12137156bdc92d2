package edu.asu.seismo.signals.oned;

import edu.asu.seismo.signals.invalid_data_exception;
import edu.asu.seismo.signals.min1d.fminLBFGS1d;
import edu.asu.seismo.signals.min1d.fminunc1d_iter;
import edu.asu.seismo.signals.min1d.min_failed_exception;
import edu.asu.seismo.signals.min1d.minimizable1d_fdg;
import edu.asu.seismo.signals.size_mismatch_exception;

/** Information on a blurred set of signals
 *  <p>
 *  Information on a blurred set of signals is any set of the
 *  real signal f, blurred signal g and psf h so that both the
 *  blurred signal g, the psf h and/or the (maximum likelihood
 *  estimate for the) real signal f are known.
 *  <p>
 *  The blurset class conditions on g,h and does 
 *  MAP estimates for f and/or h.
 *  
 */
public class blurset {
    /** The blurred version of the signals
	modifyable */
    protected doubleSignal1dfft g;
    /** The (real) signal
	modifyable */
    protected doubleSignal1dfft f;
    /** The psf
	modifyable */
    protected doubleSignal1dfft h;
    /** Temporary signals.
	The same Signal should never be used for two
	variables at once.
    */
    private doubleSignal1dfft g_hat, res, Res, f_hat, h_hat;
    // reversed signals used for the gradients
    private doubleSignal1dfft rot_f, rot_h;

    private doubleSignal1dfft grad_f, grad_g, grad_temp_h, grad_temp_f;
    
    /** Regularization parameter for the real signal f */
    private double lambda_f;
    /** Regularization parameter for the psf.
     */
    private double lambda_h;
    /** The Norm used to regularise f */
    private int norm_f;
    /** The Norm used to regularise h.
     */
    private int norm_h;

    // 'g' if g is the full convolution, 'f' if f is
    private char mode;
    private final char full_g = 'g';
    private final char full_f = 'f';

    private arraySelector1d valid, full;
    private arraySelector1d grad_temp_h_valid;
    private arraySelector1d grad_temp_f_valid;
    
    /** The one and only objective function object for the
     *  fit of the real signal f to the blurred data g given h.
     */
    private objectivef Jf;
    /** The one and only objective function object for the
     *  fit of the psf h to the blurred data g given f.
     */
    private objectiveh Jh;
    
    /** Parameter required for approximation of |f|
     *  (including the psf)
     */
    private double beta;
    private static final double std_beta = .0000001;

    /** Sets up an object for an equation set containing a blurred
     *   signal, the real signal, and a psf (en)capsuled as doubles
     *   on which minimizable1d stuff can be performed.
     *   <p>
     *   This constructor copies the parameters, they
     *   get <i>not</i> assigned to the Signal objects
     *   in this object.
     */
    public blurset(doubleSignal1d di_blurred_signal,
		   doubleSignal1d di_real_signal,
		   doubleSignal1d di_psf)
	throws invalid_data_exception, size_mismatch_exception {
	int gl = di_blurred_signal.getLength();
	int fl = di_real_signal.getLength();
	int hl = di_psf.getLength();
	beta = std_beta;

	/*-------format recognition--------*/
	int N = 0;
	int fullN = 0;
	// When hl is 1 and gl equals fl both size rules hold; this branch is tested first, so that
	// case is treated as full_g.
	if (gl == fl + hl - 1){
	    //mode is full_g:
	    mode = full_g;
	    N = gl; //used later for init. g,g_hat
	    // Size of a convolution of the residual with a reversed signal, e.g. fl=100, hl=11 gives
	    // gl=110 and fullN=209.
	    fullN = gl + fl - 1;
	    valid = new arraySelector1d(hl-1, gl-1);
	    grad_temp_h_valid = doubleSignal1dfft.validmap(gl,fl);
	    grad_temp_f_valid = doubleSignal1dfft.validmap(gl,hl);
	}
	else if (fl == gl + hl - 1){
	    //mode is full_f:
	    mode = full_f;
	    N = fl;
	    fullN = fl + gl - 1;
	    // The bounds hl-1 and fl-1 differ by fl-hl = gl-1, which matches the length of g, e.g.
	    // fl=110, hl=11 gives 10..109.
	    valid = new arraySelector1d(hl-1, fl-1);
	    grad_temp_h_valid = doubleSignal1dfft.validmap(fl,gl);
	    grad_temp_f_valid = new arraySelector1d(fl);
	    }
	else {
	    // Any other combination of lengths cannot be fitted, so construction fails before any
	    // buffer is allocated.
	    throw new size_mismatch_exception("If g is the blurred signal, f the real signal and h the psf, then"
					      + " N_g=N_f+N_h-1 or N_f=N_g+N_h-1. N_f="+di_real_signal.getLength()
					      + "; N_g="+di_blurred_signal.getLength()
					      + "; N_h="+di_psf.getLength());
	}

	/*---------------------------*/
	full = new arraySelector1d(N);

	// Every working signal is created at capacity N, the longer of g and f, and then takes its
	// real length from the argument it copies.
	g = new doubleSignal1dfft(N);
	g.assign(di_blurred_signal);
	f = new doubleSignal1dfft(N);
	f.assign(di_real_signal);
	h = new doubleSignal1dfft(N);
	h.assign(di_psf);

	g_hat = new doubleSignal1dfft(N);
	g_hat.setLength(g.getLength());
	f_hat = new doubleSignal1dfft(N);
	f_hat.setLength(f.getLength());
	h_hat = new doubleSignal1dfft(N);
	h_hat.setLength(h.getLength());
	
	res = new doubleSignal1dfft(N);
	res.setLength(g.getLength());
	
	// Gradient buffers need fullN entries to hold the convolution of the residual with a reversed
	// signal of full length.
	Res = new doubleSignal1dfft(fullN);
	res.setLength(g.getLength());
	rot_f = new doubleSignal1dfft(fullN);
	rot_h = new doubleSignal1dfft(fullN);
	grad_temp_h = new doubleSignal1dfft(fullN);
	grad_temp_f = new doubleSignal1dfft(fullN);
	Jf = new objectivef(this);
	Jh = new objectiveh(this);
    }

    public void setBeta(double new_beta){
	beta = new_beta;
    }
    public double getBeta(){
	return beta;
    }
    public void setLambdaf(double new_lambda_f) {
	lambda_f = new_lambda_f;
    }
    public void setLambdah(double new_lambda_h) {
	lambda_h = new_lambda_h;
    }
    public void setNormf(int new_norm_f) {
	norm_f = new_norm_f;
    }
    public void setNormh(int new_norm_h) {
	norm_h = new_norm_h;
    }

    public doubleSignal1dfft getF_hat() {
	return f_hat;
    }
    public doubleSignal1dfft getH_hat() {
	return h_hat;
    }
    public doubleSignal1dfft getG_hat() {
	return g_hat;
    }

    public doubleSignal1dfft get_real() {
	return f;
    }
    public doubleSignal1dfft get_blurred() {
	return g;
    }
    public doubleSignal1dfft get_psf() {
	return h;
    }

    public double getLambdaf() {
	return lambda_f;
    }
    public double getLambdah() {
	return lambda_h;
    }
    public int getNormf() {
	return norm_f;
    }
    public int getNormh() {
	return norm_h;
    }

    public objectivef getJf() {
	return Jf;
    }
    public objectiveh getJh() {
	return Jh;
    }


    /** Computes the difference between the current fit and the real
     *  signals (the target of the internal representation as a doubleSignal)
     *  E.g. to minimize this norm wrt the parameters of the real
     *  signal to fit the foward model to the data
     */
    public double fitToData_f(boolean do_grad, doubleSignal1d grad)
	throws invalid_data_exception, size_mismatch_exception {

	// Convolving with the reversed psf turns the residual convolution into a correlation, which
	// yields the gradient of the squared residual with respect to f.
	if (do_grad) { //reversed psf for the gradient
	    rot_h.assign(h_hat);
	    rot_h.reverseThis();
	}
	// g_hat is recomputed from the current estimates on every call, so the residual always matches
	// f_hat and h_hat.
	g_hat.convHere(f_hat,h_hat); //computes g_hat=f_hat*h_hat
	if (mode == full_g) res.diffHere(g,g_hat);
	else { //mode == full_f
	    // The raw arrays are read and written directly below, so the physical representation must
	    // be current first.
	    res.validatePhys();
	    double[] res_array = res.getDataArray();
	    double[] g_array = g.getDataArray();
	    double[] g_hat_array = g_hat.getDataArray();
	    int[] vald = valid.map;
	    // Compacts the selected entries to the front in place; this only works while vald[vit] >=
	    // vit, so no entry is overwritten before it is read.
	    for (int vit=0; vit<valid.length; vit++){
		//copy the valid part of it
		res_array[vit] = g_array[vit]-g_hat_array[vald[vit]];
		g_hat_array[vit] = g_hat_array[vald[vit]];
	    }
	    // After compaction g_hat and res have the length of g, so norm2 sums only the compared
	    // entries.
	    g_hat.setLength(valid.length);
	    res.setLength(valid.length);
	    // The array was changed behind the signal's back, so any cached transform has to be
	    // dropped.
	    res.invalidateFFT();
	    res.pad();
	}

	if (do_grad){
	    Res.assign(res);
	    if (mode == full_g) {
		grad_temp_f.convHere(Res,rot_h);
		grad_temp_f.mult(2.);
	    }else{
		grad_temp_f.convHere(Res,rot_h);
		grad_temp_f.mult(-2.);
	    }
	    // Only the entries selected by grad_temp_f_valid are copied out, which gives grad the
	    // length of f.
	    grad.assign(grad_temp_f,grad_temp_f_valid);
	}
	double norm2 = res.norm2();
	// Returns the squared Euclidean norm of the residual, not the norm itself.
	return norm2*norm2;
    }
    public double fitToData_f() throws invalid_data_exception, size_mismatch_exception {
	return fitToData_f(false,null);
    }

    /** Computes the difference between the current fit and the real
     *  signals (the target of the internal representation as a doubleSignal).
     *  E.g. to minimize this norm wrt the parameters of the point spread
     *  function to fit the foward model to the data
     */
    public double fitToData_h(boolean do_grad, doubleSignal1d grad)
	throws invalid_data_exception, size_mismatch_exception 
    {

	    // reversed signal for the gradient
	if (do_grad){
	    // Reversing f_hat turns the convolution into a correlation, which gives the gradient with
	    // respect to h.
	    rot_f.assign(f_hat);
	    rot_f.reverseThis();
	}
	g_hat.convHere(f_hat,h_hat); 
	if (mode == full_g) res.diffHere(g,g_hat);
	else { //mode == full_f
	    res.validatePhys();
	    double[] res_array = res.getDataArray();
	    double[] g_array = g.getDataArray();
	    double[] g_hat_array = g_hat.getDataArray();
	    int[] vald = valid.map;
	    for (int vit=0; vit<valid.length; vit++){
		//copy the valid part of it
		res_array[vit] = g_array[vit]-g_hat_array[vald[vit]];
		g_hat_array[vit] = g_hat_array[vald[vit]];
	    }
	    g_hat.setLength(valid.length);
	    res.setLength(valid.length);
	    res.changePhys();
	    res.pad();
	}

	if (do_grad){
	    Res.assign(res);
	    if (mode == full_g){
		grad_temp_h.convHere(Res,rot_f);
		grad_temp_h.mult(2.);
	    }
	    else {
		grad_temp_h.convHere(rot_f,Res);
		grad_temp_h.mult(-2.);
	    }
	    // grad_temp_h_valid trims the full-length correlation down to the length of h.
	    grad.assign(grad_temp_h,grad_temp_h_valid);
	}
	return Math.pow(res.norm2(),2.);     
    }
    public double fitToData_h() throws invalid_data_exception, size_mismatch_exception {
	return fitToData_h(false,null);
    }
    
    // Static deconvolution methods based on the blurset class
    public static doubleSignal1d deconvf(doubleSignal1d blurred, 
					 psf1d psf, double lambda)
	throws invalid_data_exception, size_mismatch_exception,
	       min_failed_exception {
	// Defaults are mode 'f', norm 1 (total variation), tolerance 1e-6, no progress output and
	// std_beta.
	return deconvf(blurred, psf, 'f', lambda, 1, 1e-6, 0, std_beta);
    }
    public static doubleSignal1d deconvf(doubleSignal1d blurred, 
					 psf1d psf, double lambda, int norm)
	throws invalid_data_exception, size_mismatch_exception,
	       min_failed_exception {
	return deconvf(blurred, psf, 'f', lambda, norm, 1e-6, 0, std_beta);
    }
    public static doubleSignal1d deconvf(doubleSignal1d blurred, 
					 psf1d psf, char mode, double lambda, int norm)
	throws invalid_data_exception, size_mismatch_exception,
	       min_failed_exception {
	return deconvf(blurred, psf, mode, lambda, norm, 1e-6, 0, std_beta);
    }
    public static doubleSignal1d deconvf(doubleSignal1d blurred, 
					 psf1d psf, char mode, double lambda,
					 int norm, double theta,
					 int verbose, double beta)
	throws invalid_data_exception, size_mismatch_exception,
	       min_failed_exception {
	//theta are the Parameters to set up the min1d object

	psf1d.delta(psf.getLength());
	doubleSignal1dfft g_fft, f_fft;
	g_fft = new doubleSignal1dfft(blurred);
	// The data convolved with the psf serves as the first estimate of f, and its length decides
	// the mode the constructor picks.
	f_fft = doubleSignal1dfft.conv(g_fft, new doubleSignal1dfft(psf),mode);
	blurset bl = new blurset(g_fft, f_fft, psf);
	bl.setBeta(beta);

	bl.setLambdaf(lambda);
	bl.setNormf(norm);

	bl.getF_hat().assign(f_fft);
	bl.getH_hat().assign(psf);

	fminunc1d_iter minobj = new fminLBFGS1d(bl.getJf(), bl.getF_hat(), theta, 5);
	
	// There is no iteration cap; the loop ends only when the minimiser reports a minimum or
	// throws.
	while (!minobj.isMin()) {
	    if (verbose == 1) System.out.print('.');
	    minobj.step();
	}
	return new doubleSignal1d(bl.getF_hat());
    }

    
    public static psf1d deconvh(doubleSignal1d g, 
				doubleSignal1d f, double lambda)
	throws invalid_data_exception, size_mismatch_exception,
	       min_failed_exception {
	return deconvh(g, f, lambda, 1, 1e-6, 0);
    }
    public static psf1d deconvh(doubleSignal1d g, 
				doubleSignal1d f, double lambda, int norm)
	throws invalid_data_exception, size_mismatch_exception,
	       min_failed_exception {
	return deconvh(g, f, lambda, norm, 1e-6, 0);
    }
    public static psf1d deconvh(doubleSignal1d g, 
				doubleSignal1d f, double lambda,
				int norm, double theta, int verbose)
	throws invalid_data_exception, size_mismatch_exception,
	       min_failed_exception {
	int h_length; 
	//Signal size constraints
	if (f.getLength() > g.getLength()){
	    // Makes the psf length |N_f - N_g| + 1 so that the constructor's size rule holds, e.g. 110
	    // and 100 give 11.
	    h_length = f.getLength() - g.getLength() + 1;
	}else{
	    h_length = g.getLength() - f.getLength() + 1;
	}
	doubleSignal1dfft g_fft, f_fft;
	
	g_fft = new doubleSignal1dfft(g);
	f_fft = new doubleSignal1dfft(f);
	// A Gaussian of that length is the starting psf estimate and also fixes the length of h in the
	// blurset.
	psf1d h = psf1d.gauss(h_length, 2.);
	
	// These lengths are printed on every call, whatever the value of verbose.
	System.out.println("g_length="+g_fft.getLength());
	System.out.println("f_length="+f_fft.getLength());
	System.out.println("h_length="+h.getLength());
	
	blurset bl = new blurset(g_fft, f_fft, h);
	
	bl.setLambdah(lambda);
	bl.setNormh(norm);
	
	bl.getF_hat().assign(f_fft);
	bl.getH_hat().assign(h);
	
	fminunc1d_iter minobj = new fminLBFGS1d(bl.getJh(), bl.getH_hat(), theta, 5);
	
	while (!minobj.isMin()) {
	    if (verbose == 1) System.out.print('.');
	    minobj.step();
	}
	return new psf1d(bl.getH_hat());
    }

    /** Objective function for f.
     */
    public class objectivef extends minimizable1d_fdg {
	private double grad_ftd, grad_reg;
	private boolean track_grad;
	public blurset bl;
	public objectivef(blurset inbl) {
	    bl = inbl;
	    track_grad = true;
	};
	public objectivef() {
	    track_grad = true;
	};

	public void setX(doubleSignal1d x) throws invalid_data_exception,
						  size_mismatch_exception {
	    bl.getF_hat().assign(x);
	}

	public doubleSignal1d getX() {
	    return bl.getF_hat();
	}

	public double getF() throws invalid_data_exception,
				    size_mismatch_exception {
	    double f_norm;
	    // A norm of 1 selects total variation smoothed by beta; every other value selects the
	    // Tikhonov norm.
	    if (bl.getNormf() == 1) {
		f_norm = bl.getF_hat().normTV(bl.getBeta());
	    } else  {
		f_norm = bl.getF_hat().normTK2();
	    }
	    return bl.fitToData_f() +  bl.getLambdaf() * f_norm;
	}
	
	public double getF(doubleSignal1d grad) throws invalid_data_exception,
				 size_mismatch_exception {
	    // The regularisation gradient is kept in its own buffer so that its norm can be recorded
	    // apart from the fit gradient before the two are summed.
	    doubleSignal1d gradreg = new doubleSignal1d(grad.getLength());
	    double f_norm;
	    if (bl.getNormf() == 1) {
		f_norm = bl.getF_hat().normTV(gradreg, bl.getBeta());
	    } else {//Tikhonov
		f_norm = bl.getF_hat().normTK2(gradreg);
	    }	
	    
	    // Overwrites grad with the data-fit gradient; the regularisation gradient is added only
	    // afterwards.
	    double f_ftd = bl.fitToData_f(true, grad);
	    
	    // The norms are taken before scaling by lambda and before summing, so they describe the
	    // raw parts of the gradient.
	    if (track_grad) {
		grad_reg = gradreg.norm2();
		grad_ftd = grad.norm2();
	    }
	    gradreg.mult(bl.getLambdaf());
	    grad.add(gradreg);
		
	    return f_ftd + bl.getLambdaf() * f_norm;
	}

	public int getLength() {
	    return bl.getF_hat().getLength();
	}

	/** Sets whether the gradient norms get tracked
	 */  
	public void TrackGrad(boolean gotta_track) {
	    track_grad = gotta_track;
	}
	public double getGradFTDnorm() {
	    return grad_ftd;
	}
	public double getGradREGnorm() {
	    return grad_reg;
	}
    };

    /** Objective function for h.
     */
    public class objectiveh extends minimizable1d_fdg {
	private double grad_ftd, grad_reg;
	private boolean track_grad;
	public blurset bl;
	public objectiveh(blurset inbl) {
	    bl = inbl;
	    track_grad = true;
	};
	public objectiveh() {
	    track_grad = true;
	};
	public void setX(doubleSignal1d x) throws invalid_data_exception,
						  size_mismatch_exception {
	    bl.getH_hat().assign(x);
	}
	
	public doubleSignal1d getX() {
	    return bl.getH_hat();
	}
	
	public double getF() throws invalid_data_exception,
				    size_mismatch_exception {
	    double h_norm;
	    // As for f, a norm of 1 means total variation with beta, and any other value means
	    // Tikhonov.
	    if (bl.getNormh() == 1) {
		h_norm = bl.getH_hat().normTV(bl.getBeta());
	    } else  {
		h_norm = bl.getH_hat().normTK2();
	    }
	    return bl.fitToData_h() +  bl.getLambdah() * h_norm;
	}
	
	public double getF(doubleSignal1d grad) throws invalid_data_exception,
				 size_mismatch_exception {
	    doubleSignal1d gradreg = new doubleSignal1d(grad.getLength());
	    double h_norm;
	    if (bl.getNormh() == 1) {
		h_norm = bl.getH_hat().normTV(gradreg, bl.getBeta());
	    } else {//Tikhonov
		h_norm = bl.getH_hat().normTK2(gradreg);
	    }	
	    
	    // Overwrites grad with the fit gradient for h; the regularisation gradient scaled by
	    // lambda_h is added below.
	    double h_ftd = bl.fitToData_h(true, grad);
	    
	    if (track_grad) {
		grad_reg = gradreg.norm2();
		grad_ftd = grad.norm2();
	    }
	    gradreg.mult(bl.getLambdah());
	    grad.add(gradreg);
		
	    return h_ftd + bl.getLambdah() * h_norm;
	}
	
	public int getLength() {
	    return bl.getH_hat().getLength();
	}
	
	/** Sets whether the gradient norms get tracked
	 */  
	public void TrackGrad(boolean gotta_track) {
	    track_grad = gotta_track;
	}
	public double getGradFTDnorm() {
	    return grad_ftd;
	}
	public double getGradREGnorm() {
	    return grad_reg;
	}
    };

	   
};
