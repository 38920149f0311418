/*
 * Connects WebView chrome callbacks to the wrapped NinjaWebView and its BrowserController. Page
 * progress and titles go to the view. Fullscreen custom views and file choosers go to the
 * controller. Favicons are stored in FaviconCache under a file-name form of the page URL.
 * Geolocation requests are confirmed through a dialog on the app's current activity.
 */
package app.webview.listeners;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import de.solmemex.browser.App;
import de.solmemex.browser.View.NinjaWebView;

import net.fenvaro.android.xmlparser.application.AbstractApplication;

import app.ui.DialogUtils;
import app.ui.util.FaviconCache;
import app.browser.util.BrowserDataCleaner;

public class BrowserChromeClient extends WebChromeClient {

    private final NinjaWebView webView;
    private Context context;

    public BrowserChromeClient(Context context, NinjaWebView ninjaWebView) {
        this.webView = ninjaWebView;
        this.context = context;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // The prompt needs an activity to show a dialog. With no current activity the origin is
        // denied at once, and the third argument false keeps the WebView from remembering that
        // decision.
        Activity activity = ((App) AbstractApplication.getApplication()).getCurrentActivity();
        if (activity == null) {
            callback.invoke(origin, false, false);
        } else {
            DialogUtils.showConfirmDialog(activity, "Allow location access - " + origin, new DialogUtils.ConfirmCallback() {
                @Override
                public void onConfirm(DialogInterface dialog, int which) {
                    // Grants access for this request only, because retain is false, so the same
                    // origin is prompted again next time.
                    callback.invoke(origin, true, false);
                }

                @Override
                public void onCancel(DialogInterface dialog, int which) {
                    callback.invoke(origin, false, false);
                }
            });
        }
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public void onHideCustomView() {
        // The boolean returned by hideCustomView is ignored, so the superclass call runs whether
        // or not a view was shown.
        webView.getBrowserController().hideCustomView();
        super.onHideCustomView();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        webView.updateProgress(newProgress);
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        super.onReceivedIcon(view, icon);
        if (icon == null || view == null) {
            return;
        }
        String url = view.getUrl();
        try {
            // If the conversion throws, the raw URL is kept as the cache key, so the icon is still
            // saved.
            url = BrowserDataCleaner.toFileName(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("onReceivedIcon", "url:" + url);
        FaviconCache.saveFavicon(icon, url);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // The current URL is passed with the title so the view can pair them.
        webView.updateTitle(title, view.getUrl());
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        webView.getBrowserController().showCustomView(view, callback);
        super.onShowCustomView(view, callback);
    }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        webView.getBrowserController().showFileChooser(filePathCallback);
        // Returning true tells the WebView that the chooser is handled here. The controller now
        // holds filePathCallback and has to call onReceiveValue on it, with null on cancel, before
        // another chooser can open.
        return true;
    }
}
