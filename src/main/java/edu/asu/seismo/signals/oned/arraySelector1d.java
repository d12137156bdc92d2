package edu.asu.seismo.signals.oned;

/** Mapping from a 1D array to a selected subregion 
*/
public class arraySelector1d
{
   public int map[];
   public int length;
   
   /** Creates an array that copies an already existing array */
   public arraySelector1d(arraySelector1d in)
   {
      this.length=in.length;
      map=new int[length];
      for (int i=0;i<length;++i) 
         map[i]=in.map[i];
   }
   
   /** Creates a mapping that selects the elements from index inis to index endis (inclusive)*/
   public arraySelector1d(int inis, int endis)
   {
     // endis = inis-1 gives an empty selection; anything lower makes new int[] throw
     // NegativeArraySizeException.
     length=endis-inis+1;
     map=new int[length];
     int k=0;
     for (int i=inis;i<=endis;++i) map[k++]=i;
   }
   
   /*Creates an array that selects elements step elements from the original*/
   public arraySelector1d(int inis, int endis, int step)
   {
     // Integer division: inis=2, endis=9, step=3 gives length 3 and selects 2, 5, 8. step must be
     // positive.
     length=(endis-inis)/step+1;
     map=new int[length];
     int k=0;
     for (int i=inis;i<=endis;i+=step) map[k++]=i;
   }

   /** Creates a mapping for a dummy array of size (ln) without changing the data.*/   
   public arraySelector1d(int ln)
   {
      length=ln;
      map=new int[length];
      for (int i=0;i<length;++i) map[i]=i; 
   }
   
   /** Reverses the order of the mapping. */
   public void reverse()
   {
     // For odd lengths the middle entry stays put; length 5 swaps the pairs (0,4) and (1,3).
     int NZ2=(int)Math.floor(length/2.0);
     for (int i=0;i<NZ2;++i)
     {
       int tmp=map[i];
       map[i]=map[length-i-1];
       map[length-i-1]=tmp;
     }
   }

}
