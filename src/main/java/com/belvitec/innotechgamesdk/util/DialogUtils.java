/*
 * Builds and shows a two-button AlertDialog.
 */
package com.belvitec.innotechgamesdk.util;

import android.app.AlertDialog;
import android.content.*;

public class DialogUtils {
    /**
     * Shorter form with no negative-button handler; pressing that button just closes the dialog.
     */
    public static void showDialog(Context context, String title, String message, String positive, String negative,
                                  DialogInterface.OnClickListener onPositive, boolean cancelable, boolean canceledOnTouchOutside) {
        showDialog(context, title, message, positive, negative, onPositive, null, cancelable, canceledOnTouchOutside);
    }

    public static void showDialog(Context context, String title, String message, String positive, String negative,
                                  DialogInterface.OnClickListener onPositive, DialogInterface.OnClickListener onNegative,
                                  boolean cancelable, boolean canceledOnTouchOutside) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, onPositive)
                .setNegativeButton(negative, onNegative)
                .setCancelable(cancelable)
                .create();
        // cancelable controls dismissal by the back button, while dismissal by an outside touch is
        // set here on the created dialog because the builder has no such option.
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
    }
}
