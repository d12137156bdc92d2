/*
 * Fills a doubleSignal1d with a point-spread kernel: a unit spike, a flat box or a Gaussian. The
 * static factories create a signal of the given length and fill it with one of these shapes.
 */
package edu.asu.seismo.signals.oned;

import edu.asu.seismo.signals.invalid_data_exception;

public class psf1d extends doubleSignal1d {
    
    
    public psf1d() {
        length = 0;
    }
    
    public psf1d (int length) {
        super(length);
    }
    
    public psf1d (double[] that) {
        super (that);
    }
    
    public psf1d (doubleSignal1d that) throws invalid_data_exception {
        super(that);
    }
    
    public void deltaHere() {
        for (int i=0;i<length;i++) {data[i]=0;}
        // length/2 is integer division, so ceil has no effect and the centre is floor(length/2);
        // for length 5 the centre is index 2, and for length 4 it is also index 2.
        data[(int)Math.ceil(length/2)]=1d;
    }
    
    public void oofHere(int width) {
        for (int i=0;i<length;i++) {data[i]=0;}
        int center=(int)Math.ceil(length/2);
        // The box spans 2*width+1 samples around the centre; for length 9 and width 2, indices 2
        // to 6 are set to 1.
        for (int i=(center-width);i<(center+width)+1;i++) {data[i]=1d;}
        try {normalizeS();} catch (invalid_data_exception e) {}
    }
    
    public void gaussHere(double sigma) {
        double f; double m; int i;
        f = 1d / (sigma * Math.sqrt(2*Math.PI));
        for (i=0;i<length;i++) {
            // m maps each index into roughly [-1, 1), so sigma is in this scaled unit, not in
            // samples; for length 8, i=0 gives m=-1 and i=4 gives m=0.
            m = 2d*(i-length/2)/length;
            data[i] = f * Math.exp(-1d*m*m/(2*sigma*sigma));
        }
        try {normalizeS();} catch (invalid_data_exception e) {}
    }
    
    public static psf1d gauss(int length, double sigma) {
        psf1d result = new psf1d (length);
        result.gaussHere(sigma);return result;
    }
    
    public static psf1d delta(int length) {
        psf1d result = new psf1d (length);
        result.deltaHere();return result;
    }
    
    public static psf1d oof(int length, int width) {
        psf1d result = new psf1d (length);
        result.oofHere(width);return result;
    }
}
