package edu.asu.seismo.signals.utils;

/**
   * <p>Interface for scaling data to an output range in a graphical display</p>
   */
public interface graphScale {
    /**
     * d2o maps data to output values; o2d and io2d map back.
     */
    double d2o(double dataValue);
    double o2d(double outValue);
    int    io2d(double outValue);
}
