/*
 * Adds a domain on the ad-block whitelist screen and checks that a fresh AdBlockWhitelistStore
 * reports it, then clears the whole list from the menu and checks that both the list and the store
 * are empty. A new store object is made for each check, so each result comes from what the screen
 * saved, not from the screen's own instance.
 */
package de.solmemex.browser.Activity;

import static de.solmemex.browser.Activity.SettingsScreens.idle;
import static de.solmemex.browser.Activity.SettingsScreens.open;
import static de.solmemex.browser.Activity.Whitelists.add;
import static de.solmemex.browser.Activity.Whitelists.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.webview.listeners.AdBlockWhitelistStore;

import web.fast.explore.browser.R;

@RunWith(RobolectricTestRunner.class)
public class Whitelist_AdBlockTest {

    @Test
    public void addedDomainIsWhitelistedAndClearAllEmptiesTheList() {
        Whitelist_AdBlock screen = open(Whitelist_AdBlock.class);
        add(screen, "example.com");
        // A full URL with a scheme and a path matches the bare domain that was added.
        assertTrue(new AdBlockWhitelistStore(screen).isWhite("https://example.com/"));

        // The clear menu item opens a dialog; only its action_ok view empties the list, and idle
        // lets that finish before the checks.
        shadowOf(screen).clickMenuItem(R.id.whitelist_menu_clear);
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.action_ok).performClick();
        idle();

        assertEquals(0, list(screen).getAdapter().getCount());
        assertFalse(new AdBlockWhitelistStore(screen).isWhite("https://example.com/"));
    }
}
