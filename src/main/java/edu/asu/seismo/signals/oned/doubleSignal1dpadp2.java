package edu.asu.seismo.signals.oned;

import edu.asu.seismo.signals.invalid_data_exception;

/**
 * Stores length samples in an array rounded up to a power-of-two size pLength. The entries beyond
 * length form a zero tail.
 */
public class doubleSignal1dpadp2 extends doubleSignal1d  {
    protected int pLength;
    protected arraySelector1d tail;
    
    
    public doubleSignal1dpadp2() {
       length = 0; pLength = 0;
    }
    
    public doubleSignal1dpadp2 (int length) {
        super(length);
    }
    
    public doubleSignal1dpadp2 (double[] ext) throws invalid_data_exception {
        super(ext);
        ipad();
    }
    
    public doubleSignal1dpadp2 (double[] ext, arraySelector1d what) throws invalid_data_exception {
        super(ext, what);
        ipad();
    }
    
    public doubleSignal1dpadp2 (doubleSignal1dpadp2 it) throws invalid_data_exception {
        super(it);
        ipad();
    }
    
    public doubleSignal1dpadp2 (doubleSignal1d that) throws invalid_data_exception {
        super(that);
        ipad();
    }
    
    //INTERNAL structure ... allows non-p2 signals
    public int getpLength() {return pLength;}
    
    //own clever method for determining the power-2 length of this vector
    private int getpLength(int length) {int pLength;
                // Smallest power of two not below length, for example 5 gives 8 and 8 gives 8.
                // Zero gives 1.
                for (pLength=1;pLength<length;pLength*=2) {}
                return pLength;}
    
    //public method that automatically pads the tail 
    public void pad() throws invalid_data_exception {assign(tail,0d);}
    
    //internal method to fill the tail of the array with zeros - created for using doubleSignal1dpadp2 as a superclass
    //of other signal types.
    private void ipad() {
        // Zeros the padding so it adds nothing to any transform. The samples are then marked as
        // the valid form.
        for (int i=length;i<pLength;i++) {data[i]=0;}changePhys();
    }
    
    
    public doubleSignal1d getTail() throws invalid_data_exception {return new doubleSignal1d(getDataArray(), this.tail);}

    protected void allocateMemory(int length) {
       // tail spans indices length to pLength-1.
       this.length = length; pLength = getpLength(length); data = new double[pLength]; tail = new arraySelector1d(this.length, pLength-1);
    }
  
}
