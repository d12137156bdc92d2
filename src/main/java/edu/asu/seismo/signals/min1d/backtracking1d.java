package edu.asu.seismo.signals.min1d;

import edu.asu.seismo.signals.invalid_data_exception;
import edu.asu.seismo.signals.oned.doubleSignal1d;
import edu.asu.seismo.signals.size_mismatch_exception;

/** 
 * Performs a backtracking line search.
 *  
 *  This class finds a step length so as to minimize the objective function along a steepest descent direction.
 *  
 *  This is an implementation of the backtracking linesearch of Nocedal and Wright "Numerical Optimization"
 * 
*/
public class backtracking1d implements linesearch1d
{
   /** Obejctive function to be used in the line search */
   private minimizable1d f;
   
   /** Gradient of the objective function */
   private doubleSignal1d g;
   /** New vector location in problem hypercube*/
   private doubleSignal1d x_new;
   /** Informs whether the internal variables f_value and g have been initialized*/
   private boolean init_valid;
   /** Function value at initial x.*/
   private double f_value;
   /** Parameter used in the line search. */
   private static final double c=0.25; 
   /** Parameter used in the line search. */
   private static final double rho=0.5; 
   /** Minimum step length allowed. */
   private static final double alpha_min=1e-16; 
   
   /**@param f_ Instance of class {@link minimizable1d} to be minimized */
   public void setObjective(minimizable1d f_)
   {
      f=f_; 
   }
   /** Sets initial values of f_value and g to avoid recomputing them. This method is optional and for optimization purposes only.
    *@param f_value_ initial function value. This assumes that the objective is already at the initial (x) point. 
    *@param g_ (Optional) Initial gradient at x. */
   public void setInitials(double f_value_, doubleSignal1d g_)
   {
      // Nothing in this class clears init_valid, so every later call reuses these values.
      init_valid=true;
      f_value=f_value_; g=g_;
   }
   /** Sets the initial direction so that x_new is not allocated every iteration. (Optional) */
   public void setX(doubleSignal1d x)
   {
      x_new=x; 
   }
   /**
    * Computes a step length along a direction
    * 
    * @param x initial location
    * @param dir search direction
    * @return step length
    * @throws invalid_data_exception thrown to indicate that some of the input arrays (direction or initial x) have no valid values, (e.g. memory has not been allocated). 
    * @throws size_mismatch_exception thrown to indicate dimension mismatch between input objects
    */
   public double getStepLength(doubleSignal1d x, doubleSignal1d dir) throws invalid_data_exception, size_mismatch_exception
   {
      double alpha=1.0;
      double f_new;
      if (!init_valid || g==null)
      {
         f.setX(x);
         try
         {
            // If g is still null, the NullPointerException caught below allocates g with x's
            // length and the evaluation is repeated.
            f_value=f.getF(g);
         }
         catch (NullPointerException npe)
         {
            g=new doubleSignal1d(x.getLength());
            f_value=f.getF(g);
         }
      }
      double grad=doubleSignal1d.dp(g, dir);
      // grad is the directional derivative g·dir; zero, positive or NaN all give a step of 0.
      if (!(grad<0)) return 0.0; //Not a descent direction
      try
      {
         // x_new is kept between calls; when it is still null it is allocated here with x's
         // length.
         x_new.assign(x);
      }
      catch (NullPointerException npe)
      {
         x_new=new doubleSignal1d(x.getLength()); x_new.assign(x);
      }
      x_new.add(alpha,dir);
      f.setX(x_new);
      
      f_new=f.getF();
      // Armijo sufficient-decrease test. Alpha goes 1, 0.5, 0.25, ... until f_new <= f_value +
      // c*alpha*grad.
      while (f_new>f_value+c*alpha*grad && alpha>alpha_min)
      {
         alpha*=rho;
         x_new.assign(x); x_new.add(alpha,dir);
         f.setX(x_new);
         f_new=f.getF();
      }
      // 54 halvings take alpha below 1e-16 and the search gives 0. In every case f is left at the
      // last trial point, not at x.
      if (alpha<=alpha_min) alpha=0.0;
      return alpha;
   }
}
