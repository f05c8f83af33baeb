/*
 * Ties each supported amplifier configuration to the string resource holding its display name.
 * getAllResourceIds collects those ids in declaration order, so position i in the returned array
 * matches values()[i] and can map a chosen list entry back to its constant.
 */
package com.apps.onebuttondev.opampcalculator.enums;

import com.apps.onebuttondev.opampcalculator.R;

public enum OpAmpTypeEnum {
    INVERTING(R.string.inverting_amplifier),
    NON_INVERTING(R.string.non_inverting_amplifier),
    DIFFERENTIAL(R.string.differential_amplifier),
    SUMMING_INVERTING(R.string.summing_inverting_amplifier),
    SUMMING_NON_INVERTING(R.string.summing_amplifier),
    INSTRUMENTATION3(R.string.instrumentation3_amplifier);

    private final int nameId;

    OpAmpTypeEnum(int nameId) {
        this.nameId = nameId;
    }

    public int getStringId() {
        return nameId;
    }

    public static Integer[] getAllResourceIds() {
        Integer[] results = new Integer[OpAmpTypeEnum.values().length];
        for (int i = 0; i < OpAmpTypeEnum.values().length; i++) {
            results[i] = OpAmpTypeEnum.values()[i].getStringId();
        }
        return results;
    }
}
