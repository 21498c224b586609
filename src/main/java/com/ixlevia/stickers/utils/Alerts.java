package com.ixlevia.stickers.utils;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * Dialogs shown at once; a button whose listener the caller leaves alone only dismisses.
 */
public class Alerts {

    public static AlertDialog showAlert(Context context, String title, String message, String buttonText) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(buttonText, null)
                .show();
    }

    /**
     * Returns the dialog already shown, so callers can replace a button's listener through
     * getButton.
     */
    public static AlertDialog showTwoButtonsDialog(Context context, String title, String message, String negativeText, String positiveText) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(negativeText, null)
                .setPositiveButton(positiveText, null)
                .show();
    }
}
