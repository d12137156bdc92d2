package edu.asu.seismo.signals.min1d;

import edu.asu.seismo.signals.invalid_data_exception;
import edu.asu.seismo.signals.oned.doubleSignal1d;
import edu.asu.seismo.signals.size_mismatch_exception;

import riso.numerical.LBFGS;

/**
 *Minimizing arbitrary functions using the LBFGS algorithm
 *
 **/
public class fminLBFGS1d implements fminunc1d_iter
{
   /*Current location*/
   private doubleSignal1d x;
   /*Current gradient*/
   private doubleSignal1d g;
   /*Eps used for determining the convergence of the LBFGS algorithm.*/
   private double eps;
   /*xtol used for determining the convergence of the LBFGS algorithm.*/
   private double xtol;
   /*Current function value.*/
   private double f_value;
   /*Reference to the objective function*/
   private minimizable1d_fdg f;
   /*Reference to class LBFGS*/
   private LBFGS lbfgs;
   /*Accumulates iteration count*/
   private int icounter;
   /*Stores whether the last iteration ended on a minimum*/
   private boolean ismin;

   private int n;
   private int m;
   private double[] datax, dataGrad;
   private double[] diag;
   private int[] iflag;
   private int[] iprint;
   
   
   /**
    * Creates an instance of the minimization tool. It initializes LBFGS. After the creation of the class, the method start must be called to initialize it with a valid iterate of the problem.<BR>
    * The search for a minimum is performed by repeated calls to the step method. The error code iflag specifies the status of the search.<BR>
    * The current location can be obtained by calling getX().
    * 
    *@param f_ Instance of class minimizable1d_fdg indicating the objective function.
    *@param x0 Initial arrray for minimization.
    *@param eps_ Eps parameter indicating when LBFGS consider that a solution has been found. If eps is small, the algorithm is more likely to take more iterations to find the approximate solution. According to the documentation, the recommended range is [1e-3,1e-1]
    *@param m_ Number of correction steps kept in memory. According to the documentation, it should be large enough so that the algorithm converges, typically, {@code m} between 3 and 8 should do well on difficult problems. *  An upper bound is imposed by the amount of storage needed (2*m*n doubles).
    *
    * @throws invalid_data_exception thrown to indicate that some of the input arrays (direction or initial x) have no valid values, (e.g. memory has not been allocated). 
    * @throws size_mismatch_exception thrown to indicate dimension mismatch between input objects*/
   public fminLBFGS1d(minimizable1d_fdg f_, doubleSignal1d x0, double eps_, int m_) throws invalid_data_exception, size_mismatch_exception
   {
      // Allocation and defaults are left to the Ndim constructor; eps, m and f must be set before
      // start, which calls f.setX.
      this(x0.getLength());
      eps=eps_;
      f=f_;
      m=m_;
      start(x0);
   
   }

   /**
    * Creates a new instance of the minimization tool. It initializes LBFGS. After the creation of the class, {@link #setObjective(minimizable1d_fdg)} and {@link #start(doubleSignal1d)} must be called to initialize it with a valid iterate of the problem.<BR>
    * The search for a minimum is performed by repeated calls to the step method. The error code iflag specifies the status of the search.<BR>
    * The current location can be obtained by calling getX().
    * @param Ndim Dimension of the model vector* @throws invalid_data_exception thrown to indicate that some of the input arrays (direction or initial x) have no valid values, (e.g. memory has not been allocated). 
    * @throws size_mismatch_exception */
   public fminLBFGS1d(int Ndim) throws invalid_data_exception, size_mismatch_exception
   {
      x=new doubleSignal1d(Ndim);
      g=new doubleSignal1d(Ndim);
      diag=new double[Ndim];
      
      lbfgs=new LBFGS();
  
//According to the documentation, a value of gtol in [0.1,0.9] should do well
     	LBFGS.gtol=0.4;         
     	iprint=new int[2]; iflag=new int[1];
     	n=Ndim;
     	// Defaults until the other constructor overrides eps and m: five corrections, as blurset
     	// uses, and eps at the low end of the recommended range.
     	eps=1.0e-3; xtol=1.0e-16; m=5;
     	// step passes these arrays to LBFGS while it evaluates f at x and writes the gradient into
     	// g. The iterates only move if they refer to the data of x and g.
     	datax=x.getDataArray();
     	dataGrad=g.getDataArray(); 
   }
   
   /**@param f_ Instance of class {@link minimizable1d_fdg} to be minimized */
   public void setObjective(minimizable1d_fdg f_)
   {
      f=f_; 
   }
   /** Starts the inverse problem with a given initial condition. If start has been previously called, it resets the internal state (including inverse search history)
    * */
   public void start(doubleSignal1d x0) throws invalid_data_exception, size_mismatch_exception
   {
      x.assign(x0);
      icounter=0;
      ismin=false;
      f.setX(x);
      // Taken again after assign so that LBFGS works on x's current data array.
      datax=x.getDataArray();
      
      // iflag 0 makes the next lbfgs call begin a fresh search without any stored corrections.
      iflag[0]=0;      
      // A negative iprint[0] turns off LBFGS printing.
      iprint[0]=-1;iprint[1]=0;
   }
   
   /** Restarts the minimization. */
   public void restart() throws invalid_data_exception, size_mismatch_exception
   {
      // The current iterate becomes the new starting point, and the LBFGS history is discarded.
      start(x);
   }
   
   /**@return true if the last iteration ended in a (local) minimum*/
   public boolean isMin() throws invalid_data_exception 
   {
     return ismin;
   }
   
   /** Returns the current (approximate) solution to the problem*/
   public doubleSignal1d getX() 
   {
      return x;
   }
   
   /**Performs an iteration of the minimization algorithm @throws min_failed_exception thrown when the minimization algorithm fails. The message contains the iflag value, the exception thrown by the algorithm and the norm of the difference between the gradient and its finite difference approximation.
    */
   public void step() throws invalid_data_exception, size_mismatch_exception, min_failed_exception 
   {
      // LBFGS expects f_value and dataGrad for the point in datax, and leaves the next trial point
      // in datax.
      f.setX(x); f_value=f.getF(g);
      try{
         // false means the caller does not supply diag, so LBFGS maintains it.
         LBFGS.lbfgs(n,m,datax,f_value, dataGrad,false, diag, iprint, eps,
                      xtol, iflag); 
      }
      catch (LBFGS.ExceptionWithIflag ex)
      {
         // Compares the gradient with a forward-difference one, which costs at least n+1 extra
         // evaluations. This helps tell a wrong gradient from a hard problem.
         System.out.println("lbfgs failed. Checking gradient ...");
         double err2=f.checkGrad();
         throw new min_failed_exception("LBFGS failed. iflag ="+ex.iflag+": "+ex.toString()+"\n||Gradient-FD approximation||="+err2);
      }
      // iflag 0 means convergence; 1 asks for f and g at the new datax, which the next step
      // supplies. ismin stays true until start runs again.
      if (iflag[0]==0) ismin=true;
      // iflag 2 asks for diag, which only happens when diagco is true; here it ends the process.
      if (iflag[0]==2) {System.err.println("iflag==2"); System.exit(1);}
      // Negative iflag values are LBFGS error codes.
      if (iflag[0]<0){
         throw new min_failed_exception("Min failed. iflag ="+iflag[0]);    
      }
   } 
}
