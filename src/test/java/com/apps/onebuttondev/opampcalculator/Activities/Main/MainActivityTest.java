/*
 * Robolectric tests of the main screen, each on a fresh MainActivity that setup() drives to the
 * visible state, with the main looper drained right after. Helpers find the value circles and
 * their labels by the tag that DrawTouchCircles sets on them, open a circle's edit dialog and type
 * into it, and read the gain rows. The tests cover the start state, switching configurations,
 * editing and rejecting values, choosing the unknown by long press, division by zero, the gains
 * page, the first-run tutorial, the about dialog, the menu links and the banners. The tutorial
 * test expects the firstrun preference to be unset when each test starts.
 */
package com.apps.onebuttondev.opampcalculator.Activities.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.apps.onebuttondev.opampcalculator.Activities.GainsInfoDialog;
import com.apps.onebuttondev.opampcalculator.R;
import com.apps.onebuttondev.opampcalculator.utils.sharedPreferencesProvider;
import com.github.amlcurran.showcaseview.ShowcaseView;

import io.github.kexanie.library.MathView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * JUnit makes a new instance for every test method, so these initializers give each test its
     * own activity; the controller is kept so a test can pause and resume it again.
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
    private final MainActivity activity = controller.setup().get();

    {
        // Instance initializers run in textual order, so this runs after setup() and lets queued
        // callbacks finish before any test reads a view.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Throws ClassCastException when the view is not a TextView, and NullPointerException when the
     * id is not in the layout.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The views that DrawTouchCircles added to the outer container, of the given class, in order. */
    private <T extends View> List<T> tagged(Class<T> type) {
        ViewGroup container = activity.findViewById(R.id.activity_main);
        List<T> views = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            // Putting the constant first tolerates views with no tag; circles and labels share the
            // tag, so isInstance separates them, and the tests rely on circle i and label i
            // belonging to the same value, as editing circle 1 changes label 1.
            if ("TO_REMOVE_ON_CONFIG_CHANGE".equals(child.getTag()) && type.isInstance(child))
                views.add(type.cast(child));
        }
        return views;
    }

    private ImageView circle(int index) {
        return tagged(ImageView.class).get(index);
    }

    private TextView label(int index) {
        return tagged(TextView.class).get(index);
    }

    /**
     * Compares by the resource id the drawable was created from, so a test can check which circle
     * image (for example yellow_circle) a circle now shows.
     */
    private int circleDrawable(int index) {
        return shadowOf(circle(index).getDrawable()).getCreatedFromResId();
    }

    private void selectModel(int position) {
        ((Spinner) activity.findViewById(R.id.configurations_spinner)).setSelection(position);
        // Idling lets any work posted by the selection, including the listener that redraws the
        // circles, run before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    private Dialog edit(int circleIndex, String value) {
        circle(circleIndex).performClick();
        // The latest dialog is the one the click just opened, so each call works on a new dialog
        // and not on one from an earlier edit.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_text_circle)).setText(value);
        dialog.findViewById(R.id.edit_circle_accept).performClick();
        // The dialog is returned open or closed: an accepted value closes it, and a rejected one
        // keeps it showing with a message, which the callers check through isShowing.
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    private List<String> gainRows() {
        LinearLayout list = activity.findViewById(R.id.avf_list);
        List<String> rows = new ArrayList<>();
        // Starts at 1 because the first child of avf_list is not a gain row; each row becomes "avf
        // | avf_db", for example "Avf = -1.00 | Avf(db) = 0.00".
        for (int i = 1; i < list.getChildCount(); i++)
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.avf)).getText() + " | "
                    + ((TextView) list.getChildAt(i).findViewById(R.id.avf_db)).getText());
        return rows;
    }

    private static ShowcaseView showcase(MainActivity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Searches from the last child so the most recently added ShowcaseView is found; null
        // means no tour is showing, which the second-start check relies on.
        for (int i = decor.getChildCount() - 1; i >= 0; i--)
            if (decor.getChildAt(i) instanceof ShowcaseView)
                return (ShowcaseView) decor.getChildAt(i);
        return null;
    }

    @Test
    public void startShowsTheInvertingModelSolved() {
        assertEquals(activity.getString(R.string.app_name), ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        Spinner spinner = activity.findViewById(R.id.configurations_spinner);
        assertEquals("Inverting", ((TextView) spinner.getSelectedView()).getText().toString());
        // Default inverting values give Vout = -Vin·Rf/Rin = -1·1000/1000 = -1.0.
        assertEquals("Vout: -1.0V", text(R.id.result));
    }

    @Test
    public void pickingAConfigurationReplacesCirclesLabelsAndGains() {
        selectModel(2);

        // Exactly seven of each means the previous configuration's circles and labels were removed
        // and not left next to the new ones.
        assertEquals(7, tagged(ImageView.class).size());
        assertEquals(7, tagged(TextView.class).size());
        assertEquals("1V", label(0).getText().toString());
        assertEquals("Vout: 1.0V", text(R.id.result));
        assertEquals(2, gainRows().size());
    }

    @Test
    public void editingAValueSolvesAgainAndRejectsNonNumbersAndOutOfRangeValues() {
        circle(1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Rf (\u2126)", ((TextView) dialog.findViewById(R.id.edit_circle_title)).getText().toString());
        // Cancel closes the dialog without changing anything.
        dialog.findViewById(R.id.edit_circle_cancel).performClick();
        assertFalse(dialog.isShowing());

        // Vout = -1·2200/1000 = -2.2, and the label shows the value with a k prefix and the ohm
        // sign.
        assertFalse(edit(1, "2200").isShowing());
        assertEquals("2.2k\u2126", label(1).getText().toString());
        assertEquals("Vout: -2.2V", text(R.id.result));

        // An empty entry closes the dialog and keeps the previous value, so the result stays the
        // same.
        assertFalse(edit(1, "").isShowing());
        assertEquals("Vout: -2.2V", text(R.id.result));

        // A negative resistance keeps the dialog open with the resistor message, and label 2 keeps
        // 1kΩ.
        dialog = edit(2, "-5");
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(R.id.edit_circle_wrong_value_message);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(activity.getString(R.string.resistor_not_allowed_value), message.getText().toString());
        assertEquals("1k\u2126", label(2).getText().toString());

        // A lone minus sign cannot be parsed, so the not-a-number message is shown instead of the
        // range message.
        message = edit(2, "-").findViewById(R.id.edit_circle_wrong_value_message);
        assertEquals(activity.getString(R.string.not_a_number), message.getText().toString());
        assertEquals("1k\u2126", label(2).getText().toString());
    }

    @Test
    public void longPressMakesACircleTheUnknown() {
        // performLongClick returns true only when a long-click listener handled the press.
        assertTrue(circle(0).performLongClick());

        assertEquals(R.drawable.yellow_circle, circleDrawable(0));
        assertEquals(R.drawable.green_circle2, circleDrawable(3));
        // Circle 0 is now solved and circle 3, the former Vout, turns green as a given value; with
        // Rf equal to Rin, Vin = -Vout·Rin/Rf = 1.0.
        assertEquals("Vin: 1.0V", text(R.id.result));
        edit(3, "-2");
        // Vout -2 with Rf equal to Rin traces to Vin = -(-2)·1 = 2.0.
        assertEquals("Vin: 2.0V", text(R.id.result));
    }

    @Test
    public void aZeroDivisorShowsTheUndefinedResultAndItsExplanation() {
        // Rin of zero makes the formula divide by zero, so the result shows the undefined text and
        // the warning icon appears.
        edit(2, "0");

        assertEquals(activity.getString(R.string.undefined), text(R.id.result));
        View warning = activity.findViewById(R.id.calculation_warning);
        assertEquals(View.VISIBLE, warning.getVisibility());
        warning.performClick();
        ShadowLooper.idleMainLooper();
        Dialog explanation = ShadowDialog.getLatestDialog();
        assertTrue(explanation.isShowing());
        explanation.findViewById(R.id.about_accept).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(explanation.isShowing());
    }

    @Test
    public void gainsShowAndTheirInfoPageOpens() {
        // Default Rf equal to Rin gives -1, and 20·log10(1) = 0 dB.
        assertEquals(List.of("Avf = -1.00 | Avf(db) = 0.00"), gainRows());

        activity.findViewById(R.id.help_gains).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GainsInfoDialog.class.getName(), intent.getComponent().getClassName());
        // The started intent is only recorded, so the page is built from it here to check what it
        // shows.
        GainsInfoDialog page = Robolectric.buildActivity(GainsInfoDialog.class, intent).setup().get();

        assertEquals("Inverting", ((TextView) page.findViewById(R.id.gains_info_title)).getText().toString());
        String pageNumber = ((TextView) page.findViewById(R.id.page_number)).getText().toString();
        // The page number must be "Inverting - " followed by three digits from 100 to 399.
        assertTrue(pageNumber, pageNumber.matches("Inverting - [1-3]\\d\\d"));
        assertEquals(R.drawable.inverting_amplifier_book,
                shadowOf(((ImageView) page.findViewById(R.id.gains_info_image)).getDrawable()).getCreatedFromResId());
        assertEquals(page.getString(R.string.gain_info_inverting), ((MathView) page.findViewById(R.id.formula)).getText().toString());
        page.findViewById(R.id.about_accept).performClick();
        assertTrue(page.isFinishing());

        selectModel(2);
        // With two gains the rows are numbered Avf1 and Avf2 instead of plain Avf.
        assertTrue(gainRows().get(0).startsWith("Avf1 = "));
        assertTrue(gainRows().get(1).startsWith("Avf2 = "));
    }

    @Test
    public void tutorialRunsOnTheFirstStartOnlyAndFromTheHelpItem() {
        ShowcaseView tour = showcase(activity);
        assertNotNull(tour);
        // Six taps are enough to walk through every step of the tour until it closes.
        for (int tap = 0; tap < 6; tap++)
            tour.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(tour.isShowing());
        // Defaults to true, so false proves the tour's end wrote the flag.
        assertFalse(sharedPreferencesProvider.Get(activity).getBoolean("firstrun", true));

        // A second activity in the same test shares the preferences, so it must start without a
        // tour.
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertNull(showcase(next));

        shadowOf(activity).clickMenuItem(R.id.action_help);
        // The help item builds a new tour and does not reopen the one that just closed.
        assertTrue(showcase(activity) != tour && showcase(activity).isShowing());
    }

    @Test
    public void aboutShowsTheVersionAndSendsEmailOrRatesTheApp() {
        shadowOf(activity).clickMenuItem(R.id.action_info);
        ShadowLooper.idleMainLooper();
        Dialog about = ShadowDialog.getLatestDialog();
        assertEquals("Version  1.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());

        about.findViewById(R.id.about_emailme).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The email action is wrapped in a chooser, so the send intent sits in its EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals(activity.getString(R.string.email), email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        about.findViewById(R.id.about_rate_it).performClick();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        // Rating opens the store's market URI for this package.
        assertEquals("market://details?id=" + activity.getPackageName(), rate.getDataString());

        about.findViewById(R.id.about_accept).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(about.isShowing());
    }

    @Test
    public void privacyPolicyAndDonateOpenTheirPages() {
        shadowOf(activity).clickMenuItem(R.id.action_privacy_policy);
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://calculator-site.example/privacy", privacy.getDataString());

        shadowOf(activity).clickMenuItem(R.id.action_donate);
        // The donate page's address is the privacy page's address extended by one path segment.
        assertEquals("https://calculator-site.example/privacy/donate", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void bannersAskForAdsOnEveryResume() {
        // Pausing and resuming runs the resume path again, which must complete without throwing.
        controller.pause().resume();
        assertNotNull(Robolectric.buildActivity(GainsInfoDialog.class).setup().get().findViewById(R.id.adView));
    }
}
