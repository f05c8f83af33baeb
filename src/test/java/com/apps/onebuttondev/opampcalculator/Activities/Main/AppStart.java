/*
 * Builds MainActivity through create, start, resume and visible, lets the main looper run its
 * queued work, then prints the toolbar title, the selected configuration, the result line and
 * every gain row. It asserts nothing, so it only fails when a view is missing or has a different
 * type than the cast expects.
 */
package com.apps.onebuttondev.opampcalculator.Activities.Main;

import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.apps.onebuttondev.opampcalculator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app under Robolectric as Android does and prints what the main screen shows. Run by
 * name from the README; surefire's default names leave it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().start().resume().visible().get();
        // Queued main-thread work, such as the spinner's selection callback, must run before the
        // views are read, or they may still show their layout defaults.
        ShadowLooper.idleMainLooper();

        Spinner spinner = activity.findViewById(R.id.configurations_spinner);
        System.out.println("Toolbar:       " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        System.out.println("Configuration: " + ((TextView) spinner.getSelectedView()).getText());
        System.out.println("Result line:   " + ((TextView) activity.findViewById(R.id.result)).getText());
        LinearLayout gains = activity.findViewById(R.id.avf_list);
        // Only LinearLayout children that hold an avf view are printed, so any other child of the
        // list is skipped.
        for (int i = 0; i < gains.getChildCount(); i++)
            if (gains.getChildAt(i) instanceof LinearLayout && gains.getChildAt(i).findViewById(R.id.avf) != null)
                System.out.println("Gain row:      " + ((TextView) gains.getChildAt(i).findViewById(R.id.avf)).getText()
                        + "   " + ((TextView) gains.getChildAt(i).findViewById(R.id.avf_db)).getText());
    }
}
