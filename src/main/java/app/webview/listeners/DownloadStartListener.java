/*
 * Receives WebView download requests and passes the URL, content disposition and MIME type to
 * BrowserDataCleaner.download. The user agent and content length are not forwarded.
 */
package app.webview.listeners;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;

import de.solmemex.browser.App;

import net.fenvaro.android.xmlparser.application.AbstractApplication;

import app.ui.DialogUtils;
import app.browser.util.BrowserDataCleaner;

import web.fast.explore.browser.R;

// Asks for confirmation when an activity is available, otherwise downloads directly
public class DownloadStartListener implements DownloadListener {
    private final Context context;

    public DownloadStartListener(Context context) {
        this.context = context;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Activity activity = ((App) AbstractApplication.getApplication()).getCurrentActivity();
        if (activity != null) {
            // The dialog title appends the file name that URLUtil.guessFileName derives from the
            // URL, the Content-Disposition header and the MIME type. For example, a URL ending in
            // "/report.pdf" with no disposition header shows "report.pdf".
            DialogUtils.showConfirmDialog(activity, activity.getString(R.string.dialog_title_download) + " - " + URLUtil.guessFileName(url, contentDisposition, mimetype), new DialogUtils.ConfirmCallback() {
                @Override
                public void onConfirm(DialogInterface dialog, int which) {
                    // The download runs through the activity captured when the dialog was shown,
                    // not the stored context.
                    BrowserDataCleaner.download(activity, url, contentDisposition, mimetype);
                }

                @Override
                public void onCancel(DialogInterface dialog, int which) {
                }
            });
        } else if (context != null) {
            // If there is no activity and the context is null, the request is dropped without any
            // download.
            BrowserDataCleaner.download(context, url, contentDisposition, mimetype);
        }
    }
}
