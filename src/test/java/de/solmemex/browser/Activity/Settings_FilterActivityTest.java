/*
 * Checks that the filter screen writes the colour names on open, that tapping a colour's checkbox
 * turns that filter off, and that a colour can be renamed through its text dialog.
 */
package de.solmemex.browser.Activity;

import static de.solmemex.browser.Activity.SettingsScreens.open;
import static de.solmemex.browser.Activity.SettingsScreens.prefs;
import static de.solmemex.browser.Activity.SettingsScreens.tap;
import static de.solmemex.browser.Activity.SettingsScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import web.fast.explore.browser.R;

@RunWith(RobolectricTestRunner.class)
public class Settings_FilterActivityTest {

    @Test
    public void colourCanBeHiddenAndRenamed() {
        Settings_FilterActivity screen = open(Settings_FilterActivity.class);
        // The name for icon_02 is already stored once the screen has opened, with no edits made.
        assertEquals(screen.getString(R.string.color_pink), prefs(screen).getString("icon_02", null));

        tap(screen, "filter_03");
        // Reading with a default of true proves the tap stored false rather than leaving the key
        // unset.
        assertFalse(prefs(screen).getBoolean("filter_03", true));
        type(screen, "icon_01", "Work");
        assertEquals("Work", prefs(screen).getString("icon_01", null));
    }
}
