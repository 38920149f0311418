/* Stand-in for the maker's promotion library net.fenvaro.android.xmlparser (not served by any registry). */
package net.fenvaro.android.xmlparser;

import android.app.Activity;

/** Exit flow: no promotion is shown, the activity is finished. */
public class ExitHelper {
    public static void onExit(Activity activity) {
        activity.finish();
    }
}
