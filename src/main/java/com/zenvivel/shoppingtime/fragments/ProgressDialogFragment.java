/*
 * Builds a modal progress dialog with a spinning indicator. The message comes from a string
 * resource id stored in the arguments under the messageId key. Cancelling is turned off and a
 * BackKeyListener swallows the back key, so only the fragment itself can dismiss the dialog.
 */
package com.zenvivel.shoppingtime.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Modal progress dialog fragment blocking the user interaction
 */
public final class ProgressDialogFragment extends DialogFragment {
    public static String messageId = "MessageId";

    public static ProgressDialogFragment newInstance() {
        return new ProgressDialogFragment();
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        final Bundle args = getArguments();
        // With no arguments, or an id of zero or less, the message stays "...".
        String text = "...";
        if (args != null) {
            final int idText = args.getInt(messageId);
            if (idText > 0) {
                text = getString(idText);
            }
        }
        dialog.setMessage(text);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.setOnKeyListener(new BackKeyListener(this));
        return dialog;
    }
}
