package edu.asu.seismo.signals;

/**Indicates that methods end up with dimension mismatches in matrix/vector operations */
public class size_mismatch_exception extends Exception
{
   public size_mismatch_exception() 
   {
      super();
   } 
   /**
    * Checked exception; callers must catch it or declare it in their own throws clause.
    */
   public size_mismatch_exception(String message) 
   {
      super(message); 
   }
}
