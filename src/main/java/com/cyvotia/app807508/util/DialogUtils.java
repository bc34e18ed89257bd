/*
 * Builds and immediately shows a platform alert dialog with one OK button. It returns the dialog
 * so callers can dismiss it.
 */
package com.cyvotia.app807508.util;

import android.app.AlertDialog;
import android.content.Context;

public final class DialogUtils {

    private DialogUtils() {
    }

    /**
     * Shows a dismissable dialog with the message and an OK button.
     */
    public static AlertDialog errorDialog(Context context, String message) {
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
