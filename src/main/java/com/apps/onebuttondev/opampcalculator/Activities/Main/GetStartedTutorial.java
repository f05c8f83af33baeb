/*
 * Runs a first-launch walkthrough on the main screen with a single ShowcaseView that is retargeted
 * as the user taps it. It highlights the configuration spinner, then the unknown and variable
 * images, then the result text, then the gains help icon, scrolling the page so the targets are
 * visible. The current step is held in a counter inside the click listener. The sixth tap records
 * in shared preferences that the first run is done and removes the overlay.
 */
package com.apps.onebuttondev.opampcalculator.Activities.Main;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.apps.onebuttondev.opampcalculator.R;
import com.apps.onebuttondev.opampcalculator.utils.sharedPreferencesProvider;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

@SuppressWarnings("deprecation")
class GetStartedTutorial {
    /**
     * The activity's layout must contain the configurations_spinner, help_gains and scroll views,
     * since they are looked up by id. The three views passed in are highlighted on the first,
     * second and fourth taps.
     */
    static void StartShow(final Activity activity,
                                 final ImageView unknown,
                                 final ImageView variable,
                                 final TextView result) {

        ViewTarget spinner = new ViewTarget(R.id.configurations_spinner, activity);
        ViewTarget unknownImage = new ViewTarget(unknown);
        ViewTarget variableImage = new ViewTarget(variable);
        ViewTarget resultTxtVw = new ViewTarget(result);
        ViewTarget gainsImg = new ViewTarget(R.id.help_gains, activity);
        final NestedScrollView scroll = activity.findViewById(R.id.scroll);
        // Starts at the top so that the spinner, the first target, is on screen.
        scroll.smoothScrollTo(0, 0);

        // Attaching the overlay to the decor view makes it span the whole window.
        final ShowcaseView showCase = new ShowcaseView.Builder(activity)
                .withMaterialShowcase()
                .setTarget(spinner)
                .setContentTitle(activity.getString(R.string.selector))
                .setContentText(activity.getString(R.string.selector_description))
                .doNotBlockTouches()
                .setStyle(R.style.CustomShowcaseTheme)
                .useDecorViewAsParent()
                .build();

        // The built-in button is hidden and the overlay itself is made clickable, so the tutorial
        // advances only through the listener below.
        showCase.hideButton();
        showCase.setShouldCentreText(true);
        showCase.setClickable(true);
        showCase.setOnClickListener(new View.OnClickListener() {
            // Counts taps. The counter is pre-incremented, so the first tap runs case 1 and shows
            // the second step.
            int count = 0;

            @Override
            public void onClick(View v) {
                switch (++count) {
                    case 1:
                        showCase.setShowcase(unknownImage, true);
                        showCase.setContentTitle(v.getContext().getString(R.string.unknown));
                        showCase.setContentText(v.getContext().getString(R.string.unknown_description));
                        break;
                    case 2:
                        showCase.setShowcase(variableImage, true);
                        showCase.setContentTitle(v.getContext().getString(R.string.variable));
                        showCase.setContentText(v.getContext().getString(R.string.variable_description));
                        break;
                    // Keeps the variable image highlighted and only swaps the title and text.
                    case 3:
                        showCase.setContentTitle(v.getContext().getString(R.string.changing_unknown));
                        showCase.setContentText(v.getContext().getString(R.string.changing_unknown_description));
                        break;
                    case 4:
                        // Scrolls to the bottom first so the result text is in view when it is
                        // highlighted.
                        scroll.smoothScrollTo(0, scroll.getBottom());
                        showCase.setShowcase(resultTxtVw, true);
                        showCase.setContentTitle(v.getContext().getString(R.string.result));
                        showCase.setContentText(v.getContext().getString(R.string.result_description));
                        break;
                    case 5:
                        showCase.setShowcase(gainsImg, true);
                        showCase.setContentTitle(v.getContext().getString(R.string.gains));
                        showCase.setContentText(v.getContext().getString(R.string.gains_description));
                        break;
                    case 6:
                        // Records firstrun as false; apply writes the change in the background.
                        sharedPreferencesProvider.Get(activity).edit().putBoolean("firstrun", false).apply();
                        showCase.hide();
                        scroll.smoothScrollTo(0, 0);
                        break;
                    // Taps after the sixth do nothing further.
                    default:
                        break;
                }
            }
        });
    }
}
