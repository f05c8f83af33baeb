/*
 * Fills the main screen's configuration spinner with the op-amp types. Each entry, whether closed
 * or in the drop-down, is drawn as a strip with the shared font, a left inset and the type's
 * localized name. The adapter holds string resource ids rather than text, and each position's id
 * is turned into a string when its view is drawn. Selection events go to the activity, which
 * therefore has to implement AdapterView.OnItemSelectedListener, or setSpinner fails with a
 * ClassCastException.
 */
package com.apps.onebuttondev.opampcalculator.Activities.Main;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.apps.onebuttondev.opampcalculator.R;
import com.apps.onebuttondev.opampcalculator.enums.OpAmpTypeEnum;
import com.apps.onebuttondev.opampcalculator.utils.UIUnitsHelper;

class CustomSpinner {
    private Activity activity;
    private Typeface sketchy;

    CustomSpinner(Activity activity, Typeface sketchy) {
        this.activity = activity;
        this.sketchy = sketchy;
    }

    /**
     * Must run after the activity's content view is set, because the spinner is looked up by id.
     */
    void setSpinner() {
        final Integer[] configurations = OpAmpTypeEnum.getAllResourceIds();

        ArrayAdapter<Integer> adapter =
                new ArrayAdapter<Integer>(activity, R.layout.simple_spinner_item, configurations) {
                    @Override
                    public View getView(final int position, View convertView, final ViewGroup parent) {
                        // The base adapter inflates or recycles the item layout, and its text is
                        // then replaced, so the Integer's toString output never shows.
                        TextView view = (TextView) super.getView(position, convertView, parent);
                        return getSpinnerItemWithProperties(activity, view, position, configurations[position], sketchy);
                    }

                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
                        return getSpinnerItemWithProperties(activity, view, position, configurations[position], sketchy);
                    }
                };

        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        final Spinner spinner = activity.findViewById(R.id.configurations_spinner);
        spinner.setAdapter(adapter);
        // A null drawable removes the popup's own background, so only the items' strip drawables
        // show.
        spinner.setPopupBackgroundDrawable(null);
        spinner.setOnItemSelectedListener((AdapterView.OnItemSelectedListener) activity);
    }

    private TextView getSpinnerItemWithProperties(Activity activity, TextView view, int position, Integer configuration, Typeface sketchy) {
        view.setTypeface(sketchy);
        // Only the left padding is changed, to 35 dp converted to pixels. Top and bottom padding
        // are kept and right padding is set to zero.
        view.setPadding(UIUnitsHelper.dpToPx(activity, 35), view.getPaddingTop(), 0, view.getPaddingBottom());
        view.setText(activity.getString(configuration));
        view.setBackground(ResourcesCompat.getDrawable(activity.getResources(),
                getSpinnerBackground(position, OpAmpTypeEnum.values().length - 1), null));
        return view;
    }

    /**
     * Chooses the strip by comparing the position with the last index. With a last index of 4,
     * position 0 gives the upper strip, position 4 the lower strip, and positions 1 to 3 the
     * medium strip.
     */
    private int getSpinnerBackground(int position, int length) {
        if (position == 0) {
            return R.drawable.upper_strip;
        } else if (position == length) {
            return R.drawable.lower_strip;
        }
        return R.drawable.medium_strip;
    }
}
