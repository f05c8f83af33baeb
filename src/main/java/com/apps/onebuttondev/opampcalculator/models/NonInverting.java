/*
 * Models the non-inverting amplifier, Vout = Vin·(1 + R2/R1). getResult solves for the selected
 * circle by writing the answer into it, and getAvf reports a single gain.
 */
package com.apps.onebuttondev.opampcalculator.models;

import android.content.res.Resources;

import com.apps.onebuttondev.opampcalculator.enums.ValuePosition;
import com.apps.onebuttondev.opampcalculator.interfaces.IConfigurationModel;

import java.util.ArrayList;

class NonInverting extends BaseLinearConfiguration implements IConfigurationModel {

    NonInverting(String packageName, Resources res) {
        super(packageName, res);

        {
            Float minR = 0f;
            Float maxR = Float.MAX_VALUE;
            circles = new Circle[] {
                    new Circle(25, 0, "Vin", 1, "V"),
                    new Circle(22, 66, "R1", 1000, "\u2126", minR, maxR, ValuePosition.SOUTH),
                    new Circle(52, 66, "R2", 1000, "\u2126", minR, maxR, ValuePosition.SOUTH),
                    new Circle(82, 9, "Vout", 0, "V"),
            };
        }
        indexToCalculate = 3;
    }

    private float Vin(){return circles[0].value;}
    private float R1(){return circles[1].value;}
    private float R2(){return circles[2].value;}
    private float Vout(){return circles[3].value;}

    @Override
    protected LinearResult getResult() {

        switch (indexToCalculate) {
            case 0:
                // When both are zero, R2/R1 is NaN, which the sum check alone would miss, so that
                // case is tested separately. A ratio of −1 is the other divisor-zero case.
                if((R1() == 0 && R2() == 0) || (R2() / R1() + 1.0f) == 0) return new LinearResult(Float.NaN, "");
                circles[0].value = Vout() / (R2() / R1() + 1.0f);
                return new LinearResult(Vin(), "");
            case 1:
                if(Vout() - Vin() == 0) return new LinearResult(Float.NaN, "");
                // From Vout/Vin − 1 = R2/R1; defaults Vin=1, R2=1000 and Vout=2 give R1 = 1000.
                circles[1].value = (R2() * Vin()) / (Vout() - Vin());
                return new LinearResult(R1(), "");
            case 2:
                if(Vin() == 0) return new LinearResult(Float.NaN, "");
                circles[2].value = R1() * (Vout() - Vin()) / Vin();
                return new LinearResult(R2(), "");
            case 3:
                if(R1() == 0) return new LinearResult(Float.NaN, "");
                // Defaults Vin=1, R1=R2=1000 give Vout = 1·(1+1) = 2 V.
                circles[3].value = Vin() * (R2() / R1() + 1.0f);
                return new LinearResult(Vout(), "");
        }

        // This should not be reached
        return new LinearResult(Float.NaN, "");
    }

    @Override
    public ArrayList<Float> getAvf(boolean toDb) {
        // Av diff
        float calculatedAv = 0;
        // Unlike the inverting model, the measured ratio Vout/Vin takes precedence here. The
        // resistor formula is used only when Vin is 0; with neither, the gain stays 0.
        if(Vin() != 0) {
            calculatedAv = Vout() / Vin();
        } else if(R1() != 0) {
            calculatedAv = (R2() / R1() + 1.0f);
        }

        ArrayList<Float> result = new ArrayList<>();
        result.add(toDb ? 20 * (float) Math.log10(Math.abs(calculatedAv)) : calculatedAv);

        return result;
    }
}
