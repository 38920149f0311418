/*
 * Colours both system bars of the given window in one call. The choice depends on the sign of
 * App.getSkinId(), and AddBookMarkActivity calls it in onCreate before setContentView.
 */
package app.ui.util;

import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import de.solmemex.browser.App;

import web.fast.explore.browser.R;

/** Colours the system bars for the current skin: white with dark icons, or the night colour. */
public class WindowStyler {

    public static void apply(Window window) {
        // A translucent status bar ignores setStatusBarColor, so that flag is cleared first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Without this flag the window does not paint the bar backgrounds itself, and the colours
        // set below would not show.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (App.getSkinId() >= 0) {
            // The light-bar flags make the bar icons dark, so they stay visible on white.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            window.setStatusBarColor(Color.WHITE);
            window.setNavigationBarColor(Color.WHITE);
        } else {
            int night = window.getContext().getResources().getColor(R.color.colorAccent_skinnight);
            // Clears the light flags set by the other branch, so the icons turn light again on the
            // dark colour.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            window.setStatusBarColor(night);
            window.setNavigationBarColor(night);
        }
    }
}
