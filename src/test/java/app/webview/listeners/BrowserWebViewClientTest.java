/*
 * Checks that the WebViewClient a NinjaWebView installs on itself blocks ad requests, unless the
 * page that started loading is whitelisted. Each test first calls onPageStarted to give the client
 * the current page. It then passes a hand-built WebResourceRequest for the same ad script URL to
 * shouldInterceptRequest.
 */
package app.webview.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import java.util.Collections;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.solmemex.browser.View.NinjaWebView;

@RunWith(RobolectricTestRunner.class)
public class BrowserWebViewClientTest {

    /**
     * Ad script URL used by both tests: the first expects it blocked, the second expects it let
     * through.
     */
    private static final String AD_URL = "https://securepubads.doubleclick.net/tag/js/gpt.js";

    private Context context;
    private NinjaWebView webView;
    private BrowserWebViewClient client;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        webView = new NinjaWebView(context, false);
        // The client comes from the shadow, so the test exercises the one the view set up for
        // itself.
        client = (BrowserWebViewClient) shadowOf(webView).getWebViewClient();
    }

    @Test
    public void anAdHostGetsAnEmptyResponse() throws Exception {
        // Sets the page whose host decides whitelisting before any subrequest is checked.
        client.onPageStarted(webView, "https://news.example.org/", null);

        WebResourceResponse response = client.shouldInterceptRequest(webView, request(AD_URL));

        assertNotNull(response);
        // read() returning -1 on the first byte means the response body is empty.
        assertEquals(-1, response.getData().read());
    }

    @Test
    public void aWhitelistedPageLoadsItsAds() {
        // It is the page's host that is whitelisted, not the ad host, and that lets the ad
        // through.
        new AdBlockWhitelistStore(context).addDomain("news.example.org");
        client.onPageStarted(webView, "https://news.example.org/", null);

        // null means the request is not intercepted.
        assertNull(client.shouldInterceptRequest(webView, request(AD_URL)));
    }

    private static WebResourceRequest request(final String url) {
        // Apart from the URL, every field describes a plain GET subresource request with no
        // headers and no user gesture.
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return false;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return false;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }
}
