/*
 * Formats a number with at most two decimals. Magnitudes of 1000 or more, and non-zero magnitudes
 * up to 0.1, are first scaled by powers of 1000 and given the matching SI prefix letter.
 */
package com.apps.onebuttondev.opampcalculator.utils;

import java.text.DecimalFormat;

public class NumberUtils {
    private static String[] prefixesMoreThan0 = {"", "k", "M", "G", "T", "P", "E", "Z", "Y"};
    private static String[] prefixesLessThan0 = {"", "m", "\u00b5", "n", "p", "f", "a", "z", "y"};

    public static String parseToScientificNotation(double number) {
        if(Math.abs(number) >= 1000 || (Math.abs(number) <= 0.1 && number != 0)) {
            DecimalFormat formatter = new DecimalFormat("##.##");
            String prefix = "";

            if (Math.abs(number) >= 1000) {
                int i = 0;

                // The loop stops at i = 9 at most, and past the table the largest prefix is used.
                // For example, 1500 becomes 1.5 with i=1 and prints as 1.5k.
                while (Math.abs(number / 1000) >= 1 && i <= 8) {
                    i++;
                    number /= 1000;
                }

                if (i <= 8) prefix = prefixesMoreThan0[i];
                else prefix = "Y";
            } else if (Math.abs(number) <= 0.1) {
                int i = 1;

                // The number is scaled once before the first test, so 0.05 becomes 50 and prints
                // as 50m, and 0.1 prints as 100m.
                number *= 1000;
                while (Math.abs(number) < 1 && i <= 8) {
                    i++;
                    number *= 1000;
                }

                if (i <= 8) prefix = prefixesLessThan0[i];
                else prefix = "y";
            }

            return formatter.format(number) + prefix;
        }
        else {
            DecimalFormat formatter = new DecimalFormat("##.##");
            return formatter.format(number);
        }
    }
}
