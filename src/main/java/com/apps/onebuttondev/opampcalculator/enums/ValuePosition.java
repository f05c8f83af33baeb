/*
 * Four compass positions a circle's value label can take relative to it.
 */
package com.apps.onebuttondev.opampcalculator.enums;

public enum ValuePosition {
    NORTH, EAST, SOUTH, WEST
}
