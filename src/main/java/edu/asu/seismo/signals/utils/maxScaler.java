/*
 * Builds a linScaler whose S range is the min and max of one signal, or of the first nsig signals,
 * and whose D range is the given bounds, which the constructors take dMax first.
 */
package edu.asu.seismo.signals.utils;

import edu.asu.seismo.signals.invalid_data_exception;
import edu.asu.seismo.signals.oned.doubleSignal1d;

public class maxScaler extends linScaler {
    public maxScaler(double dMax, double dMin, doubleSignal1d sig) {
        double sMin, sMax;
        try {
            sMin = sig.getMinValue();
            sMax = sig.getMaxValue();
        } catch (invalid_data_exception iex) {
            sMin = -1;
            sMax = 1;
        }

        this.setScale(dMin, dMax, sMin, sMax);
    }

    public maxScaler(double dMax, double dMin, doubleSignal1d[] sig, int nsig) {
        double sMin, sMax;
        try {
            sMin = sig[0].getMinValue();
            sMax = sig[0].getMaxValue();
            // sig[0] seeds the range, so the loop starts at 1; for example, ranges -2..3 and -5..1
            // give -5..3.
            for (int i = 1; i < nsig; i++) {
                sMin = Math.min(sig[i].getMinValue(), sMin);
                sMax = Math.max(sig[i].getMaxValue(), sMax);
            }
        } catch (invalid_data_exception iex) {
            sMin = -1;
            sMax = 1;
        }
        this.setScale(dMin, dMax, sMin, sMax);
    }

}
