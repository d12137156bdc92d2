/*
 * Fits one blur kernel h_hat to several weighted pairs of known signal and measured data, scoring
 * it by the weighted sum of squared residuals between each data signal and that pair's signal
 * convolved with h_hat, and giving the gradient with respect to the kernel on request. The
 * constructor compares the three sample lengths to decide whether the data or the signal is the
 * full-length one, and sizes every buffer for at most maxDataSets pairs. addPair then fills those
 * slots in order. The inner objectiveh exposes h_hat as the variable of a minimizer: setX writes
 * the kernel, and getF adds a TV or Tikhonov penalty scaled by lambda_h to the value from
 * fitToData_h, combining both gradients in its gradient form.
 */
package edu.asu.seismo.signals.oned;

import edu.asu.seismo.signals.invalid_data_exception;
import edu.asu.seismo.signals.min1d.minimizable1d_fdg;
import edu.asu.seismo.signals.size_mismatch_exception;

public class blursetCumFG {
	protected doubleSignal1dfft f,h,h_hat,grad_temp_h,Res;
	private doubleSignal1dfft[] g, g_hat,res,rot_f,grad_f,grad_g,grad_temp_f,f_hat;
	private double lambda_f,lambda_h;
	private int norm_f,norm_h;
	private char mode;
	/**
	 * Mode codes: full_g means the data is the full convolution of signal and kernel, and full_f
	 * means the signal is longer than the data by the kernel length minus one.
	 */
	private final char full_g='g',full_f='f';
	private arraySelector1d valid,full,grad_temp_h_valid,grad_temp_f_valid;
	private objectiveh Jh;
	private double[] weight;
	private boolean compute_rot;
	private int maxN;
	/**
	 * Number of pairs added so far, which is distinct from the constructor's local N that holds
	 * the buffer length.
	 */
	private int N;
	private static final double std_beta=10.0e-7;
	private double beta; //used for approximating TV norm only
	
	
	public blursetCumFG(doubleSignal1d g_arg,doubleSignal1d init_f,doubleSignal1d init_h,int maxDataSets) throws invalid_data_exception,size_mismatch_exception{
		maxN=maxDataSets;
		beta=std_beta; //standard value for approximating TV norm
		int N,Nv;
		
		// For example, lengths g=10, f=8, h=3 give 10=8+3-1 and pick full_g, while f=12, g=10, h=3
		// pick full_f. When h has length 1 and f equals g, both tests hold and full_g wins.
		if (g_arg.getLength()==init_f.getLength()+init_h.getLength()-1){
			mode=full_g; //full mode: init_g is given full size, f is smaller.
			N=g_arg.getLength();
			Nv=g_arg.getLength()+init_f.getLength()-1;
			// In both modes this selection starts at index h-1 and is used in full_f mode to cut
			// the valid part out of each convolution.
			valid= new arraySelector1d(init_h.getLength()-1,g_arg.getLength()-1);
			grad_temp_h_valid=doubleSignal1dfft.validmap(g_arg.getLength(), init_f.getLength());
			grad_temp_f_valid=doubleSignal1dfft.validmap(g_arg.getLength(),init_h.getLength());
		}else if (init_f.getLength()==g_arg.getLength()+init_h.getLength()-1){
			mode=full_f; //full mode: init_f is given full size.
			N=init_f.getLength();
			Nv=init_f.getLength()+init_f.getLength()-1;
			valid= new arraySelector1d(init_h.getLength()-1,init_f.getLength()-1);
			grad_temp_h_valid=doubleSignal1dfft.validmap(init_f.getLength(), g_arg.getLength());
			grad_temp_f_valid=new arraySelector1d(init_f.getLength());
		} else throw new size_mismatch_exception("If g is the blurred signal, f is the real signal and h the psf, then N_g=N_f+N_h-1 or N_f=N_g+N_h-1."+
				" N_f="+init_f.getLength()+"; N_g="+g_arg.getLength()+"; N_h="+init_h.getLength());
		
		full= new arraySelector1d(N);
		
		//make some blank doubleSignal1dfft with the right array length
		f= new doubleSignal1dfft(N);
		f.assign(init_f);
		h= new doubleSignal1dfft(N);
		h.assign(init_h);
		h_hat= new doubleSignal1dfft(N);
		h_hat.setLength(h.getLength());
		grad_temp_h = new doubleSignal1dfft(Nv);
		Res = new doubleSignal1dfft(Nv);
		Res.setLength(g_arg.getLength());
		grad_temp_h = new doubleSignal1dfft(Nv);
		
		// Per-pair buffers are allocated up front for every slot, so adding pairs later allocates
		// nothing.
		g_hat=new doubleSignal1dfft[maxN];
		f_hat=new doubleSignal1dfft[maxN];
		res=new doubleSignal1dfft[maxN];
		rot_f=new doubleSignal1dfft[maxN];
		g=new doubleSignal1dfft[maxN];
		weight=new double[maxN];
		for (int i=0;i<maxN;i++){
			g_hat[i]=new doubleSignal1dfft(N);
			g_hat[i].setLength(g_arg.getLength());
			f_hat[i]=new doubleSignal1dfft(N);
			f_hat[i].setLength(f.getLength());
			g[i]=new doubleSignal1dfft(N);
			res[i]=new doubleSignal1dfft(N);
			res[i].setLength(g_arg.getLength());
			rot_f[i]=new doubleSignal1dfft(Nv);
		}
		
		Jh= new objectiveh(this);
		compute_rot=true;
		// Resets the pair count, so fitToData_h sums over no pairs until addPair has been called.
		this.N=0;
	}
	
	//This function can be used to add several data sets.
	//IMPORTANT: There is no way to remove data sets once they are added. So keep the order in mind!
	public void addPair(doubleSignal1d g_arg,doubleSignal1d f_arg ,double weight_arg) throws invalid_data_exception{
		// Slots fill in call order, and a call after maxDataSets pairs goes past the arrays and
		// throws ArrayIndexOutOfBoundsException.
		g[N].assign(g_arg);
		f_hat[N].assign(f_arg);
		weight[N]=weight_arg;
		N++;
	}
	
	public double getWeight(int i){
		return weight[i];
	}
	
	public void normWeights(double target){
		double sum=0;
	
		for (int i=0;i<N;i++){
			sum+=weight[i];
		}
		for (int i=0;i<N;i++){
			// Rescales the weights so they sum to target. For example, weights 1 and 3 with target
			// 2 give sum 4, divisor 2, and new weights 0.5 and 1.5; a zero sum divides by zero.
			weight[i]/=(sum/target);
		}
	
	}
	
	public double sumWeights(){
		double sum=0;
	
		for (int i=0;i<N;i++){
			sum+=weight[i];
		}
		return sum;
	}
	
	
	public void setBeta(double new_beta){
		beta=new_beta;
	}
	public void setLambdah(double new_lambda_h){
		lambda_h=new_lambda_h;
	}
	
	public void setNormh(int new_norm_h){
		norm_h=new_norm_h;
	}
	
	public void setWeight(int no, double new_weight){
		weight[no]=new_weight;
	}

	public doubleSignal1dfft getH_hat(){
		return h_hat;
	}
	
	public doubleSignal1dfft[] getG_hat(){
		return g_hat;
	}
	
	public double getLambdaf(){
		return lambda_f;
	}
	
	public double getLambdah(){
		return lambda_h;
	}
	
	public int getNormf(){
		return norm_f;
	}
	
	public int getNormh(){
		return norm_h;
	}
	
	public objectiveh getJh(){
		return Jh;
	}
	
	//\sum_0^N-1 weight[i] | g[i] - f[i]*h_hat |_2^2. Returned value: Function value. Gradient to h_hat without regularization is in the grad_arg signal.
	//This function is used to minimize for a new point spread function.
	public double fitToData_h(boolean comp_grad, doubleSignal1d grad_arg) throws invalid_data_exception,size_mismatch_exception{

		//first note that <h,f>=<rot(f),h>
		
		if (comp_grad && compute_rot){
			// Reversing f turns the convolution below into a correlation, which is what the
			// adjoint of convolving with f needs for the gradient.
			for (int i=0;i<N;i++){
				rot_f[i].assign(f_hat[i]);
				rot_f[i].reverseThis();
			}
		}
		
		for (int i=0;i<N;i++){
			// Each pair's prediction is its signal convolved with the current kernel, and it is
			// recomputed on every call because h_hat may have changed through setX.
			g_hat[i].convHere(f_hat[i],h_hat);
		}
		
		
		if (mode==full_g){
			for (int i=0;i<N;i++){
				res[i].diffHere(g[i], g_hat[i]);
			}
		}else{//mode==full_f
			for (int i=0;i<N;i++){
				//compute the valid part of the convolution
				//the convoluted signal is stored in 'g_hat';
				res[i].validatePhys();
				double[] resd=res[i].getDataArray();
				double[] gd=g[i].getDataArray();
				double[] g_hatd=g_hat[i].getDataArray();
				int[] mapd=valid.map;
				// Compacts the valid part of the convolution to the front of g_hat in place, while
				// the residual is taken against the data sample by sample.
				for (int iii=0;iii<valid.length;iii++){
					resd[iii]=gd[iii]-g_hatd[mapd[iii]];
					g_hatd[iii]=g_hatd[mapd[iii]];
				}
				// Truncating both lengths makes norm2 below and any reader of getG_hat see only
				// the valid part.
				g_hat[i].setLength(valid.length);
				res[i].setLength(valid.length);
				res[i].changePhys();
				res[i].pad();
			}
		}
		
		if (comp_grad){
			// Copying h_hat and then clearing it gives grad_arg the kernel's length filled with
			// zeros, ready for the weighted sum.
			grad_arg.assign(h_hat); //only to get the length right
			grad_arg.clear();
			for (int i=0;i<N;i++){
				Res.assign(res[i]);
				
				if (mode==full_g){
					grad_temp_h.convHere(Res,rot_f[i]);
					grad_temp_h.mult(2);
				}else{
					// The operand order and sign differ from full_g mode because the residual here
					// is data minus the valid prediction.
					grad_temp_h.convHere(rot_f[i],Res);
					grad_temp_h.mult(-2);
				}
				// Cuts the correlation down to the samples that correspond to kernel taps, so its
				// length matches grad_arg.
				grad_temp_h.assign(grad_temp_h, grad_temp_h_valid);
				grad_arg.add(weight[i], grad_temp_h);
			}
		}
		
		double s1=0;
		for (int i=0;i<N;i++){
			// norm2 is squared so the value matches the squared 2-norm that the gradient above
			// differentiates.
			s1+=weight[i]*Math.pow(res[i].norm2(),2);
		}
		
		return s1;
	
	}
	
	public double fitToData_h() throws invalid_data_exception,size_mismatch_exception{
		return fitToData_h(false,null);
	}
	
	
	/**
	 * Adapter that lets a minimizer vary h_hat directly, since setX writes into the outer object's
	 * kernel and getX returns that same signal.
	 */
	public class objectiveh extends minimizable1d_fdg{
		
		private double grad_ftd,grad_reg;
		private boolean track_grad;
		private double save_ftd,save_nf;
		
		public blursetCumFG bl;
		
		
		public objectiveh(blursetCumFG bl){
			this.bl=bl;
			track_grad=true;
		}
		
		public objectiveh(){
			track_grad=true;
		}
		
		public void setX(doubleSignal1d x) throws invalid_data_exception,size_mismatch_exception {
			bl.getH_hat().assign(x);
		}

		public doubleSignal1d getX() {
			return bl.getH_hat();
		}
		
		/**
		 * Returns the unscaled data misfit and penalty from the most recent getF call, for example
		 * to balance lambda_h.
		 */
		public double[] getlpar(){
			double[] ret=new double[2];
			ret[0]=save_ftd;
			ret[1]=save_nf;
			return ret;
		}


		public double getF() throws invalid_data_exception,size_mismatch_exception {
			double nf;
			if (bl.getNormh()==1){
					nf=bl.getH_hat().normTV(blursetCumFG.this.beta);
			}else{
					nf=bl.getH_hat().normTK2();
			}
			// fitToData_h also refreshes g_hat and the residuals, so callers reading getG_hat
			// after getF see predictions for the current kernel.
			double ftd=bl.fitToData_h();
			
			save_ftd=ftd;
			save_nf=nf;
			
			
			nf *=  bl.getLambdah();
			ftd+= nf;
			
			
			return ftd;
		}

		
		public double getF(doubleSignal1d g) throws invalid_data_exception,size_mismatch_exception{
			double nf;
			// g_reg is sized from the incoming g before fitToData_h resets g to the kernel's
			// length, so the caller must pass g already at that length.
			doubleSignal1d g_reg=new doubleSignal1d(g.getLength());
			if (bl.getNormh()==1){
				nf=bl.getH_hat().normTV(g_reg,blursetCumFG.this.beta);
			}else{
				nf=bl.getH_hat().normTK2(g_reg);
			}
			double ftd=bl.fitToData_h(true,g);
			// Both gradient norms are recorded before the penalty gradient is scaled and merged,
			// so they stay separately available through getGradFTDnorm and getGradREGnorm.
			if (track_grad){
				grad_reg=g_reg.norm2();
				grad_ftd=g.norm2();
			}
			
			
			g_reg.mult(bl.getLambdah());
			// Gives g the gradient of the full objective ftd + lambda_h*nf, consistent with the
			// returned value.
			g.add(g_reg);
			
			
			save_ftd=ftd;
			save_nf=nf;
			
			return ftd+ bl.getLambdah()*nf;
		}
		

		public int getLength() {
			return bl.getH_hat().getLength();
		}
		
		public void TrackGrad(boolean gotta_track){
			track_grad=gotta_track;
		}
		
		public double getGradFTDnorm(){
			return grad_ftd;
		}
		
		public double getGradREGnorm(){
			return grad_reg;
		}
		
	}

}
