/*
 * Tests the configuration models from OpAmpModelProvider directly, with no activity. Each model
 * holds an array of Circles with one marked as the unknown; getResults solves for that circle each
 * time it is called, writes the answer back into it, and fills the gain lists Avfs and AvfsDb.
 * Expected values and circle indices are given per model in enum order.
 */
package com.apps.onebuttondev.opampcalculator.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.apps.onebuttondev.opampcalculator.R;
import com.apps.onebuttondev.opampcalculator.enums.OpAmpTypeEnum;
import com.apps.onebuttondev.opampcalculator.interfaces.IConfigurationModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ModelsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private IConfigurationModel model(OpAmpTypeEnum type) {
        return OpAmpModelProvider.getOpAmpModel(type, context.getPackageName(), context.getResources());
    }

    /**
     * Returns the first circle marked as being calculated, so every model must mark one.
     */
    private static int unknownIndex(IConfigurationModel model) {
        int index = 0;
        while (!model.isBeingCalculated(index))
            index++;
        return index;
    }

    private static float result(IConfigurationModel model) {
        return model.getResults().mainResult.result;
    }

    private static void assertGains(IConfigurationModel model, float[] avfs, float[] avfsDb) {
        Results results = model.getResults();
        assertEquals(avfs.length, results.Avfs.size());
        for (int i = 0; i < avfs.length; i++) {
            assertEquals(avfs[i], results.Avfs.get(i), 0.01f);
            assertEquals(avfsDb[i], results.AvfsDb.get(i), 0.01f);
        }
    }

    @Test
    public void defaultsSolveTheOutputAsTheModelsSay() {
        // Indexed by ordinal, so adding or reordering the enum's constants means updating this
        // array and the divisor array below.
        float[] expected = {-1, 2, 1, -3, 3, 3};
        for (OpAmpTypeEnum type : OpAmpTypeEnum.values()) {
            IConfigurationModel model = model(type);
            assertEquals(type.name(), "Vout", model.getCircles()[unknownIndex(model)].description);
            assertEquals(type.name(), expected[type.ordinal()], result(model), 1e-6f);
        }
        // The result text is the circle's name, a colon and the value with one decimal and its
        // unit.
        assertEquals("Vout: -1.0V", model(OpAmpTypeEnum.INVERTING).getResults().resultIncludingName);
    }

    /** With distinct values everywhere, solving for any value gives back the one that gave Vout. */
    @Test
    public void solvingForEachValueGivesBackTheValueThatProducedTheResult() {
        for (OpAmpTypeEnum type : OpAmpTypeEnum.values()) {
            IConfigurationModel model = model(type);
            Circle[] circles = model.getCircles();
            int output = unknownIndex(model);
            for (int i = 0; i < circles.length; i++)
                circles[i].value = circles[i].unit.equals("V") ? i + 1 : 1000 * (i + 2);
            // Solving Vout first stores the output that every later solve must reproduce.
            result(model);
            for (int i = 0; i < circles.length; i++) {
                if (i == output)
                    continue;
                float value = circles[i].value;
                // The circle solved before keeps its solved value, equal to the one it was given,
                // so later solves see the same inputs.
                model.changeValueToCalculate(i);
                // Overwriting the value proves that solving rewrites the circle and does not just
                // leave the old value in place.
                circles[i].value = 12345;
                String name = type.name() + " " + circles[i].description;
                assertEquals(name, value, result(model), Math.abs(value) * 1e-4f);
                assertEquals(name, value, circles[i].value, Math.abs(value) * 1e-4f);
            }
        }
    }

    @Test
    public void aZeroDivisorGivesNaNAndLeavesTheSolvedCircleAsItWas() {
        // The index of a resistor that divides in each model's output formula, in enum order.
        int[] divisor = {2, 1, 4, 3, 3, 2};
        for (OpAmpTypeEnum type : OpAmpTypeEnum.values()) {
            IConfigurationModel model = model(type);
            Circle output = model.getCircles()[unknownIndex(model)];
            float solved = result(model);
            // Solving again with a zero divisor must give NaN without touching the output circle,
            // which keeps exactly the value from the first solve.
            model.getCircles()[divisor[type.ordinal()]].value = 0;
            assertTrue(type.name(), Float.isNaN(result(model)));
            assertEquals(type.name(), solved, output.value, 0);
        }
    }

    @Test
    public void invertingGainIsMinusRfOverRinUnlessRfIsZero() {
        IConfigurationModel model = model(OpAmpTypeEnum.INVERTING);
        model.getCircles()[1].value = 10000;
        // Rf 10000 over Rin 1000 gives -10, and 20·log10(10) = 20 dB.
        assertGains(model, new float[]{-10}, new float[]{20});
        // With Rf zero the gain is the measured Vout / Vin: Vout keeps -10 and Vin is 2.
        model.getCircles()[0].value = 2;
        model.changeValueToCalculate(2);
        model.getCircles()[1].value = 0;
        // 20·log10(5) = 13.98 dB.
        assertGains(model, new float[]{-5}, new float[]{13.98f});
    }

    @Test
    public void nonInvertingGainIsTheMeasuredRatioUnlessVinIsZero() {
        IConfigurationModel model = model(OpAmpTypeEnum.NON_INVERTING);
        // Equal resistors give 2, and 20·log10(2) = 6.02 dB.
        assertGains(model, new float[]{2}, new float[]{6.02f});
        model.getCircles()[2].value = 9000;
        model.getCircles()[0].value = 0;
        // With Vin zero the measured ratio cannot be used, so the gain comes from the resistors: 1
        // + 9000/1000 = 10.
        assertGains(model, new float[]{10}, new float[]{20});
    }

    @Test
    public void differentialHasTwoGainsAndDropsBothWhenR1IsZero() {
        IConfigurationModel model = model(OpAmpTypeEnum.DIFFERENTIAL);
        model.getCircles()[2].value = 3000;
        // 20·log10(3) = 9.54 dB and 20·log10(2) = 6.02 dB.
        assertGains(model, new float[]{-3, 2}, new float[]{9.54f, 6.02f});
        model.getCircles()[4].value = 0;
        assertEquals(0, model.getResults().Avfs.size());
    }

    @Test
    public void summingInvertingHasANegativeGainPerInputWithAResistor() {
        IConfigurationModel model = model(OpAmpTypeEnum.SUMMING_INVERTING);
        model.getCircles()[4].value = 100;
        // Each input's gain is the feedback resistor over that input's resistor, negated:
        // -1000/1000 = -1 and -1000/100 = -10.
        assertGains(model, new float[]{-1, -10}, new float[]{0, 20});
        model.getCircles()[3].value = 0;
        // A zero input resistor removes that input's gain, leaving only the -10 of the 100 Ω
        // input.
        assertGains(model, new float[]{-10}, new float[]{20});
    }

    @Test
    public void summingNonInvertingHasTwoGainsOrNoneWhenRgIsZero() {
        IConfigurationModel model = model(OpAmpTypeEnum.SUMMING_NON_INVERTING);
        model.getCircles()[5].value = 3000;
        // A gain below one gives negative decibels: 20·log10(0.5) = -6.02.
        assertGains(model, new float[]{1.5f, 0.5f}, new float[]{3.52f, -6.02f});
        model.getCircles()[3].value = 0;
        assertEquals(0, model.getResults().Avfs.size());
    }

    @Test
    public void instrumentationGainComesFromTheResistorsUnlessRgOrR2IsZero() {
        IConfigurationModel model = model(OpAmpTypeEnum.INSTRUMENTATION3);
        assertGains(model, new float[]{3}, new float[]{9.54f});
        // With R2 zero the gain is the measured Vout / (V2 - V1): Vout keeps 3 and V2 - V1 is 1.
        model.changeValueToCalculate(3);
        model.getCircles()[4].value = 0;
        assertGains(model, new float[]{3}, new float[]{9.54f});
        model.getCircles()[1].value = 4;
        // The same Vout of 3 over a difference that is now 3 gives 1 and 0 dB.
        assertGains(model, new float[]{1}, new float[]{0});
    }

    @Test
    public void everyModelFindsItsPictureFigureAndFormula() {
        for (OpAmpTypeEnum type : OpAmpTypeEnum.values()) {
            IConfigurationModel model = model(type);
            // Zero is never a valid resource id, so it means that model's resource was not found.
            assertNotEquals(type.name(), 0, model.getCircuitImageResource());
            assertNotEquals(type.name(), 0, model.getOriginalCircuitImageResource());
            assertNotEquals(type.name(), 0, model.getGainInfoResource());
        }
    }

    @Test
    public void circleLimitsAreInclusiveWithTheResistorMessageForOhms() {
        Circle[] inverting = model(OpAmpTypeEnum.INVERTING).getCircles();
        Circle rf = inverting[1];
        // CheckValueLimits returns 0 to accept a value and otherwise the id of the message to
        // show; both bounds are inclusive, so 0 and Float.MAX_VALUE are accepted.
        assertEquals(0, rf.CheckValueLimits(0));
        assertEquals(0, rf.CheckValueLimits(Float.MAX_VALUE));
        assertEquals(R.string.resistor_not_allowed_value, rf.CheckValueLimits(-0.001f));
        Circle vin = inverting[0];
        assertEquals(0, vin.CheckValueLimits(-Float.MAX_VALUE));
        // Voltages accept down to -Float.MAX_VALUE, but negative infinity falls outside and gets
        // the general range message.
        assertEquals(R.string.value_out_of_range, vin.CheckValueLimits(Float.NEGATIVE_INFINITY));
    }
}
