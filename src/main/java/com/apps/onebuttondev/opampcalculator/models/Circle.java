/*
 * Holds one editable value of a circuit diagram: its drawing position, label, unit and allowed
 * range. CheckValueLimits reports an error string resource when a value falls outside that range.
 */
package com.apps.onebuttondev.opampcalculator.models;

import com.apps.onebuttondev.opampcalculator.R;
import com.apps.onebuttondev.opampcalculator.enums.ValuePosition;

/**
 * Each of the drawable circles of a circuit configuration
 */
public class Circle {
    public float x, y, value;
    public String description, unit;
    public ValuePosition valuePosition;
    public boolean isCalculable;
    private Float maxValue;
    private Float minValue;
    private int valueNotAllowedResource;

    private int getErrorMessage() {
        // Values whose unit is the ohm sign get the resistor-specific message; every other unit
        // gets the generic out-of-range one.
        return unit.equals("\u2126") ? R.string.resistor_not_allowed_value : R.string.value_out_of_range;
    }

    private Circle(float x, float y, String description, float value, String unit, Float min, Float max, ValuePosition valuePosition, boolean isCalculable) {
        this.x = x;
        this.y = y;
        this.description = description;
        this.value = value;
        this.unit = unit;
        this.valuePosition = valuePosition;
        this.isCalculable = isCalculable;

        minValue = min;
        maxValue = max;
        valueNotAllowedResource = getErrorMessage();
    }

    Circle(float x, float y, String description, float value, String unit) {
        // Shortest form: effectively unbounded range, label above the circle, and calculable.
        this(x,y,description,value,unit, -Float.MAX_VALUE, Float.MAX_VALUE, ValuePosition.NORTH, true);
    }

    Circle(float x, float y, String description, float value, String unit, Float min, Float max) {
        this(x,y,description,value,unit, min, max, ValuePosition.NORTH, true);
    }
    Circle(float x, float y, String description, float value, String unit, Float min, Float max, ValuePosition valuePosition) {
        this(x,y,description,value,unit, min, max, valuePosition, true);
    }

    /**
     * Bounds are inclusive, and 0 means the value is accepted. With a resistor's minimum of 0, -5
     * returns resistor_not_allowed_value while 0 itself passes.
     */
    public int CheckValueLimits(float value) {
        return (value < minValue || value > maxValue) ? valueNotAllowedResource : 0;
    }
}
