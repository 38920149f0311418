/*
 * Shows that the ad-block switch on the data screen takes effect in a web view client built before
 * the switch was flipped, and that three rows open the whitelist screens. The client is asked to
 * intercept a request to an ad host; a non-null response means the request was blocked and null
 * means it goes through. The same client answers differently after the tap, so the test only
 * passes if the client reads the preference when each request arrives.
 */
package de.solmemex.browser.Activity;

import static de.solmemex.browser.Activity.SettingsScreens.nextStarted;
import static de.solmemex.browser.Activity.SettingsScreens.open;
import static de.solmemex.browser.Activity.SettingsScreens.prefs;
import static de.solmemex.browser.Activity.SettingsScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.net.Uri;
import android.webkit.WebResourceRequest;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.webview.listeners.BrowserWebViewClient;

import web.fast.explore.browser.R;

@RunWith(RobolectricTestRunner.class)
public class Settings_DataActivityTest {

    @Test
    public void adBlockSwitchReachesTheWebViewAndEntriesOpenTheWhitelists() {
        Settings_DataActivity screen = open(Settings_DataActivity.class);
        BrowserWebViewClient client = new BrowserWebViewClient(screen, null);
        assertNotNull(client.shouldInterceptRequest(null, request("https://doubleclick.net/ad.js")));

        tap(screen, screen.getString(R.string.sp_ad_block));
        // The read uses true as its default, so only a stored false passes; a missing key would
        // fail.
        assertFalse(prefs(screen).getBoolean(screen.getString(R.string.sp_ad_block), true));
        assertNull(client.shouldInterceptRequest(null, request("https://doubleclick.net/ad.js")));

        tap(screen, "SETTING_WHITELIST_JAVASCRIPT");
        assertEquals(Whitelist_Javascript.class.getName(), nextStarted(screen).getComponent().getClassName());
        tap(screen, "SETTING_WHITELIST_COOKIE");
        assertEquals(Whitelist_Cookie.class.getName(), nextStarted(screen).getComponent().getClassName());
        tap(screen, "SETTING_WHITELIST_AD_BLOCK");
        assertEquals(Whitelist_AdBlock.class.getName(), nextStarted(screen).getComponent().getClassName());
    }

    /**
     * A minimal request for shouldInterceptRequest: a sub-resource GET with no headers, no
     * redirect and no gesture, in which only the URL varies.
     */
    private static WebResourceRequest request(final String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}
