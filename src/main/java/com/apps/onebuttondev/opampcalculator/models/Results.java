/*
 * Bundle filled by getResults: the solved value, its two display strings, and the gains.
 */
package com.apps.onebuttondev.opampcalculator.models;

import java.util.ArrayList;

public class Results {
    public LinearResult mainResult;
    public String formattedResult;
    public String resultIncludingName;
    public ArrayList<Float> Avfs;
    public ArrayList<Float> AvfsDb;
}
