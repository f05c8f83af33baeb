/*
 * Shared base for circuit models. Subclasses fill the circle array and solve for one unknown in
 * getResult. This class tracks which circle index is the unknown and packages the solved value and
 * gains into a reused Results object. It also looks up drawable and string resources by a name
 * built from the concrete class.
 */
package com.apps.onebuttondev.opampcalculator.models;

import android.content.res.Resources;

import com.apps.onebuttondev.opampcalculator.utils.NumberUtils;

import java.util.ArrayList;

/**
 * Extend this to create a new amp configuration
 */
abstract class BaseLinearConfiguration {

    int indexToCalculate;
    private Resources res;
    /**
     * Static, so every instance shares one array; each shown subclass constructor replaces it,
     * leaving all instances reading the circles of the most recently built model.
     */
    static Circle[] circles;
    private Results results = new Results();
    private String packageName;

    /**
     * Obtain the result of calculating one of the values
     */
    abstract LinearResult getResult();

    /**
     *
     * @return The amplifier gain(s) of the configuration
     */
    public abstract ArrayList<Float> getAvf(boolean toDb);

    BaseLinearConfiguration(String packageName, Resources res) {
        this.packageName = packageName;
        this.res = res;
    }

    public void changeValueToCalculate(int circleIndex) {
        indexToCalculate  = circleIndex;
    }

    public Circle[] getCircles() {
        return circles;
    }

    public boolean isBeingCalculated(int circleIndex) {
        return circleIndex == indexToCalculate;
    }

    private String getFormattedResult(Float result) {
        return NumberUtils.parseToScientificNotation(result) + circles[indexToCalculate].unit;
    }

    private String getResultIncludingName(Float result) {
        return circles[indexToCalculate].description + ": " + result + circles[indexToCalculate].unit;
    }

    /**
     * getResult runs first because it writes the solved value into the unknown circle, and the
     * formatted strings and gains read the circles afterwards; the same Results instance is
     * refilled and returned on every call.
     */
    public Results getResults() {

        results.mainResult = getResult();
        results.formattedResult = getFormattedResult(results.mainResult.result);
        results.resultIncludingName = getResultIncludingName(results.mainResult.result);

        results.Avfs = getAvf(false);
        results.AvfsDb = getAvf(true);

        return results;
    }

    public int getCircuitImageResource() {
        // The name comes from the lowercased simple class name, so Differential looks up
        // "differential_amplifier"; getIdentifier yields 0 when no such drawable exists.
        return res.getIdentifier(this.getClass().getSimpleName().toLowerCase() + "_amplifier","drawable", packageName);
    }

    public int getOriginalCircuitImageResource() {
        return res.getIdentifier(this.getClass().getSimpleName().toLowerCase() + "_amplifier_book","drawable", packageName);
    }

    public int getGainInfoResource() {
        return res.getIdentifier("gain_info_" + this.getClass().getSimpleName().toLowerCase(),"string", packageName);
    }
}
