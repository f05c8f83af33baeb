package com.apps.onebuttondev.opampcalculator.models;

/**
 * The result of obtaining the calculated value
 * and how to show it
 */
public class LinearResult {

    /**
     * result holds NaN whenever the requested value could not be solved.
     */
    LinearResult(Float result, String unit) {
       this.result = result;
    }

    public Float result;
}
