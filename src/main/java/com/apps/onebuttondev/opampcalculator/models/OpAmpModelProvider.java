/*
 * Builds a fresh circuit model for the chosen enum constant. Since each constructor resets the
 * shared static circle array, creating one model replaces the circle values that every earlier
 * model reads.
 */
package com.apps.onebuttondev.opampcalculator.models;

import android.content.res.Resources;

import com.apps.onebuttondev.opampcalculator.enums.OpAmpTypeEnum;
import com.apps.onebuttondev.opampcalculator.interfaces.IConfigurationModel;

public class OpAmpModelProvider {
    public static IConfigurationModel getOpAmpModel(OpAmpTypeEnum opAmpType, String packagename, Resources res) {
        if(opAmpType.equals(OpAmpTypeEnum.INVERTING))
            return new Inverting(packagename, res);
        if(opAmpType.equals(OpAmpTypeEnum.NON_INVERTING))
            return new NonInverting(packagename, res);
        if(opAmpType.equals(OpAmpTypeEnum.DIFFERENTIAL))
            return new Differential(packagename, res);
        if(opAmpType.equals(OpAmpTypeEnum.SUMMING_INVERTING))
            return new SummingInverting(packagename, res);
        if(opAmpType.equals(OpAmpTypeEnum.SUMMING_NON_INVERTING))
            return new SummingNonInverting(packagename, res);
        if(opAmpType.equals(OpAmpTypeEnum.INSTRUMENTATION3))
            return new Instrumentation3(packagename, res);

        // Reached only for a constant not tested above; a null opAmpType instead throws
        // NullPointerException at the first equals call.
        return null;
    }
}
