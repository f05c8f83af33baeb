/*
 * Shows the circuit picture of the op-amp configuration picked in a spinner, places a tappable
 * circle over each component value, and displays the computed result and gains. A selection runs
 * onItemSelected, which stores modelIndex and calls loadModel; loadModel clears the previous
 * model's tagged views and waits for layout before drawing circles and gain rows and refreshing
 * the result. Tapping a circle opens a dialog that edits its value, and a long press makes that
 * circle the value being calculated; both end in refreshResult. The fields configurationModel,
 * results, circleToCalculateValueText and the gain text view arrays are shared between these
 * steps, so drawing must happen before a refresh.
 */
package com.apps.onebuttondev.opampcalculator.Activities.Main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;

import com.apps.onebuttondev.opampcalculator.Activities.AboutDialogFragment;
import com.apps.onebuttondev.opampcalculator.Activities.GainsInfoDialog;
import com.apps.onebuttondev.opampcalculator.Activities.UndefinedResultInfoDialogFragment;
import com.apps.onebuttondev.opampcalculator.R;
import com.apps.onebuttondev.opampcalculator.enums.OpAmpTypeEnum;
import com.apps.onebuttondev.opampcalculator.enums.ValuePosition;
import com.apps.onebuttondev.opampcalculator.interfaces.IConfigurationModel;
import com.apps.onebuttondev.opampcalculator.models.Circle;
import com.apps.onebuttondev.opampcalculator.models.OpAmpModelProvider;
import com.apps.onebuttondev.opampcalculator.models.Results;
import com.apps.onebuttondev.opampcalculator.utils.NumberUtils;
import com.apps.onebuttondev.opampcalculator.utils.sharedPreferencesProvider;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Locale;

public class MainActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Parent layout that receives every circle view and value label, and is searched for tagged
     * views when a new model loads.
     */
    RelativeLayout outerViewContainer;
    /**
     * Tag set on every view built per model, so removeViews can find and discard them.
     */
    private static final String TO_REMOVE_ON_CONFIG_CHANGE_TAG = "TO_REMOVE_ON_CONFIG_CHANGE";
    Typeface sketchy;

    IConfigurationModel configurationModel;
    Results results;
    ImageView circleToCalculateView;
    TextView circleToCalculateValueText;
    TextView resultView;
    /**
     * Filled by DrawAvfs in gain order and rewritten by refreshResult with the same indexes, so
     * both must see the same number of gains.
     */
    TextView[] AvfTextViews;
    TextView[] AvfDbTextViews;
    /**
     * Spinner position used directly as an index into OpAmpTypeEnum.values(), so the spinner's
     * entries must follow the enum's order.
     */
    int modelIndex = 0;
    ImageView circuitImage;
    ImageView leftmostGreenValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        setToolbar();
        sketchy = Typeface.createFromAsset(getAssets(), "fonts/Sketchy.ttf");
        circuitImage = findViewById(R.id.circuit_image);
        outerViewContainer = findViewById(R.id.activity_main);
        resultView = findViewById(R.id.result);
        resultView.setTypeface(sketchy);

        CustomSpinner customSpinner = new CustomSpinner(this, sketchy);
        customSpinner.setSpinner();
    }

    private void setToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        setSupportActionBar(toolbar);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        modelIndex = position;
        loadModel();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    private void loadModel() {
        // Runs first so the circles and gain rows of the previous configuration are not left
        // stacked under the new ones.
        removeViews();
        OpAmpTypeEnum modelType = OpAmpTypeEnum.values()[modelIndex];

        // The model may be null, which the next line guards by clearing the image with resource 0.
        configurationModel = OpAmpModelProvider.getOpAmpModel(modelType, getPackageName(), getResources());
        circuitImage.setImageResource(configurationModel != null ? configurationModel.getCircuitImageResource() : 0);
        // Image width, height and position are only known after layout, so drawing is deferred to
        // this listener, which removes itself after its first run so each loadModel draws exactly
        // once.
        circuitImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Order matters: DrawTouchCircles sets the calculated circle's label and
                // leftmostGreenValue, and DrawAvfs builds the gain text views; refreshResult and
                // the tutorial read all of these.
                DrawTouchCircles();
                DrawAvfs();
                refreshResult();
                startTutorialIfNeeded();
                circuitImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    private void startTutorialIfNeeded() {
        SharedPreferences preferences = sharedPreferencesProvider.Get(this);
        // A missing key counts as a first run; the flag is stored as false afterwards, so the
        // tutorial starts by itself only once.
        if (preferences.getBoolean("firstrun", true)) {
            GetStartedTutorial.StartShow(this, circleToCalculateView, leftmostGreenValue, resultView);
            preferences.edit().putBoolean("firstrun", false).apply();
        }
    }

    private void removeViews() {
        // removeView only detaches direct children, so tagged rows nested inside the gain list are
        // removed by the second pass on that list.
        for (View view : getViewsByTag(outerViewContainer, TO_REMOVE_ON_CONFIG_CHANGE_TAG))
            outerViewContainer.removeView(view);
        LinearLayout avf_list = outerViewContainer.findViewById(R.id.avf_list);
        for (View view : getViewsByTag(avf_list, TO_REMOVE_ON_CONFIG_CHANGE_TAG))
            avf_list.removeView(view);
    }

    private void DrawTouchCircles() {
        RelativeLayout.LayoutParams layoutParams;
        float imgWidth = circuitImage.getWidth();
        float imgHeight = circuitImage.getHeight();
        float imgLeft = circuitImage.getLeft();
        float imgTop = circuitImage.getTop();

        // Side length of each circle view, scaled to the image: a 780 px wide image gives 100 px.
        // It also sets the label offsets.
        float radius = (float) (imgWidth / 7.8);
        LayoutInflater li = getWindow().getLayoutInflater();
        // Starting at Float.MAX_VALUE lets the first circle always become the leftmost candidate.
        float xPos, yPos, lowestXPos = Float.MAX_VALUE;
        int counter = 0;

        for (final Circle circle : configurationModel.getCircles()) {
            final ImageView circleView = new ImageView(this);
            circleView.setImageDrawable(getCircleDrawable(counter));
            circleView.setTag(TO_REMOVE_ON_CONFIG_CHANGE_TAG);

            final TextView circleValueText = (TextView) getLayoutInflater().inflate(R.layout.circle_value_text, null);
            circleValueText.setText(String.format("%s%s", NumberUtils.parseToScientificNotation(circle.value), circle.unit));
            circleValueText.setTypeface(sketchy);

            // The listeners need an effectively final copy of the loop counter.
            final int circleIndex = counter;
            circleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The calculated circle shows an output, so tapping it opens no edit dialog.
                    if (configurationModel.isBeingCalculated(circleIndex))
                        return;

                    circleViewOnClick(li, circle, circleValueText);
                }
            });

            circleView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    // Circles the model marks as not calculable keep their role and only show a
                    // short notice.
                    if (!circle.isCalculable) {
                        Toast.makeText(v.getContext(), R.string.not_calculable, Toast.LENGTH_SHORT).show();
                        return true;
                    }

                    // Repaints the previously calculated circle; -1 is an index no circle gets
                    // from the loop counter.
                    setCircleToCalculateAsGreen(circleToCalculateView);
                    // That circle is now green, so it becomes the green circle the tutorial points
                    // at.
                    leftmostGreenValue = circleToCalculateView;

                    updateValueToCalculate(circleIndex, circleValueText, circleView);

                    refreshResult();

                    return true;
                }
            });

            // set circles position
            xPos = imgWidth * (circle.x / 100);
            // x and y are percentages of the image size: with a width of 780 and circle.x of 25,
            // xPos is 195.
            yPos = imgHeight * (circle.y / 100);

            layoutParams = getCircleLayoutParams(imgLeft, imgTop, xPos, yPos, radius);

            // add circles
            outerViewContainer.addView(circleView, layoutParams);
            // The label is offset from the circle according to its ValuePosition.
            outerViewContainer.addView(circleValueText, getCircleTextLayoutParams(imgLeft, imgTop, xPos, yPos, radius, circle.valuePosition));

            // Marks the circle the model already calculates: it is drawn yellow and its label
            // becomes the one refreshResult writes the result into.
            if (configurationModel.isBeingCalculated(counter))
                updateValueToCalculate(counter, circleValueText, circleView);

            // Strict comparison keeps the first circle when two share the same x.
            if (xPos < lowestXPos) {
                leftmostGreenValue = circleView;
                lowestXPos = xPos;
            }

            counter++;
        }

        circuitImage.bringToFront();
    }

    private void setCircleToCalculateAsGreen(ImageView circleToCalculateView) {
        circleToCalculateView.setImageDrawable(getCircleDrawable(-1));
    }

    private void circleViewOnClick(LayoutInflater li, final Circle circle, final TextView circleValueText) {

        View editCircleDialog = li.inflate(R.layout.dialog_edit_circle, null);

        final AlertDialog edit = new AlertDialog.Builder(MainActivity.this)
                .setView(editCircleDialog)
                .create();
        // A transparent window background lets only the inflated layout's own background show.
        edit.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        edit.requestWindowFeature(Window.FEATURE_NO_TITLE);

        final TextView title = editCircleDialog.findViewById(R.id.edit_circle_title);
        title.setText(circle.description.concat(String.format(getString(R.string.dialog_edit_sufix), circle.unit)));

        final EditText value = editCircleDialog.findViewById(R.id.edit_text_circle);
        value.setText(String.valueOf(circle.value));

        final TextView errorMessage = editCircleDialog.findViewById(R.id.edit_circle_wrong_value_message);

        Button accept = editCircleDialog.findViewById(R.id.edit_circle_accept);
        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Accepting an empty field closes the dialog and leaves the value unchanged.
                if (value.getText().toString().isEmpty()) {
                    edit.dismiss();
                    return;
                }

                // CheckValueLimits returns 0 for an accepted value, otherwise a string resource
                // id. On an error, or text that is not a number, the dialog stays open and shows
                // the message.
                int errorMessageResource;
                try {
                    errorMessageResource = circle.CheckValueLimits(Float.parseFloat(value.getText().toString()));
                } catch (NumberFormatException e) {
                    errorMessageResource = R.string.not_a_number;
                }
                if (errorMessageResource != 0) {
                    errorMessage.setText(getString(errorMessageResource));
                    errorMessage.setVisibility(View.VISIBLE);
                    return;
                }

                // Parsing again is safe here because the same text already passed the check above.
                circle.value = Float.parseFloat(value.getText().toString());
                circleValueText.setText(String.format("%s%s", NumberUtils.parseToScientificNotation(circle.value), circle.unit));
                // Recomputes with the new value so the calculated circle, result and gains follow
                // the edit.
                refreshResult();

                edit.dismiss();
            }
        });

        Button cancel = editCircleDialog.findViewById(R.id.edit_circle_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                edit.cancel();

            }
        });
        edit.show();

        // Fonts are set after show; the error message view keeps its own typeface.
        setFontToTextViews(new TextView[]{cancel, accept, value, title}, sketchy);
    }

    private void setFontToTextViews(TextView[] textViews, Typeface sketchy) {
        for (TextView tv : textViews)
            tv.setTypeface(sketchy);
    }

    private void DrawAvfs() {
        // Stored in the shared field that refreshResult later replaces with fresh results.
        results = configurationModel.getResults();

        // With an undefined result no gain rows are built; refreshResult also returns on NaN
        // before it reads the gain arrays.
        if (Float.isNaN(results.mainResult.result))
            return;

        LinearLayout avfListLayout = outerViewContainer.findViewById(R.id.avf_list);

        // A configuration without gains hides the whole gain list.
        if (results.Avfs.size() == 0) {
            avfListLayout.setVisibility(View.GONE);
            return;
        }

        avfListLayout.setVisibility(View.VISIBLE);
        TextView gainsTitle = findViewById(R.id.gains_title);
        // Singular title for one gain, plural for more.
        gainsTitle.setText(getString(results.Avfs.size() > 1 ? R.string.gains : R.string.gain));
        gainsTitle.setTypeface(sketchy);

        findViewById(R.id.help_gains).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), GainsInfoDialog.class);
                String opAmpTypeDescription = view.getContext().getString(OpAmpTypeEnum.values()[modelIndex].getStringId());
                intent.putExtra("title", opAmpTypeDescription);
                intent.putExtra("figureResourceId", configurationModel.getOriginalCircuitImageResource());
                intent.putExtra("formulaTextId", configurationModel.getGainInfoResource());
                startActivity(intent);
            }
        });

        AvfTextViews = new TextView[results.Avfs.size()];

        AvfDbTextViews = new TextView[results.Avfs.size()];

        int counter = 0;
        for (float avfValue : results.Avfs) {
            View avfValues = getWindow().getLayoutInflater().inflate(R.layout.avf_values, null);
            // Incremented before insertion so rows go in at positions 1, 2, and so on, keeping the
            // list's first child above them.
            counter++;
            avfListLayout.addView(avfValues, counter);
            avfValues.setTag(TO_REMOVE_ON_CONFIG_CHANGE_TAG);

            TextView avfTextView = avfValues.findViewById(R.id.avf);
            avfTextView.setTypeface(sketchy);
            // Rows are always numbered here, e.g. Avf1 = 2.00; refreshResult drops the number when
            // there is only one gain, giving Avf = 2.00.
            avfTextView.setText(String.format("Avf%s = %s", Integer.toString(counter), String.format(Locale.getDefault(), "%.2f", avfValue)));

            TextView avfDbTextView = avfValues.findViewById(R.id.avf_db);
            avfDbTextView.setTypeface(sketchy);
            // counter is already 1-based here, so counter - 1 reads the matching dB gain.
            avfDbTextView.setText(String.format("Avf%s(db) = %s", Integer.toString(counter), String.format(Locale.getDefault(), "%.2f", results.AvfsDb.get(counter - 1))));

            AvfTextViews[counter - 1] = avfTextView;
            AvfDbTextViews[counter - 1] = avfDbTextView;
        }
    }

    /**
     * Depth-first search: a child's matching descendants are collected before the child itself,
     * and tags are compared with equals, so any equal string matches.
     */
    private static ArrayList<View> getViewsByTag(ViewGroup root, String tag) {
        ArrayList<View> outViews = new ArrayList<>();
        final int childCount = root.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = root.getChildAt(i);
            if (child instanceof ViewGroup) {
                outViews.addAll(getViewsByTag((ViewGroup) child, tag));
            }

            final Object tagObj = child.getTag();
            if (tagObj != null && tagObj.equals(tag)) {
                outViews.add(child);
            }

        }
        return outViews;
    }


    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        // A new ad request is made on every resume, not only at creation.
        LoadAds();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    private RelativeLayout.LayoutParams getCircleLayoutParams(float imgLeft, float imgTop, float xPos, float yPos, float radius) {
        // Square box whose top-left corner sits at the circle's point, offset by the image's own
        // position inside the container.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) radius, (int) radius);
        layoutParams.leftMargin = (int) (imgLeft + xPos);
        layoutParams.topMargin = (int) (imgTop + yPos);
        return layoutParams;
    }

    private RelativeLayout.LayoutParams getCircleTextLayoutParams(float imgLeft, float imgTop, float xPos, float yPos, float radius, ValuePosition position) {

        int xDepslacement = 0;
        int yDepslacement = 0;

        // A missing position falls back to placing the label above the circle.
        if (position == null)
            position = ValuePosition.NORTH;

        // With radius 100: NORTH shifts the label 33 up and 12 left, SOUTH 100 down and 12 left,
        // EAST 100 right and 25 down, WEST 100 left and 25 down.
        if (position == ValuePosition.NORTH) {
            yDepslacement = (int) (-radius / 3);
            xDepslacement = (int) (-radius / 8);
        }

        if (position == ValuePosition.SOUTH) {
            yDepslacement = (int) radius;
            xDepslacement = (int) -(radius / 8);
        }

        if (position == ValuePosition.EAST) {
            yDepslacement = (int) (radius / 4);
            xDepslacement = (int) radius;
        }

        if (position == ValuePosition.WEST) {
            yDepslacement = (int) (radius / 4);
            xDepslacement = (int) -radius;
        }

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);            // width, height
        layoutParams.leftMargin = (int) (imgLeft + xPos + xDepslacement);
        layoutParams.topMargin = (int) (imgTop + yPos + yDepslacement);
        return layoutParams;
    }

    private Drawable getCircleDrawable(int counter) {
        // Yellow marks the calculated circle and green the input circles; alpha 144 of 255 keeps
        // the circuit visible beneath.
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), configurationModel.isBeingCalculated(counter) ? R.drawable.yellow_circle : R.drawable.green_circle2, null);
        if (drawable != null) {
            drawable.setAlpha(144);
        }

        return drawable;
    }

    private void updateValueToCalculate(int index, TextView circleValueText, ImageView circleView) {
        // The model is switched first, so getCircleDrawable below sees the new calculated index
        // and paints this circle yellow.
        configurationModel.changeValueToCalculate(index);
        // Retargets where refreshResult writes the result and which circle the next long press
        // turns back to green.
        circleToCalculateValueText = circleValueText;
        circleToCalculateView = circleView;
        circleView.setImageDrawable(getCircleDrawable(index));
    }

    private void refreshResult() {
        results = configurationModel.getResults();

        AppCompatImageView undefinedResultWarning = findViewById(R.id.calculation_warning);

        // An undefined result shows a placeholder and a clickable warning, and leaves the circle
        // label and gain texts as they were.
        if (Float.isNaN(results.mainResult.result)) {
            resultView.setText(getString(R.string.undefined));
            undefinedResultWarning.setVisibility(View.VISIBLE);
            undefinedResultWarning.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UndefinedResultInfoDialogFragment undefinedResultDialog = new UndefinedResultInfoDialogFragment();
                    undefinedResultDialog.show(getSupportFragmentManager(), "undefinedResultInfoDialogFragment");
                }
            });
            return;
        }

        undefinedResultWarning.setVisibility(View.GONE);

        // The result is written into the calculated circle's label as well as the main result
        // view.
        circleToCalculateValueText.setText(results.formattedResult);
        resultView.setText(results.resultIncludingName);

        int counter = 0;
        for (float funcionGainValue : results.Avfs) {
            String avfNumber = "Avf";

            // Numbering is added only when there are several gains, matching the rows built by
            // DrawAvfs by index.
            if (results.Avfs.size() > 1)
                avfNumber = avfNumber.concat(Integer.toString(counter + 1));

            AvfTextViews[counter].setText(String.format("%s = %s", avfNumber, String.format(Locale.getDefault(), "%.2f", funcionGainValue)));
            AvfDbTextViews[counter].setText(String.format("%s(db) = %s", avfNumber, String.format(Locale.getDefault(), "%.2f", results.AvfsDb.get(counter))));
            counter++;

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_help:
                // The help item replays the tutorial whatever the stored first-run flag says.
                GetStartedTutorial.StartShow(this, circleToCalculateView, leftmostGreenValue, resultView);
                return true;
            case R.id.action_info:
                AboutDialogFragment aboutDialog = new AboutDialogFragment();
                aboutDialog.show(getSupportFragmentManager(), "aboutDialogFragment");
                return true;
            case R.id.action_privacy_policy:
                // Opens the page in whatever app handles ACTION_VIEW for the link, typically a
                // browser.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://calculator-site.example/privacy"));
                startActivity(intent);
                return true;
            case R.id.action_donate:
                Intent intentDonate = new Intent(Intent.ACTION_VIEW, Uri.parse("https://calculator-site.example/privacy/donate"));
                startActivity(intentDonate);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.action_bar_items, menu);
        // Returns the superclass result after inflating so the menu built from the resource is
        // shown.
        return super.onCreateOptionsMenu(menu);
    }

    private void LoadAds() {
        AdView mAdView = findViewById(R.id.ad_view);
        // Builds a default request each time and loads it into the banner view from the layout.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }
}
