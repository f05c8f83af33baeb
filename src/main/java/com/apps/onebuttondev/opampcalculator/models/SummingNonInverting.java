/*
 * Models the non-inverting summing amplifier, where Vout = (1 + Rf/Rg)·(V1·R2 + V2·R1)/(R1+R2).
 * The seven values sit in the inherited circles array. getResult solves for the slot named by
 * indexToCalculate, stores the result back into circles and returns it, and getAvf gives the gain
 * from each input. The defaults V1=2, V2=1 and all resistors at 1000 give Vout = 2·3000/2000 = 3.
 */
package com.apps.onebuttondev.opampcalculator.models;

import android.content.res.Resources;

import com.apps.onebuttondev.opampcalculator.enums.ValuePosition;
import com.apps.onebuttondev.opampcalculator.interfaces.IConfigurationModel;

import java.util.ArrayList;

class SummingNonInverting extends BaseLinearConfiguration implements IConfigurationModel {

    /**
     * Slots 0 to 6 hold V1, V2, Rf, Rg, R1, R2 and Vout, in the order the constructor builds them.
     */
    private float V1() {
        return circles[0].value;
    }

    private float V2() {
        return circles[1].value;
    }

    private float Rf() {
        return circles[2].value;
    }

    private float Rg() {
        return circles[3].value;
    }

    private float R1() {
        return circles[4].value;
    }

    private float R2() {
        return circles[5].value;
    }

    private float Vout() {
        return circles[6].value;
    }

    SummingNonInverting(String name, Resources resources) {
        super(name, resources);
        circles = new Circle[] {
                new Circle(4f, 43f, "V1", 2f, "V"),
                new Circle(4f, 69f, "V2", 1f, "V", -Float.MAX_VALUE, Float.MAX_VALUE, ValuePosition.SOUTH),
                new Circle(58f, -8f, "Rf", 1000f, "\u2126", 0f, Float.MAX_VALUE),
                new Circle(24f, -8f, "Rg", 1000f, "\u2126", 0f, Float.MAX_VALUE),
                new Circle(24f, 33f, "R1", 1000f, "\u2126", 0f, Float.MAX_VALUE),
                new Circle(24f, 79f, "R2", 1000f, "\u2126", 0f, Float.MAX_VALUE, ValuePosition.SOUTH),
                new Circle(85f, 41f, "Vout", 0f, "V"),
        };
        // Vout is the value solved for by default.
        indexToCalculate = 6;
    }

    /**
     * Each case returns NaN when its divisor is zero, and NaN also comes back for an index outside
     * 0..6. The result is assigned into circles before it is wrapped, so later solves read the new
     * value.
     */
    protected LinearResult getResult() {
        switch (indexToCalculate) {
            case 0:
                if(Rg() + Rf() == 0 || R2() == 0)
                    return new LinearResult(Float.NaN, "");

                // Inverse for V1: with Vout=3 and equal resistors, 3·1000·2000/(1000·2000) -
                // 1·1000/1000 = 2.
                return new LinearResult(circles[0].value = (Vout() * Rg() *
                        (R1() + R2()) / (R2() * (Rg() + Rf())) - V2() * R1() / R2()), "");
            case 1:
                if(Rg() + Rf() == 0 || R1() == 0)
                    return new LinearResult(Float.NaN,"");

                return new LinearResult(circles[1].value = (Vout() * Rg() *
                        (R1() + R2()) / (R1() * (Rg() + Rf())) - V1() * R2() / R1()), "");
            case 2:
                // Check with the defaults: Rf = 1000·(3·2000/3000 - 1) = 1000.
                if((V1() * R2() + V2() * R1()) == 0)
                    return new LinearResult(Float.NaN, "");

                return new LinearResult(circles[2].value = (Rg() *
                        (Vout() * (R1() + R2()) / (V1() * R2() + V2() * R1()) - 1)), "");
            case 3:
                // The denominator is zero when Vout·(R1+R2) equals the weighted input sum, which
                // means a gain of exactly one.
                if((Vout() * (R1() + R2()) - (V1() * R2() + V2() * R1())) == 0)
                    return new LinearResult(Float.NaN, "");

                return new LinearResult(circles[3].value = (Rf() * (V1() * R2() + V2() * R1()) /
                        (Vout() * (R1() + R2()) - (V1() * R2() + V2() * R1()))) , "");
            case 4:
                // The denominators of the R1 and R2 cases are the two brackets of the solve for
                // the other resistor, with their signs swapped.
                if((Vout() * Rg() - V2() * (Rg() + Rf())) == 0)
                    return new LinearResult(Float.NaN, "");

                return new LinearResult(circles[4].value = (R2() * (V1() * (Rf() + Rg()) - Vout() * Rg()) /
                        (Vout() * Rg() - V2() * (Rg() + Rf()))) , "");
            case 5:
                if((V1() * (Rf() + Rg()) - Vout() * Rg()) == 0)
                    return new LinearResult(Float.NaN, "");

                return new LinearResult(circles[5].value = (R1() * (Vout() * Rg() - V2() * (Rg() + Rf())) /
                        (V1() * (Rf() + Rg()) - Vout() * Rg())) , "");
            case 6:
                // Rg and R1+R2 are the only divisors in the forward formula.
                if(Rg() == 0 || (R1() + R2()) == 0)
                    return new LinearResult(Float.NaN, "");

                return new LinearResult(circles[6].value = ((Rf() / Rg() + 1) *
                        (V1() * R2() / (R1() + R2()) + V2() * R1() / (R1() + R2()))), "");
        }

        return new LinearResult(Float.NaN, "");
    }

    public ArrayList<Float> getAvf(boolean logScale) {
        ArrayList<Float> list = new ArrayList<>();

        // Both gains need Rg and R1+R2 to be non-zero, so the list holds either two entries or
        // none. Each gain is (1 + Rf/Rg) times that input's divider share; the defaults give 2·0.5
        // = 1, or 0 dB on the log scale.
        if(Rg() != 0 && (R1() + R2()) != 0) {
            float relationV11 = (Rf() / Rg() + 1) * (R2() / (R1() + R2()));
            list.add(logScale ? ((float) Math.log10(Math.abs(relationV11)) * 20) : relationV11);

            float relationV21 = (Rf() / Rg() + 1) * (R1() / (R1() + R2()));
            list.add(logScale ? ((float) Math.log10(Math.abs(relationV21)) * 20) : relationV21);
        }

        return list;
    }
}
