/*
 * Contract a circuit model exposes: its input circles, which one is being solved, the computed
 * Results, and resource ids for its images and gain text.
 */
package com.apps.onebuttondev.opampcalculator.interfaces;

import com.apps.onebuttondev.opampcalculator.models.Circle;
import com.apps.onebuttondev.opampcalculator.models.Results;

public interface IConfigurationModel {

    void changeValueToCalculate(int circleIndex);
    Circle[] getCircles();
    boolean isBeingCalculated(int circleIndex);
    Results getResults();
    int getCircuitImageResource();
    int getOriginalCircuitImageResource();
    int getGainInfoResource();
}
