package com.apps.onebuttondev.opampcalculator.Activities.Main;

import static org.junit.Assert.assertEquals;

import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.apps.onebuttondev.opampcalculator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsTheInvertingModelSolved() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals(activity.getString(R.string.app_name), ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        Spinner spinner = activity.findViewById(R.id.configurations_spinner);
        assertEquals("Inverting", ((TextView) spinner.getSelectedView()).getText().toString());
        assertEquals("Vout: -1.0V", ((TextView) activity.findViewById(R.id.result)).getText().toString());
    }
}
