/*
 * Checks that the start screen keeps its engine and home-page defaults, that picking an engine or
 * a text size stores the choice and sends an app-scoped broadcast announcing it, and that two rows
 * open the gesture and filter screens. Broadcasts are read from the application's shadow in the
 * order they were sent, so the last one belongs to the latest pick.
 */
package de.solmemex.browser.Activity;

import static de.solmemex.browser.Activity.SettingsScreens.choose;
import static de.solmemex.browser.Activity.SettingsScreens.nextStarted;
import static de.solmemex.browser.Activity.SettingsScreens.open;
import static de.solmemex.browser.Activity.SettingsScreens.prefs;
import static de.solmemex.browser.Activity.SettingsScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import web.fast.explore.browser.R;

@RunWith(RobolectricTestRunner.class)
public class Settings_StartActivityTest {

    @Test
    public void engineAndTextSizeAreStoredAndAnnounced() {
        Settings_StartActivity screen = open(Settings_StartActivity.class);
        // Opening the screen keeps the defaults the browser reads.
        assertEquals("5", prefs(screen).getString(screen.getString(R.string.sp_search_engine), null));
        assertEquals("https://start.example/", prefs(screen).getString("favoriteURL", null));

        choose(screen, screen.getString(R.string.sp_search_engine), 3);
        // For the engine list, the stored value is the zero-based position: entry 3 stores "3".
        assertEquals("3", prefs(screen).getString(screen.getString(R.string.sp_search_engine), "5"));
        Intent engine = lastBroadcast(screen);
        assertEquals("web.fast.browser.explore.change_engine_icon", engine.getAction());
        // The broadcast is set to this package, so it reaches only receivers inside the app.
        assertEquals(screen.getPackageName(), engine.getPackage());

        choose(screen, "sp_fontSize", 3);
        Intent textSize = lastBroadcast(screen);
        assertEquals("web.fast.browser.explore.change_text_size", textSize.getAction());
        // Entry 3 of the size list stores and announces "150"; the extra is a string, not a
        // number.
        assertEquals("150", textSize.getStringExtra("text_size"));
        assertEquals("150", prefs(screen).getString("sp_fontSize", "100"));

        tap(screen, "SETTING_GESTURE_FLAG");
        assertEquals(Settings_GestureActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        tap(screen, "SETTING_FILTER_FLAG");
        assertEquals(Settings_FilterActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
    }

    private static Intent lastBroadcast(Settings_StartActivity screen) {
        // getBroadcastIntents holds every broadcast sent so far; taking the last assumes the pick
        // sent one, or get(-1) throws.
        List<Intent> sent = shadowOf(screen.getApplication()).getBroadcastIntents();
        return sent.get(sent.size() - 1);
    }
}
