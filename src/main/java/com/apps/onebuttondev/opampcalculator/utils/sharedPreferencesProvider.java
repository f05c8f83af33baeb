/*
 * Opens the app's private SharedPreferences under one fixed name, so every call to Get reaches the
 * same store.
 */
package com.apps.onebuttondev.opampcalculator.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class sharedPreferencesProvider {
    public static SharedPreferences Get(Context context) {
        return context.getSharedPreferences("com.apps.onebuttondev.opampcalculator", Context.MODE_PRIVATE);
    }
}
