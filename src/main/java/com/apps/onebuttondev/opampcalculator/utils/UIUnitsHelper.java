/*
 * Converts a length in dp to whole pixels by multiplying by the display density and rounding, so
 * 10 dp at density 1.5 gives 15.
 */
package com.apps.onebuttondev.opampcalculator.utils;

import android.content.Context;

public class UIUnitsHelper {
    /**
     * Whole pixels for a length in dp at the screen's density.
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
