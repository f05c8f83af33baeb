/*
 * Builds the About dialog by inflating a custom layout into an AlertDialog, filling in the version
 * line, applying one asset font to the texts and buttons, and wiring three buttons. Two buttons
 * leave the app through intents, one to an email chooser and one to the app's store listing, and
 * each has a fallback for when no activity can handle the intent. The third button closes the
 * dialog. The helper methods are only reached from the click listeners, so they run while the
 * fragment is attached and getResources(), getActivity() and getContext() are available.
 */
package com.apps.onebuttondev.opampcalculator.Activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.apps.onebuttondev.opampcalculator.R;

public class AboutDialogFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated with a null parent because the AlertDialog supplies the window the view is
        // placed in.
        View view = inflater.inflate(R.layout.fragment_about_dialog, null);
        builder.setView(view);

        AlertDialog about = builder.create();
        // A transparent window background leaves only the inflated layout's own background visible
        // around the content. The no-title feature is requested here, before the dialog is shown.
        about.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        about.requestWindowFeature(Window.FEATURE_NO_TITLE);

        TextView version = view.findViewById(R.id.about_version);
        // Joins the version label string and the version name string with two spaces between them.
        version.setText(getResources().getString(R.string.version) + "  " + getResources().getString(R.string.version_name));

        Button sendEmail = view.findViewById(R.id.about_emailme);
        Button rateMe = view.findViewById(R.id.about_rate_it);
        Button ok = view.findViewById(R.id.about_accept);

        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Sketchy.ttf");

        // The array is sized for the seven views assigned below. Every entry must be non-null
        // because setTypefaceToViews calls setTypeface on each one without a check.
        TextView[] views = new TextView[7];
        views[0] = view.findViewById(R.id.about_title);
        views[1] = version;
        views[2] = view.findViewById(R.id.about_programmer_text);
        views[3] = view.findViewById(R.id.about_emailme_text);
        views[4] = sendEmail;
        views[5] = rateMe;
        views[6] = ok;

        setTypefaceToViews(tf, views);

        sendEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendEmailClick();
            }
        });

        rateMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rateMeClick();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses the dialog built above, which the listener captures from the enclosing
                // method.
                about.dismiss();
            }
        });

        return about;
    }

    private void setTypefaceToViews(Typeface tf, TextView[] views) {
        for (TextView view : views) {
            view.setTypeface(tf);
        }
    }

    private void sendEmailClick() {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type narrows the chooser to apps that handle email messages.
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.email)})
                .putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.subject))
                .putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.body));
        try {
            // The chooser lets the user pick a mail app. If no activity can handle the intent, a
            // long toast says that no email app is configured instead of the exception escaping.
            startActivity(Intent.createChooser(emailIntent, getResources().getString(R.string.emailme)));
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(getActivity(),
                    getResources().getString(R.string.no_email_configured),
                    Toast.LENGTH_LONG).show();
        }
    }

    private void rateMeClick() {
        // Tries the store app first through the market scheme, using this app's own package name
        // as the listing id.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + getContext().getPackageName()));
        // Keeps the store page out of this app's history and opens it as a task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY +
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT +
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no store app handles the market URI, the same listing is opened as a web page.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getContext().getPackageName())));
        }
    }
}
