/*
 * Checks that a domain added on the JavaScript whitelist screen is reported as white by a fresh
 * JavascriptWhitelist, and that deleting its row removes it from both the list and the store.
 */
package de.solmemex.browser.Activity;

import static de.solmemex.browser.Activity.SettingsScreens.open;
import static de.solmemex.browser.Activity.Whitelists.add;
import static de.solmemex.browser.Activity.Whitelists.delete;
import static de.solmemex.browser.Activity.Whitelists.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import webview.JavascriptWhitelist;

@RunWith(RobolectricTestRunner.class)
public class Whitelist_JavascriptTest {

    @Test
    public void addedDomainRunsJavascriptUntilItsRowIsDeleted() {
        Whitelist_Javascript screen = open(Whitelist_Javascript.class);
        add(screen, "example.com");
        assertTrue(new JavascriptWhitelist(screen).isWhite("https://example.com/app"));

        // Row 0 is the only row, the domain just added.
        delete(screen, 0);
        assertEquals(0, list(screen).getAdapter().getCount());
        assertFalse(new JavascriptWhitelist(screen).isWhite("https://example.com/app"));
    }
}
