/*
 * Shows an indeterminate progress dialog with the given title and message and returns it so the
 * caller can dismiss it.
 */
package com.dalderen.arbp.utils.other;

import android.app.ProgressDialog;
import android.content.Context;

public class MyProgressDialog {

    public static ProgressDialog getNetDialog(Context context, String title, String message) {
        return ProgressDialog.show(context, title, message, true);
    }


}
