/*
 * Checks that the gesture screen keeps the four swipe defaults, stores a new choice picked from a
 * list dialog, and disables the swipe rows once the master switch is off. All reads go through one
 * SharedPreferences object taken at the start, which still shows later writes.
 */
package de.solmemex.browser.Activity;

import static de.solmemex.browser.Activity.SettingsScreens.choose;
import static de.solmemex.browser.Activity.SettingsScreens.fragment;
import static de.solmemex.browser.Activity.SettingsScreens.open;
import static de.solmemex.browser.Activity.SettingsScreens.prefs;
import static de.solmemex.browser.Activity.SettingsScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Settings_GestureActivityTest {

    @Test
    public void swipeActionsKeepTheBrowserDefaultsAndStoreTheChoice() {
        Settings_GestureActivity screen = open(Settings_GestureActivity.class);
        SharedPreferences prefs = prefs(screen);
        // The defaults BrowserUtils.initDefaultSettings writes for the browser's gestures.
        assertEquals("04", prefs.getString("setting_gesture_nav_up", null));
        assertEquals("05", prefs.getString("setting_gesture_nav_down", null));
        assertEquals("03", prefs.getString("setting_gesture_nav_left", null));
        assertEquals("02", prefs.getString("setting_gesture_nav_right", null));

        // Position 6 is the seventh entry, zero-based, and its stored value is "07".
        choose(screen, "setting_gesture_nav_up", 6);
        assertEquals("07", prefs.getString("setting_gesture_nav_up", null));

        tap(screen, "sp_gestures_use");
        assertFalse(prefs.getBoolean("sp_gestures_use", true));
        // Besides storing false, turning the switch off disables the up row, checked on the
        // preference object in the fragment.
        assertFalse(fragment(screen).findPreference("setting_gesture_nav_up").isEnabled());
    }
}
