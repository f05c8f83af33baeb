/*
 * Models a three-op-amp instrumentation amplifier whose output is Vout =
 * (Rg+2R1)·R3·(V2−V1)/(Rg·R2). getResult solves that relation for the selected circle, writes the
 * answer into it and returns it. It returns NaN before writing whenever the rearranged form's
 * denominator is zero. getAvf gives a single gain.
 */
package com.apps.onebuttondev.opampcalculator.models;

import android.content.res.Resources;

import com.apps.onebuttondev.opampcalculator.enums.ValuePosition;
import com.apps.onebuttondev.opampcalculator.interfaces.IConfigurationModel;

import java.util.ArrayList;

public class Instrumentation3 extends BaseLinearConfiguration implements IConfigurationModel {

    Instrumentation3(String packageName, Resources res) {
        super(packageName, res);

        {
            Float min = -Float.MAX_VALUE;
            Float max = Float.MAX_VALUE;
            Float minR = 0f;
            Float maxR = Float.MAX_VALUE;
            // Indices 0–6 here match the accessors below; all four resistors share the lower bound
            // 0.
            circles = new Circle[] {
                    new Circle(3, -2, "V1", 1, "V"), // index 0
                    new Circle(3, 79, "V2", 2, "V", min, max, ValuePosition.SOUTH),  // index 1
                    new Circle(9, 34, "Rg", 1000, "\u2126", minR, maxR, ValuePosition.EAST),

                    new Circle(27, 8, "R1", 1000, "\u2126", minR, maxR),
                    new Circle(48, 7, "R2", 1000, "\u2126", minR, maxR),
                    new Circle(72, -6, "R3", 1000, "\u2126", minR, maxR),

                    new Circle(85, 41, "Vout", 0, "V", min, max, ValuePosition.SOUTH), // index 6
            };
        }
        indexToCalculate = 6;
    }

    private float V1(){return circles[0].value;}
    private float V2(){return circles[1].value;}
    private float Rg(){return circles[2].value;}
    private float R1(){return circles[3].value;}
    private float R2(){return circles[4].value;}
    private float R3(){return circles[5].value;}
    private float Vout(){return circles[6].value;}

    @Override
    protected LinearResult getResult() {
        Float result = Float.NaN;
        float denominator;

        switch (indexToCalculate) {

            case 0:
                // Cases 0 and 1 share this denominator, the gain's numerator with V2−V1 factored
                // out.
                denominator = ((Rg() + 2 * R1()) * R3());
                if (denominator == 0) return new LinearResult(Float.NaN, "");
                // V1 = V2 − Vout/Av; with the defaults and Vout=3 that is 2 − 3e6/3e6 = 1.
                circles[indexToCalculate].value = V2() - (Vout() * R2() * Rg()) / denominator;
                result = V1();
                break;

            case 1:
                denominator = ((Rg() + 2 * R1()) * R3());
                if (denominator == 0) return new LinearResult(Float.NaN, "");
                circles[indexToCalculate].value = V1() + (Vout() * R2() * Rg()) / denominator;
                result = V2();
                break;

            case 2:
                denominator = (Vout() * R2() - R3() * (V2() - V1()));
                if (denominator == 0) return new LinearResult(Float.NaN, "");
                // Clearing Rg from both sides yields 2·R1·R3·ΔV/(Vout·R2 − R3·ΔV); the defaults
                // with Vout=3 give 2e6/(3000−1000) = 1000.
                circles[indexToCalculate].value = 2 * R1() * R3() * (V2() - V1()) / denominator;
                result = Rg();
                break;

            case 3:
                denominator = 2 * R3() * (V2() - V1());
                if (denominator == 0) return new LinearResult(Float.NaN, "");
                // Solving for R1 gives Vout·Rg·R2/(2·R3·ΔV) − Rg/2; with the defaults and Vout=3
                // that is 1500 − 500 = 1000.
                circles[indexToCalculate].value = Vout() * Rg() * R2() / denominator - Rg() / 2;
                result = R1();
                break;

            case 4:
                denominator = Rg() * Vout();
                if (denominator == 0) return new LinearResult(Float.NaN, "");
                circles[indexToCalculate].value = ( (V2() - V1()) * R3() * (Rg() + 2 * R1())) / denominator;
                result = R2();
                break;

            case 5:
                denominator = (Rg() + 2 * R1()) * (V2() - V1());
                if (denominator == 0) return new LinearResult(Float.NaN, "");
                circles[indexToCalculate].value = Vout() * R2() * Rg() / denominator;
                result = R3();
                break;
            case 6:
                denominator = Rg() * R2();
                if (denominator == 0) return new LinearResult(Float.NaN, "");
                // With the defaults V1=1, V2=2 and all resistors 1000, this is (3000·1)·1000/1e6 =
                // 3 V.
                circles[indexToCalculate].value = ( ((Rg() + 2 * R1()) * (V2() - V1())) * R3()) / denominator;
                result = Vout();
                break;
        }

        return new LinearResult(result, "");
    }

    @Override
    public ArrayList<Float> getAvf(boolean toDb) {
        // Av diff
        float calculatedAv = 0;
        // The measured ratio Vout/(V2−V1) is overwritten by the resistor formula whenever Rg·R2 is
        // nonzero. If both guards fail the gain stays 0, and log10 of 0 gives negative infinity in
        // dB.
        if((V2() - V1()) != 0) {
            calculatedAv = Vout() / (V2() - V1());
        }
        if((Rg() * R2()) != 0) {
            calculatedAv = ((Rg() + 2 * R1()) * R3()) / (Rg() * R2());
        }
        ArrayList<Float> result = new ArrayList<>();
        result.add(toDb ? 20 * (float) Math.log10(Math.abs(calculatedAv)) : calculatedAv); // absolute value to avoid the log of a negative number

        return result;
    }
}
