/*
 * Checks that parseToScientificNotation writes magnitudes with an engineering prefix per power of
 * a thousand (k, M above; m, µ, n below), keeps the sign, uses no prefix near one, and shows at
 * most two decimals with trailing zeros dropped.
 */
package com.apps.onebuttondev.opampcalculator.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

import java.util.Locale;

public class NumberUtilsTest {

    @Before
    public void englishNumbers() {
        // Fixing the default locale makes the decimal separator a point in every run, so the
        // expected strings match.
        Locale.setDefault(Locale.US);
    }

    @Test
    public void largeValuesTakeAPrefixPerThousand() {
        assertEquals("4.7k", NumberUtils.parseToScientificNotation(4700));
        assertEquals("2.2M", NumberUtils.parseToScientificNotation(2200000));
        assertEquals("-4.7k", NumberUtils.parseToScientificNotation(-4700));
    }

    @Test
    public void smallValuesTakeAPrefixPerThousandth() {
        assertEquals("100m", NumberUtils.parseToScientificNotation(0.1));
        assertEquals("4.7n", NumberUtils.parseToScientificNotation(0.0000000047));
        assertEquals("-2\u00b5", NumberUtils.parseToScientificNotation(-0.000002));
    }

    @Test
    public void microValuesKeepAMantissaOfAtLeastOne() {
        assertEquals("1\u00b5", NumberUtils.parseToScientificNotation(0.000001));
        // 0.0005 becomes 500µ rather than 0.5m, since the mantissa must be at least one.
        assertEquals("500\u00b5", NumberUtils.parseToScientificNotation(0.0005));
    }

    @Test
    public void zeroAndMiddleValuesTakeNoPrefix() {
        assertEquals("0", NumberUtils.parseToScientificNotation(0));
        // 47.123 is cut to two decimals and gets no prefix because it lies between one and a
        // thousand.
        assertEquals("47.12", NumberUtils.parseToScientificNotation(47.123));
        assertEquals("-1", NumberUtils.parseToScientificNotation(-1));
    }
}
