/*
 * Maps values linearly between a D range and an S range: d2o goes from D to S, while o2d and io2d
 * go back. All four bounds must be set, through setScale or the four-argument constructor, before
 * any conversion.
 */
package edu.asu.seismo.signals.utils;

public class linScaler implements graphScale {
    protected double Smin, Smax, Dmin, Dmax;

    public linScaler() {}

    public linScaler(double dMin, double dMax, double sMin, double sMax) {
        setScale(dMin, dMax, sMin, sMax);
    }

    public void setScale(double dMin, double dMax, double sMin, double sMax) {
        Smin = sMin;
        Smax = sMax;
        Dmin = dMin;
        Dmax = dMax;
    }

    public double d2o(double did) {
        double
            Y = (did - Dmin) / (Dmax - Dmin);
        return (Y * Smax + (1 - Y) * Smin);
    }

    public double o2d(double out) {
        double
            Y = (out - Smin) / (Smax - Smin);
        return (Y * Dmax + (1 - Y) * Dmin);
    }

    /**
     * Convert output device value to data value and return as an integer.
     */
    public int io2d(double o) {
        double Y = (o - Smin) / (Smax - Smin);
        // The int cast truncates toward zero, so 2.7 becomes 2.
        return (int) (Y * Dmax + (1 - Y) * Dmin);
    }

}
