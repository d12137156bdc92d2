package edu.asu.seismo.signals.min1d;

import edu.asu.seismo.signals.invalid_data_exception;
import edu.asu.seismo.signals.oned.doubleSignal1d;
import edu.asu.seismo.signals.size_mismatch_exception;

public interface minimizable1d
{
   /** 
    * Sets the point at which to evaluate the function and the gradient.
    * This method is needed to set the initial condition and update the current iterate for method {@link #getF(doubleSignal1d)}.
    */  
   public void setX(doubleSignal1d x) throws invalid_data_exception, size_mismatch_exception;
   /**
    * Value at the point last given to setX. Callers set the point first and evaluate afterwards,
    * so the order of calls matters.
    */
   public double getF() throws invalid_data_exception, size_mismatch_exception;
   
   /**
    * Computes the function value and the gradient.
    */    
    
   public double getF(doubleSignal1d gfunc) throws invalid_data_exception, size_mismatch_exception;
   public int getLength();
   public doubleSignal1d getX();
}
