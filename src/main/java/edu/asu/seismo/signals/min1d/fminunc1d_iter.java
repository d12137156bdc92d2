/*
 * Declares an iterative minimizer: set an objective, start at an initial point, then call step
 * repeatedly, checking isMin and reading the iterate with getX.
 */
package edu.asu.seismo.signals.min1d;

import edu.asu.seismo.signals.invalid_data_exception;
import edu.asu.seismo.signals.oned.doubleSignal1d;
import edu.asu.seismo.signals.size_mismatch_exception;

public interface fminunc1d_iter
{
   /**@param f_ Instance of class {@link minimizable1d_fdg} to be minimized */
   public void setObjective(minimizable1d_fdg f_);
   /**
    * In fminLBFGS1d, start calls the objective's setX, so setObjective must come first.
    */
   public void start(doubleSignal1d x0) throws invalid_data_exception, size_mismatch_exception;
   public void restart() throws invalid_data_exception, size_mismatch_exception;
   public void step() throws invalid_data_exception, size_mismatch_exception, min_failed_exception;
   public doubleSignal1d getX();
   public boolean isMin() throws invalid_data_exception;
}
