/*
 * Models the inverting amplifier, Vout = −Vin·Rf/Rin. getResult rearranges it for the selected
 * circle, stores the answer there and returns it, or returns NaN without writing when the divisor
 * for that case is zero. getAvf reports one gain.
 */
package com.apps.onebuttondev.opampcalculator.models;

import android.content.res.Resources;

import com.apps.onebuttondev.opampcalculator.enums.ValuePosition;
import com.apps.onebuttondev.opampcalculator.interfaces.IConfigurationModel;

import java.util.ArrayList;

/**
 * Inverting amplifier configuration
 */
class Inverting extends BaseLinearConfiguration implements IConfigurationModel {

    Inverting(String packageName, Resources res) {
        super(packageName, res);

        {
            Float min = -Float.MAX_VALUE;
            Float max = Float.MAX_VALUE;
            Float minR = 0f;
            Float maxR = Float.MAX_VALUE;
            circles = new Circle[] {
                    new Circle(3, 37, "Vin", 1, "V", min, max, ValuePosition.SOUTH),
                    new Circle(58, -6, "Rf", 1000, "\u2126", minR, maxR),
                    new Circle(24, 22, "Rin", 1000, "\u2126", minR, maxR),
                    new Circle(83, 43,"Vout", 0, "V")
            };
        }
        // Defaults to solving Vout, index 3.
        indexToCalculate = 3;
    }

    private float Vin(){return circles[0].value;}
    private float Rf(){return circles[1].value;}
    private float Rin(){return circles[2].value;}
    private float Vout(){return circles[3].value;}

    @Override
    protected LinearResult getResult() {

        switch (indexToCalculate) {
            case 0:
                if(Rf() == 0) return new LinearResult(Float.NaN, "");
                // Each case divides by exactly the value its guard checks; here Vin =
                // −Vout·Rin/Rf.
                circles[indexToCalculate].value = -Vout() * (Rin() / Rf());
                return new LinearResult(Vin(), "");
            case 1:
                if(Vin() == 0) return new LinearResult(Float.NaN, "");
                circles[indexToCalculate].value = -Rin() * (Vout() / Vin());
                return new LinearResult(Rf(), "");
            case 2:
                if(Vout() == 0) return new LinearResult(Float.NaN, "");
                circles[indexToCalculate].value = -Rf() * (Vin() / Vout());
                return new LinearResult(Rin(), "");
            case 3:
                if(Rin() == 0) return new LinearResult(Float.NaN, "");
                // Defaults Vin=1, Rf=Rin=1000 give Vout = −1 V.
                circles[indexToCalculate].value = -Vin() * (Rf() / Rin());
                return new LinearResult(Vout(), "");
        }

        // This should not be reached
        return new LinearResult(Float.NaN, "");
    }

    @Override
    public ArrayList<Float> getAvf(boolean toDb) {
        // Av diff
        float calculatedAv = 0;
        if(Vin() != 0) {
            calculatedAv = Vout() / Vin();
        }
        // When Rf is nonzero the resistor ratio −Rf/Rin replaces the measured Vout/Vin; if neither
        // guard passes the gain stays 0.
        if(Rf() != 0) {
            calculatedAv = Rf() / -Rin();
        }
        ArrayList<Float> result = new ArrayList<>();
        // The default gain of −1 shows as 0 dB.
        result.add(toDb ? 20 * (float) Math.log10(Math.abs(calculatedAv)) : calculatedAv); // absolute value to avoid the log of a negative number

        return result;
    }
}
