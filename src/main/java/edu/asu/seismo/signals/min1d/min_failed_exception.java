package edu.asu.seismo.signals.min1d;

/** This exception is thrown when minimization algortihms fail, e.g., gradient did not descend sufficiently, dot product between model vector and gradient drops to zero. This indicates that this point is no longer locally minimizable or the objective function is not bounded below. 
*/
public class min_failed_exception extends Exception
{
   public min_failed_exception ()
   {
     super();
  
   }
   /**
    * fminLBFGS1d puts the iflag value and the gradient-check norm into this message.
    */
   public min_failed_exception(String Message)
   {
      super(Message);
   }
}
