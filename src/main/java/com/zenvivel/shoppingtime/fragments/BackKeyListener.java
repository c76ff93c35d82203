package com.zenvivel.shoppingtime.fragments;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Simple listener consuming the back button event so that the modal dialog
 * cannot be dismissed with it.
 */
final class BackKeyListener implements DialogInterface.OnKeyListener {
    BackKeyListener(final ProgressDialogFragment fragment) {
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true for back consumes it; every other key goes on to the dialog's normal
        // handling.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
