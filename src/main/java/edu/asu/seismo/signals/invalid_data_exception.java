package edu.asu.seismo.signals;

/** Indcates that some reference to an array or matrix is not valid because the array or matrix containts invalid data or memory has not been allocated.
  */
public class invalid_data_exception extends Exception
{
   /**
    * Checked exception, so every method that can throw it has to declare it.
    */
   public invalid_data_exception() 
   {
      super();
   } 
   public invalid_data_exception(String message) 
   {
      super(message); 
   }
}
