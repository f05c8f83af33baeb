/*
 * Shows a fixed, titleless information dialog built from a custom layout, with one button that
 * closes it.
 */
package com.apps.onebuttondev.opampcalculator.Activities;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.apps.onebuttondev.opampcalculator.R;

public class UndefinedResultInfoDialogFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialog = inflater.inflate(R.layout.fragment_undefined_result_info_dialog, null);
        builder.setView(dialog);

        AlertDialog infoDialog = builder.create();
        // Requested before the dialog is shown, which the no-title window feature requires.
        infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.findViewById(R.id.about_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getDialog() returns the dialog this method built, so this closes infoDialog.
                // Dismissing through the fragment's dialog also lets the DialogFragment remove
                // itself.
                getDialog().dismiss();
            }
        });

        return infoDialog;
    }
}
