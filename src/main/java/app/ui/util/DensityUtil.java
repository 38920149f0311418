package app.ui.util;

import android.content.res.Resources;

public class DensityUtil {

    /** Pixels of a length in dp on this screen, rounded. */
    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
