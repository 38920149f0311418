/*
 * Checks AdBlockWhitelistStore's host matching and its persistence. Domains are added and removed
 * through one instance and read back through new ones, so the checks go through storage rather
 * than through one object's state. A WebDataDao switched to read-only shows the raw stored domain
 * list. The cookie and JavaScript whitelists confirm that the lists are separate. A second test
 * checks ad hosts against the list shipped with the app.
 */
package app.webview.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.browser.data.WebDataDao;
import webview.JavascriptWhitelist;

@RunWith(RobolectricTestRunner.class)
public class AdBlockWhitelistStoreTest {

    @Test
    public void whitelistMatchesTheHostOfAWholeUrl() {
        Context context = RuntimeEnvironment.getApplication();
        // The browser's quick toggle stores the host without "www.".
        new AdBlockWhitelistStore(context).addDomain("example.com");

        AdBlockWhitelistStore store = new AdBlockWhitelistStore(context);
        // Subdomains of the stored host match, whatever the scheme, path or query.
        assertTrue(store.isWhite("https://www.example.com/news?id=1"));
        assertTrue(store.isWhite("http://m.example.com/"));
        // Neither a host that only starts with the domain, nor one that ends in its letters
        // without a dot before them, may match.
        assertFalse(store.isWhite("https://example.com.evil.net/"));
        assertFalse(store.isWhite("https://notexample.com/"));
        // A URL with no host is not whitelisted.
        assertFalse(store.isWhite("about:blank"));

        // The three lists are kept apart.
        assertFalse(new CookieWhitelistStore(context).isWhite("https://example.com/"));
        assertFalse(new JavascriptWhitelist(context).isWhite("https://example.com/"));

        WebDataDao dao = new WebDataDao(context);
        dao.setWritable(false);
        // There is exactly one entry, stored just as it was given.
        assertEquals(List.of("example.com"), dao.getWhitelistDomains());
        dao.close();

        store.removeDomain("example.com");
        // A fresh store no longer sees the removed domain.
        assertFalse(new AdBlockWhitelistStore(context).isWhite("https://example.com/"));
    }

    @Test
    public void adHostsComeFromTheShippedList() {
        AdBlockWhitelistStore store = new AdBlockWhitelistStore(RuntimeEnvironment.getApplication());
        assertTrue(store.isAd("https://securepubads.g.doubleclick.net/tag/js/gpt.js"));
        assertTrue(store.isAd("https://pagead2.googlesyndication.com/pagead/show_ads.js"));
        assertFalse(store.isAd("https://www.wikipedia.org/"));
    }
}
