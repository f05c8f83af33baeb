/*
 * Shows one gain formula as a page-like card. The caller passes a title, a string resource id for
 * the formula and a drawable id for the figure as intent extras. The activity fills the views from
 * these, adds a decorative page number, loads a banner ad and finishes when the OK button is
 * pressed.
 */
package com.apps.onebuttondev.opampcalculator.Activities;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.apps.onebuttondev.opampcalculator.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import io.github.kexanie.library.MathView;

import java.util.Locale;
import java.util.Random;

public class GainsInfoDialog extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_gains_info_dialog);

        // These defaults stand when no extras arrive, and a zero id skips its section below.
        String title = null;
        int formulaResourceId = 0;
        int imageResourceId = 0;

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            title = bundle.getString("title", "");
            formulaResourceId = bundle.getInt("formulaTextId");
            imageResourceId = bundle.getInt("figureResourceId");
        }

        // Set fake page number
        final int pgN = new Random().nextInt(300) + 100;
        TextView tvPgN = findViewById(R.id.page_number);
        // nextInt(300) yields 0 to 299, so the page number runs from 100 to 399. For example, a
        // draw of 150 with the title "Inverting" shows "Inverting - 250".
        tvPgN.setText(String.format(Locale.getDefault(), "%s - %d", title, pgN));

        // Title
        TextView tv = findViewById(R.id.gains_info_title);
        tv.setText(title);

        // getInt returns 0 for a missing key, so the figure area keeps its layout defaults unless
        // a figure id was sent.
        if (imageResourceId > 0) {
            // Figure number
            tv = findViewById(R.id.gains_info_figure_number);
            tv.setText(title);

            // Image
            ImageView iv = findViewById(R.id.gains_info_image);
            iv.setImageResource(imageResourceId);
        }

        // Formula
        if (formulaResourceId > 0) {
            final MathView formula = findViewById(R.id.formula);
            // The MathView renders the text of the formula's string resource.
            formula.setText(getResources().getString(formulaResourceId));
        }

        // Ok button
        findViewById(R.id.about_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Each time the activity is created, a default ad request is built and loaded into the
        // layout's banner.
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }
}
