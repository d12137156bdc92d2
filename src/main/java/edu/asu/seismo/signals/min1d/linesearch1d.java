package edu.asu.seismo.signals.min1d;

import edu.asu.seismo.signals.invalid_data_exception;
import edu.asu.seismo.signals.oned.doubleSignal1d;
import edu.asu.seismo.signals.size_mismatch_exception;

/**Step length selection algorithm */
public interface linesearch1d 
{
   public void setObjective(minimizable1d f);
   /**
    * Step length along dir from x. backtracking1d returns 0 when no acceptable step is found.
    */
   public double getStepLength(doubleSignal1d x, doubleSignal1d dir) throws invalid_data_exception, size_mismatch_exception;
   /** Sets initial values of f_value and g to avoid recomputing them. This method is optional and for optimization purposes only.*/
   public void setInitials(double f_value, doubleSignal1d g);
}
