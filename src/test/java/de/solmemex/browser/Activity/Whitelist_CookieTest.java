/*
 * Checks the cookie whitelist screen's add results through the toast it shows: a valid new domain,
 * an invalid one and a duplicate each give their own message, and only the valid one adds a row.
 * It then deletes a row and checks that the store no longer reports that domain.
 */
package de.solmemex.browser.Activity;

import static de.solmemex.browser.Activity.SettingsScreens.open;
import static de.solmemex.browser.Activity.Whitelists.add;
import static de.solmemex.browser.Activity.Whitelists.delete;
import static de.solmemex.browser.Activity.Whitelists.list;
import static de.solmemex.browser.Activity.Whitelists.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.webview.listeners.CookieWhitelistStore;

import web.fast.explore.browser.R;

@RunWith(RobolectricTestRunner.class)
public class Whitelist_CookieTest {

    @Test
    public void addedDomainIsWhitelistedInvalidAndDuplicateRefusedDeletedIsNot() {
        Whitelist_Cookie screen = open(Whitelist_Cookie.class);
        // A first domain lets the test show that deleting one row leaves the other in place.
        add(screen, "first.org");

        assertEquals(screen.getString(R.string.toast_add_whitelist_successful), add(screen, "example.com"));
        // The newest domain is row 0, so rows run from most recent to oldest.
        assertEquals("example.com", row(screen, 0));
        // A www subdomain with a path also matches the stored example.com.
        assertTrue(new CookieWhitelistStore(screen).isWhite("https://www.example.com/page"));

        assertEquals(screen.getString(R.string.toast_invalid_domain), add(screen, "not a domain"));
        assertEquals(screen.getString(R.string.toast_domain_already_exists), add(screen, "example.com"));
        // Two rows, first.org and example.com: the refused adds left nothing behind.
        assertEquals(2, list(screen).getAdapter().getCount());

        delete(screen, 0);
        assertEquals("first.org", row(screen, 0));
        assertFalse(new CookieWhitelistStore(screen).isWhite("https://example.com/"));
    }
}
