package edu.asu.seismo.signals.min1d;

import edu.asu.seismo.signals.invalid_data_exception;
import edu.asu.seismo.signals.oned.doubleSignal1d;
import edu.asu.seismo.signals.size_mismatch_exception;

/** 
This class represents a minimizable function without an analytic gradient. A finite difference gradient approximation is used.
  * */
public abstract class minimizable1d_fdg implements minimizable1d
{
   /** Computes a forward finite difference approximation of the gradient into gfunc and returns the function value at the current iterate. */
   public double getFDGrad(doubleSignal1d gfunc) throws invalid_data_exception, size_mismatch_exception
   {
      // The current iterate is kept so the objective can be moved back to it once all probes are
      // done.
      doubleSignal1d x=getX();
      int Nm=x.getLength();
      doubleSignal1d x1=new doubleSignal1d(Nm);
      double eps=1e-8;
      double f1;
      f1=getF();
      x1.assign(x); double data1[]=x1.getDataArray(); double ddata[]=gfunc.getDataArray();
      // Forward difference with step 1e-8. For f = x0^2 at x0 = 3, (9.00000006 - 9)/1e-8 gives
      // about 6.
      data1[0]+=eps;
      setX(x1);
      ddata[0]=(getF()-f1)/eps;
     
      for (int i=1;i<Nm;++i)
      {
         // The previous perturbation is undone first, so only one coordinate differs from x at a
         // time. The whole loop costs Nm+1 calls of getF.
         data1[i-1]-=eps;
         data1[i]+=eps;
         setX(x1);
         ddata[i]=(getF()-f1)/eps;
      }
      // Every probe moved the objective, so it is set back to the original point.
      setX(x); 
      return f1;
   }
   
   /**
    * Computes the function value and the gradient. By default the gradient is a finite difference approximation.
    */    
   public double getF(doubleSignal1d gfunc) throws invalid_data_exception, size_mismatch_exception
   {
      // Subclasses with an analytic gradient override this method; the default prints this warning
      // on every call.
      System.out.println("WARNING! Computing FD approximation of gradient! This might be extreamly slow, try to provide an alternative gradient.");
      return getFDGrad(gfunc);
   }
   
   
   /** 
    * Sets the point at which to evaluate the function. 
    * This method is needed to set the initial condition and update the current iterate for method {@link #getF(doubleSignal1d)}.
    */  
   public abstract void setX(doubleSignal1d x) throws invalid_data_exception, size_mismatch_exception;
   public abstract double getF() throws invalid_data_exception, size_mismatch_exception;
   public abstract int getLength();
   /** Returns the current iterate */
   public abstract doubleSignal1d getX();
   
      /** 
      Compute a forward finite difference gradient approximation and compare agaisn the gradient returned by getF(doubleSignal1d). 
      @return the norm of the difference between the approximation and the gradient */
   public double checkGrad() throws invalid_data_exception, size_mismatch_exception
   {
      int Nm=getX().getLength();
      doubleSignal1d ga=new doubleSignal1d(Nm);
      doubleSignal1d gfd=new doubleSignal1d(Nm);
      // If getF(doubleSignal1d) is not overridden, both gradients are finite differences and the
      // norm is near zero.
      getF(ga);
      getFDGrad(gfd);
      ga.add(-1,gfd);
      return ga.norm2();       
   }
}
