package app.browser.util;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.Patterns;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.webkit.WebStorage;
import android.widget.Toast;

import java.io.File;

import app.browser.data.WebDataDao;

import web.fast.explore.browser.R;

/**
 * Clears the browser's data (cache, cookies, history, IndexedDB), names the favicon files of a
 * site and starts downloads.
 */
public class BrowserDataCleaner {

    public static void clearCache(Context context) {
        File cache = context.getCacheDir();
        File[] children = cache.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
    }

    public static void clearCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
    }

    public static void clearHistory(Context context) {
        WebDataDao dao = new WebDataDao(context);
        dao.setWritable(true);
        dao.clearHistory();
        dao.close();
    }

    /** Deletes the pages' stored data (IndexedDB, local storage) of every site. */
    public static void clearIndexedDB(Context context) {
        WebStorage.getInstance().deleteAllData();
        File webView = new File(context.getApplicationInfo().dataDir, "app_webview");
        deleteDir(new File(webView, "IndexedDB"));
        deleteDir(new File(new File(webView, "Default"), "IndexedDB"));
    }

    /** Deletes a file or a folder with everything in it; true when it is gone. */
    public static boolean deleteDir(File dir) {
        if (dir == null) {
            return true;
        }
        if (dir.isDirectory()) {
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteDir(child);
                }
            }
        }
        return dir.delete() || !dir.exists();
    }

    /**
     * The key of a site's favicon file: the host of the URL, e.g. "www.example.com" for
     * "https://www.example.com/news?id=1". The chrome client saves icons under this key and the
     * lists read them under it. Throws when the URL has no host; callers then use the URL.
     */
    public static String toFileName(String url) throws Exception {
        String host = Uri.parse(url).getHost();
        if (host == null || host.isEmpty()) {
            throw new IllegalArgumentException("no host in " + url);
        }
        return host.toLowerCase();
    }

    /** A domain typed into a whitelist, e.g. "example.com" (no scheme, no path). */
    public static boolean isValidDomain(String domain) {
        return domain != null && Patterns.DOMAIN_NAME.matcher(domain).matches();
    }

    /** Downloads the file to the public Downloads folder through the DownloadManager. */
    public static void download(Context context, String url, String contentDisposition, String mimeType) {
        String fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setMimeType(mimeType);
        String cookies = CookieManager.getInstance().getCookie(url);
        if (cookies != null) {
            request.addRequestHeader("Cookie", cookies);
        }
        request.setTitle(fileName);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
        Toast.makeText(context, R.string.toast_download_started, Toast.LENGTH_SHORT).show();
    }
}
