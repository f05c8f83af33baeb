/*
 * Models a four-resistor difference amplifier with two inputs, where Vout =
 * V2·Rg(Rf+R1)/((Rg+R2)R1) − V1·Rf/R1. getResult rearranges that one equation for whichever circle
 * is selected and stores the answer back into that circle. getAvf reports the gain seen by each
 * input.
 */
package com.apps.onebuttondev.opampcalculator.models;

import android.content.res.Resources;

import com.apps.onebuttondev.opampcalculator.enums.ValuePosition;
import com.apps.onebuttondev.opampcalculator.interfaces.IConfigurationModel;

import java.util.ArrayList;

public class Differential extends BaseLinearConfiguration implements IConfigurationModel {

    Differential(String packageName, Resources res) {
        super(packageName, res);

        {
            Float min = -Float.MAX_VALUE;
            Float max = Float.MAX_VALUE;
            Float minR = 0f;
            Float maxR = Float.MAX_VALUE;
            // Array order fixes the indices used by the accessor methods and switch cases below;
            // resistors get a lower bound of 0 except Rf, which keeps the unbounded default.
            circles = new Circle[] {
                    new Circle(4, 17, "V1", 1, "V"), // index 0
                    new Circle(4, 40, "V2", 2, "V", min, max, ValuePosition.SOUTH),
                    new Circle(58, -8, "Rf", 1000, "\u2126"),
                    new Circle(49, 62, "Rg", 1000, "\u2126", minR, maxR, ValuePosition.EAST),
                    new Circle(23, 5, "R1", 1000, "\u2126", minR, maxR),
                    new Circle(23, 52, "R2", 1000, "\u2126", minR, maxR, ValuePosition.SOUTH),
                    new Circle(84, 36, "Vout", 0, "V", min, max, ValuePosition.SOUTH), // index 6
            };
        }

        // Starts by solving for Vout, the last circle.
        indexToCalculate = 6;
    }

    private float V1(){return circles[0].value;}
    private float V2(){return circles[1].value;}
    private float Rf(){return circles[2].value;}
    private float Rg(){return circles[3].value;}
    private float R1(){return circles[4].value;}
    private float R2(){return circles[5].value;}
    private float Vout(){return circles[6].value;}

    @Override
    protected LinearResult getResult() {
        // Stays NaN if indexToCalculate matches no case.
        Float result = Float.NaN;
        String alternativeResult = "";

        float numerator;

        switch (indexToCalculate) {
            case 0:
                // Each case first rejects inputs that would zero a divisor it uses and returns NaN
                // without touching the circle.
                if (Rf() == 0 || (Rg() + R2()) == 0 || R1() == 0) return new LinearResult(Float.NaN, alternativeResult);
                numerator = (Rf() + R1()) * Rg();
                // V1 isolated from the Vout equation: the V2 term minus Vout, scaled by R1/Rf.
                circles[0].value = ((V2() * (numerator / ((Rg() + R2()) * R1()))) - Vout()) * R1() / Rf();
                result = V1();
                break;
            case 1:
                if (Rg() == 0 || (Rf() + R1()) == 0 || R1() == 0) return new LinearResult(Float.NaN, alternativeResult);
                numerator = ((Rg() + R2()) * R1());
                circles[1].value = (Vout() + V1() * Rf() / R1()) * numerator / ((Rf() + R1()) * Rg());
                result = V2();
                break;
            case 2:
                // For Rf, both sides are expanded so Rf appears linearly; this denominator
                // collects its coefficient.
                float denominator = ((V2() - V1()) * Rg() - R2() * V1());
                if (denominator == 0) return new LinearResult(Float.NaN, alternativeResult);
                numerator = (Vout() * R1()) * (Rg() + R2()) - (V2() * R1()) * Rg();
                circles[2].value = numerator / denominator;
                result = Rf();
                break;
            case 3:
                denominator = (Vout() * R1() - V2() * (Rf() + R1())) + (V1() * Rf());
                if (denominator == 0) return new LinearResult(Float.NaN, alternativeResult);
                numerator = -(V1() * Rf() * R2() + Vout() * R2() * R1());
                // With the defaults and Vout=1, the denominator is 1000−4000+1000 = −2000 and the
                // numerator −(1e6+1e6) = −2e6, giving Rg = 1000.
                circles[3].value = numerator / denominator;
                result = Rg();
                break;
            case 4:
                denominator = (Vout() * (Rg() + R2()) - V2() * Rg());
                if (denominator == 0) return new LinearResult(Float.NaN, alternativeResult);
                numerator = (V2() * Rf() * Rg() - V1() * (Rf() * Rg() + Rf() * R2()));
                circles[4].value = numerator / denominator;
                result = R1();
                break;
            case 5:
                denominator = (Vout() * R1() + V1() * Rf());
                if (denominator == 0) return new LinearResult(Float.NaN, alternativeResult);
                numerator = -(Vout() * Rg() * R1()) + V2() * Rg() * (Rf() + R1()) - V1() * Rf() * Rg();
                circles[5].value = numerator / denominator;
                result = R2();
                break;
            case 6:
                if (R1() == 0 || (Rg() + R2()) == 0) return new LinearResult(Float.NaN, alternativeResult);
                numerator = Rg() * (Rf() + R1());
                // With the defaults V1=1, V2=2 and all resistors 1000, this gives
                // 2·(1000·2000)/(2000·1000) − 1·1 = 1 V.
                circles[6].value = V2() * numerator / ((Rg() + R2()) * R1()) - V1() * (Rf() / R1());
                result = Vout();
                break;
        }

        return new LinearResult(result, alternativeResult);
    }

    @Override
    public ArrayList<Float> getAvf(boolean toDb) {
        float calculatedAv;
        ArrayList<Float> results = new ArrayList<>();

        // A gain is added only when its divisor is nonzero, so the list holds 0, 1 or 2 entries.
        // Both divide by R1, so when R1 is 0 the list is empty.
        if(R1() != 0) {
            // AV1 diff
            calculatedAv = -(Rf() / R1());
            // Decibels are 20·log10|Av|, so a gain of −1 reports 0 dB.
            results.add(toDb ? 20 * (float) Math.log10(Math.abs(calculatedAv)) : calculatedAv); // absolute value to avoid the log of a negative number
        }

        if((Rg() + R2()) != 0 && R1() != 0) {
            // AV2 non-inv
            calculatedAv = ((Rf() + R1()) * Rg()) / ((Rg() + R2()) * R1());
            results.add(toDb ? 20 * (float) Math.log10(Math.abs(calculatedAv)) : calculatedAv); // absolute value to avoid the log of a negative number
        }

        return results;
    }
}
