/*
 * Shows an alert with OK and Cancel and hands each press, with the dialog and button index, to the
 * matching callback.
 */
package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/** A message with OK and Cancel. */
public class DialogUtils {

    /**
     * Only button presses reach it: dismissing with back or an outside touch calls neither method.
     */
    public interface ConfirmCallback {
        void onConfirm(DialogInterface dialog, int which);

        void onCancel(DialogInterface dialog, int which);
    }

    public static void showConfirmDialog(Activity activity, String message, ConfirmCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, callback::onConfirm)
                .setNegativeButton(android.R.string.cancel, callback::onCancel)
                .show();
    }
}
