/*
 * Sits between a NinjaWebView and its page loads. Each main-frame request and each page start
 * records the page URL, which decides whether the page's subrequests are checked against the ad
 * hosts. Each page start and each link kept in the web view re-applies the JavaScript and cookie
 * settings for that URL. intent:, mailto: and tel: links go to other apps instead of loading.
 * Finished pages and history updates are passed to the web view's browser controller when it has
 * one.
 */
package app.webview.listeners;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.solmemex.browser.View.NinjaWebView;

import java.io.ByteArrayInputStream;
import java.net.URISyntaxException;

import webview.JavascriptWhitelist;

import web.fast.explore.browser.R;

/**
 * Blocks requests to ad hosts, applies the JavaScript and cookie whitelists per page, reports
 * finished pages and navigation to the controller, and hands intent:, mailto: and tel: links to
 * other apps.
 */
public class BrowserWebViewClient extends WebViewClient {

    private final Context context;
    private final NinjaWebView webView;
    private final SharedPreferences sp;
    private final AdBlockWhitelistStore adBlock;
    private final CookieWhitelistStore cookieWhitelist;
    private final JavascriptWhitelist javascriptWhitelist;

    // Requests arrive on a background thread, where the web view must not be asked for its URL.
    private volatile String pageUrl = null;

    public BrowserWebViewClient(Context context, NinjaWebView ninjaWebView) {
        this.context = context;
        this.webView = ninjaWebView;
        this.sp = PreferenceManager.getDefaultSharedPreferences(context);
        // The stores' sets are static, so building a new client reloads the whitelists from the
        // database for every existing client too.
        this.adBlock = new AdBlockWhitelistStore(context);
        this.cookieWhitelist = new CookieWhitelistStore(context);
        this.javascriptWhitelist = new JavascriptWhitelist(context);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Also set here, so the ad-block check and the settings below follow the page that is
        // starting.
        pageUrl = url;
        applyWhitelists(url);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The controller may be null, and then nothing is reported.
        if (webView.getBrowserController() != null) {
            webView.getBrowserController().onPageFinished();
        }
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);
        if (webView.getBrowserController() != null) {
            webView.getBrowserController().onNavigationChanged();
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        // Only main-frame requests change the page URL, so a subresource or iframe request is
        // judged by the page that holds it.
        if (request.isForMainFrame()) {
            pageUrl = url;
        }
        if (sp.getBoolean(context.getString(R.string.sp_ad_block), true)
                && (pageUrl == null || !adBlock.isWhite(pageUrl))
                && adBlock.isAd(url)) {
            // The empty body answers the request in place of the network.
            return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream("".getBytes()));
        }
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return handleUrl(request.getUrl().toString());
    }

    /**
     * Older API levels call this overload instead; both overloads share handleUrl.
     */
    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return handleUrl(url);
    }

    /**
     * Returns true when the link went to another app, false to let the web view load it.
     */
    private boolean handleUrl(String url) {
        if (url.startsWith("intent:")) {
            try {
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                // With BROWSABLE added and the component and selector cleared, the link cannot
                // name a specific target and only activities that accept browser links may take
                // it.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                try {
                    startOutside(intent);
                } catch (ActivityNotFoundException e) {
                    // No app takes the link: the page's own fallback URL is shown if it has one.
                    String fallback = intent.getStringExtra("browser_fallback_url");
                    if (fallback != null) {
                        webView.loadUrl(fallback);
                    }
                }
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            // Returns true even when parsing fails or there is neither an app nor a fallback, so
            // intent: URLs never load in the web view.
            return true;
        }
        if (url.startsWith("mailto:") || url.startsWith("tel:")) {
            // mailto: opens a compose screen; tel: only opens the dialer with the number filled
            // in.
            String action = url.startsWith("mailto:") ? Intent.ACTION_SENDTO : Intent.ACTION_DIAL;
            try {
                startOutside(new Intent(action, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            return true;
        }
        // A link that stays in the web view gets that URL's settings before it loads.
        applyWhitelists(url);
        return false;
    }

    private void startOutside(Intent intent) {
        // The flag lets the start work when context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * A whitelisted site gets JavaScript and cookies even when the settings turn them off.
     */
    private void applyWhitelists(String url) {
        // The whitelist only widens the setting: with it on (default) every page runs JavaScript,
        // and with it off only whitelisted sites do.
        boolean javascript = sp.getBoolean(context.getString(R.string.sp_javascript), true) || javascriptWhitelist.isWhite(url);
        webView.getSettings().setJavaScriptEnabled(javascript);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(javascript);
        boolean cookies = sp.getBoolean(context.getString(R.string.sp_cookies), true) || cookieWhitelist.isWhite(url);
        // CookieManager is process-wide, so this choice holds for every web view until the next
        // call.
        CookieManager.getInstance().setAcceptCookie(cookies);
    }
}
