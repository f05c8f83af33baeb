/*
 * Models the inverting summing amplifier, where Vout = -Rf·(V1/R1 + V2/R2). The six values live in
 * the inherited circles array. getResult solves this one equation for the slot named by
 * indexToCalculate, writes the answer back into that slot and wraps it in a LinearResult, while
 * getAvf reports each input's gain. With the defaults V1=2, V2=1 and all resistors at 1000, Vout
 * is -1000·(0.002+0.001) = -3.
 */
package com.apps.onebuttondev.opampcalculator.models;

import android.content.res.Resources;

import com.apps.onebuttondev.opampcalculator.enums.ValuePosition;
import com.apps.onebuttondev.opampcalculator.interfaces.IConfigurationModel;

import java.util.ArrayList;

class SummingInverting extends BaseLinearConfiguration implements IConfigurationModel {

    /**
     * Each accessor reads one fixed slot of circles, so the order of the array built in the
     * constructor must match these indexes.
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

    private float R1() {
        return circles[3].value;
    }

    private float R2() {
        return circles[4].value;
    }

    private float Vout() {
        return circles[5].value;
    }

    SummingInverting(String name, Resources resources) {
        super(name, resources);
        circles = new Circle[] {
                new Circle(4f, 38f, "V1", 2f, "V", -Float.MAX_VALUE, Float.MAX_VALUE, ValuePosition.SOUTH),
                new Circle(4f, 6f, "V2", 1f, "V"),
                new Circle(58f, -8f, "Rf", 1000f, "\u2126"),
                new Circle(23f, 50f, "R1", 1000f, "\u2126", 0f, Float.MAX_VALUE, ValuePosition.SOUTH),
                new Circle(23f, -8f, "R2", 1000f, "\u2126", 0f, Float.MAX_VALUE),
                new Circle(84f, 43f, "Vout", 0f, "V", -Float.MAX_VALUE, Float.MAX_VALUE, ValuePosition.SOUTH),
        };
        // Vout (slot 5) is the value solved for by default.
        indexToCalculate = 5;
    }

    /**
     * Each case returns NaN instead of dividing by zero, and an index outside 0..5 also yields
     * NaN.
     */
    protected LinearResult getResult() {
        switch (indexToCalculate) {
            case 0:
                if(R1() == 0 || Rf() == 0 || R2() == 0)
                    return new LinearResult(Float.NaN, "");

                // Rearranged as V1 = R1·(Vout/-Rf - V2/R2); with Vout=-3 and the default resistors
                // this gives 1000·(0.003-0.001) = 2.
                return new LinearResult(circles[0].value = (R1() * ( (Vout() / -Rf()) - (V2() / R2()))), "");
            case 1:
                if(R1() == 0 || Rf() == 0 || R2() == 0)
                    return new LinearResult(Float.NaN,"");

                return new LinearResult(circles[1].value = R2() * ( (Vout() / -Rf()) - (V1() / R1())), "");
            case 2:
                // A zero Vout is also rejected here, so Rf is never solved for a zero output.
                if(R1() == 0 || R2() == 0 || Vout() == 0 || (V1() / R1() + V2() / R2()) == 0)
                    return new LinearResult(Float.NaN, "");

                return new LinearResult(circles[2].value = -Vout() / (V1() / R1() + V2() / R2()), "");
            case 3:
                if(V1() == 0 || R2() == 0 || Rf() == 0 || (Vout() / -Rf() - V2() / R2()) == 0)
                    return new LinearResult(Float.NaN, "");

                return new LinearResult(circles[3].value = V1() / (Vout() / -Rf() - V2() / R2()) , "");
            case 4:
                if(V2() == 0 || R1() == 0 || Rf() == 0 || (Vout() / -Rf() - V1() / R1()) == 0)
                    return new LinearResult(Float.NaN, "");

                return new LinearResult(circles[4].value = V2() / (Vout() / -Rf() - V1() / R1()) , "");
            case 5:
                if(Rf() == 0 || R1() == 0 || R2() == 0)
                    return new LinearResult(Float.NaN, "");

                return new LinearResult(circles[5].value = -Rf() * (V1() / R1() + V2() / R2()), "");
        }

        return new LinearResult(Float.NaN, "");
    }

    /**
     * Each input's gain is -Rf/Rx, or 20·log10 of its magnitude in dB when logScale is set. An
     * input whose resistor is zero is skipped, so the list may hold fewer than two entries; equal
     * Rf and R1 give -1, or 0 dB.
     */
    public ArrayList<Float> getAvf(boolean logScale) {
        ArrayList<Float> list = new ArrayList<>();

        if(R1() != 0)
            list.add(logScale ? ((float)Math.log10(Math.abs(-(Rf() / R1()))) * 20) : -(Rf() / R1()));
        if(R2() != 0)
            list.add(logScale ? ((float)Math.log10(Math.abs(-(Rf() / R2()))) * 20) : -(Rf() / R2()));

        return list;
    }
}
