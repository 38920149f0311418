package app.ui.util;

import android.app.Activity;

/** Runs a menu action (bookmarks, tabs, downloads, theme, settings) of a screen. */
public class DialogHelper {

    /** Runs the action on the screen's UI thread, unless the screen is closing. */
    public static void runAfterCheck(Activity activity, Runnable action) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(action);
    }
}
