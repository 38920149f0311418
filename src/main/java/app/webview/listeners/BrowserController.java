/*
 * Callback contract through which web-view listeners hand UI work to the browser screen:
 * fullscreen views, file choosers, downloads, long-pressed links, page and navigation events, and
 * switching or closing tabs.
 */
package app.webview.listeners;

import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

public interface BrowserController {

    void onTabsChanged();

    void showCustomView(View coverView, WebChromeClient.CustomViewCallback callback);

    boolean hideCustomView();

    void onProgressChanged(int progress);

    void showFileChooser(ValueCallback<Uri[]> filePathCallback);

    void onDownloadRequested(String url);

    void onLinkLongPressed(String url);

    void onNavigationChanged();

    void onPageFinished();

    void closeTab(Tab tab);

    void switchToTab(Tab tab);
}
