/*
 * Exercises browser data helpers under Robolectric: favicon files keyed by site, the domain check
 * used for whitelist input, listing and clearing saved offline pages, and a download started from
 * a page. The favicon test writes through FaviconCache and reads back through the same path rule a
 * list adapter uses, so both sides must agree on BrowserDataCleaner.toFileName. The download test
 * sets up an activity first, confirms the dialog the listener shows, and then inspects the request
 * that the shadow DownloadManager recorded.
 */
package app.browser.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import de.solmemex.browser.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.URLEncoder;
import java.util.List;

import app.model.OfflineWebItem;
import app.ui.util.FaviconCache;
import app.webview.listeners.DownloadStartListener;
import util.ImageLoader;

@RunWith(RobolectricTestRunner.class)
public class BrowserDataCleanerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** The path a list adapter builds for a bookmark or history URL. */
    private static String iconPath(String url) {
        // If toFileName throws, the raw URL is used unchanged; the name is then URL-encoded and
        // given a .jpg suffix under App.iconDir.
        String filename = url;
        try {
            filename = BrowserDataCleaner.toFileName(filename);
        } catch (Exception ignored) {
        }
        return App.iconDir + File.separator + URLEncoder.encode(filename) + ".jpg";
    }

    @Test
    public void faviconSavedForAPageIsFoundForEveryPageOfTheSite() throws Exception {
        // BrowserChromeClient.onReceivedIcon keys the icon by the page URL's domain.
        Bitmap icon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // The icon is saved under the key for a mixed-case www URL with a query. The next lines
        // look it up through a different lowercase path on the same host, so toFileName must
        // reduce both URLs to the same name.
        FaviconCache.saveFavicon(icon, BrowserDataCleaner.toFileName("https://www.Example.com/news?id=1"));

        String path = iconPath("https://www.example.com/other/page");
        assertTrue(new File(path).exists());
        ImageView view = new ImageView(context);
        ImageLoader.load(context, path, android.R.drawable.ic_menu_help, view);
        assertTrue(view.getDrawable() instanceof BitmapDrawable);
        // A different domain has no icon file, so the key is per site and not shared across sites.
        assertFalse(new File(iconPath("https://example.org/")).exists());
    }

    @Test
    public void whitelistInputMustBeABareDomain() {
        assertTrue(BrowserDataCleaner.isValidDomain("example.com"));
        assertTrue(BrowserDataCleaner.isValidDomain("news.example.co.uk"));
        // A scheme or a path makes the input invalid, and so does a name with no dot, as in
        // example.
        assertFalse(BrowserDataCleaner.isValidDomain("https://example.com/"));
        assertFalse(BrowserDataCleaner.isValidDomain("example"));
    }

    @Test
    public void offlinePagesAreListedNewestFirstAndCleared() throws Exception {
        File older = new File(App.offlinePath, "Older page.mht");
        File newer = new File(App.offlinePath, "Newer page.mht");
        assertTrue(older.createNewFile() && newer.createNewFile());
        // Explicit modification times fix the order, so the newer file must come first whatever
        // order the directory listing returns.
        older.setLastModified(1_000_000L);
        newer.setLastModified(2_000_000L);
        // A file with another extension sits in the same folder and must not be listed when asking
        // for mht.
        new File(App.offlinePath, "notes.txt").createNewFile();

        List<OfflineWebItem> items = FaviconCache.listOfflineFiles(context, "mht");
        assertEquals(2, items.size());
        assertEquals("Newer page.mht", items.get(0).getTitle());
        // The title keeps the full file name with its extension, and the path is absolute.
        assertEquals(newer.getAbsolutePath(), items.get(0).getFilePath());

        FaviconCache.deleteOfflineFiles(context);
        assertTrue(FaviconCache.listOfflineFiles(context, "mht").isEmpty());
    }

    @Test
    public void downloadConfirmedOnTheScreenInFrontGoesToDownloads() {
        Robolectric.buildActivity(Activity.class).setup();
        // The call passes a null content disposition, application/pdf and a length of 10. The
        // message check shows that the dialog ends with the file name taken from the URL's last
        // path segment.
        new DownloadStartListener(context).onDownloadStart("https://example.com/files/report.pdf", "UA",
                null, "application/pdf", 10);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().endsWith("report.pdf"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Drains the main looper so any work posted by the click has run before the
        // DownloadManager shadow is read.
        ShadowLooper.idleMainLooper();

        ShadowDownloadManager downloads = shadowOf(context.getSystemService(DownloadManager.class));
        assertEquals(1, downloads.getRequestCount());
        DownloadManager.Request request = null;
        // The test does not rely on which id the shadow assigned, so it probes ids 0 to 2 until
        // one returns a request.
        for (long id = 0; request == null && id < 3; id++) {
            request = downloads.getRequest(id);
        }
        ShadowDownloadManager.ShadowRequest shadow = shadowOf(request);
        assertEquals("report.pdf", shadow.getTitle().toString());
        // Both the title and the destination path end in the file name, report.pdf.
        assertTrue(shadow.getDestination().getPath().endsWith("/report.pdf"));
    }
}
