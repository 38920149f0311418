/*
 * Robolectric tests for BrowserActivity2, each starting the activity with the extras a caller
 * sends and then driving it through its views, menus, the web chrome client and the page's
 * listeners. BrowserScreen supplies the shared steps: open builds the controller, page and chrome
 * reach the current tab and its chrome client, menuCell and pageMenuRow pick entries of the main
 * menu and of a button's popup, and reset runs before and after each test. The controller is kept
 * so later intents and pause/resume cycles reach the same activity. RecordingWebView replaces the
 * current tab where a test must see find, title or archive calls.
 */
package de.solmemex.browser.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static de.solmemex.browser.Activity.BrowserScreen.chrome;
import static de.solmemex.browser.Activity.BrowserScreen.idle;
import static de.solmemex.browser.Activity.BrowserScreen.menuCell;
import static de.solmemex.browser.Activity.BrowserScreen.page;
import static de.solmemex.browser.Activity.BrowserScreen.pageMenuRow;
import static de.solmemex.browser.Activity.BrowserScreen.query;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.content.FileProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import app.browser.data.BookMarkDatabase;
import app.browser.data.MusicSearchDao;
import app.fragment.BrowserFragment;
import app.webview.listeners.TabManager;
import app.webview.listeners.UrlMessageHandler;
import de.solmemex.browser.App;
import de.solmemex.browser.View.NinjaWebView;
import web.fast.explore.browser.R;

/**
 * The browser screen's features, each started the way its callers start
 * BrowserActivity2 and driven through its views and the page's callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserActivity2Test {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set by open() so tests can deliver later intents with newIntent and run pause/resume cycles
     * on the same activity.
     */
    private ActivityController<BrowserActivity2> controller;

    /** A page whose find, title and archive calls can be seen (the platform web view does none of them here). */
    static class RecordingWebView extends NinjaWebView {
        /**
         * Each intercepted call in order: "all:" plus the search text, "down" or "up" for
         * find-next, and "archive:" plus the target path.
         */
        final List<String> calls = new ArrayList<>();

        RecordingWebView(Context context) {
            super(context, false);
        }

        @Override
        public void findAllAsync(String find) {
            calls.add("all:" + find);
        }

        @Override
        public void findNext(boolean forward) {
            calls.add(forward ? "down" : "up");
        }

        @Override
        public String getTitle() {
            // A fixed title lets the offline test predict the archive name My Page.mht and the
            // icon name My+Page.jpg.
            return "My Page";
        }

        @Override
        public void saveWebArchive(String filename) {
            calls.add("archive:" + filename);
        }
    }

    @Before
    @After
    public void reset() {
        BrowserScreen.reset();
    }

    private BrowserActivity2 open(Intent intent) {
        controller = BrowserScreen.open(intent);
        return controller.get();
    }

    private static BrowserFragment fragment(BrowserActivity2 activity) {
        // Null while no BrowserFragment is attached, as on the start page.
        return (BrowserFragment) activity.getSupportFragmentManager().findFragmentByTag(BrowserFragment.TAG);
    }

    /**
     * which is a DialogInterface.BUTTON_* constant. The latest dialog must be an AlertDialog, and
     * idle lets the click's effects run before the caller asserts.
     */
    private static void clickDialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    @Test
    public void theHomeSearchBarAndABookmarkLoadInTheCurrentTab() throws Exception {
        // the home screen's search bar (MainActivity.openSearch): the start page, then a typed search
        BrowserActivity2 activity = open(new Intent(context, BrowserActivity2.class).putExtra("start_with_new_tab", true)
                .putExtra("tab_type", TabManagerActivity.normalTabType).putExtra("search_back_to_home", true).putExtra("auto_show_soft", true));
        EditText box = activity.findViewById(R.id.et_search);
        box.setText("robolectric tests");
        // Sends the keyboard's search action, which loads the typed text in a tab.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        NinjaWebView tab = page();
        assertSame(tab, ((FrameLayout) activity.findViewById(R.id.main_content)).getChildAt(0));
        // Google is the engine here and the text is form-encoded, so the space becomes '+':
        // "robolectric tests" gives q=robolectric+tests.
        assertEquals("https://www.google.com/search?q=robolectric+tests", shadowOf(tab).getLastLoadedUrl());
        // The query is not yet stored when idle returns. The loop polls up to 100 times with 20 ms
        // sleeps, about 2 seconds, before the real assertion.
        for (int i = 0; i < 100 && !MusicSearchDao.getInstance(context).getAllQueries().contains("robolectric tests"); i++) {
            Thread.sleep(20);
        }
        assertTrue(MusicSearchDao.getInstance(context).getAllQueries().contains("robolectric tests"));

        // a bookmark, the history or a home shortcut sends its URL as "query": the same tab loads it
        controller.newIntent(query("example.com"));
        idle();
        assertSame(tab, page());
        assertEquals("https://example.com", shadowOf(tab).getLastLoadedUrl());
    }

    @Test
    public void theOldTabComesBackOverTheStartPage() {
        // the home screen's search bar shows the start page; then home's Back returns to the old tab
        open(new Intent(context, BrowserActivity2.class).putExtra("start_with_new_tab", true));
        // The start page shows without a BrowserFragment.
        assertNull(fragment(controller.get()));
        // start_with_old_tab, with clean_web_content false, brings the fragment and its earlier
        // tab back over the start page.
        controller.newIntent(new Intent(context, BrowserActivity2.class).putExtra("start_with_old_tab", true)
                .putExtra("clean_web_content", false).putExtra("search_back_to_home", true));
        idle();
        assertNotNull(fragment(controller.get()));
    }

    @Test
    public void progressTitleStarReloadBackForwardAndHome() {
        // The bookmark is stored before the activity opens. Once the title arrives and loading
        // reaches 100, the star must then show as set for this URL.
        BookMarkDatabase db = new BookMarkDatabase(context);
        db.open();
        db.insert(-1, "Example", "https://example.com", "", "", "", "01");
        db.close();
        BrowserActivity2 activity = open(query("example.com"));
        ProgressBar bar = activity.findViewById(R.id.main_progress_bar);

        // A progress below 100 shows the bar at that value.
        chrome().onProgressChanged(page(), 40);
        assertEquals(40, bar.getProgress());
        assertEquals(View.VISIBLE, bar.getVisibility());
        chrome().onReceivedTitle(page(), "Example");
        chrome().onProgressChanged(page(), 100);
        idle();
        // At 100 the bar hides and the bookmark icon switches to its on state.
        assertEquals(View.INVISIBLE, bar.getVisibility());
        assertEquals(R.drawable.ic_collect_2_top_on, shadowOf(((ImageView) activity.findViewById(R.id.iv_book_mark_icon)).getDrawable()).getCreatedFromResId());
        // at 100 the tab card gets the page as its cover
        assertNotNull(((ImageView) page().getAlbumView().findViewById(R.id.tab_card_cover)).getDrawable());

        activity.findViewById(R.id.iv_reload_action_icon).performClick();
        assertEquals(1, shadowOf(page()).getReloadInvocations());
        // Two history entries let the page go back, so Back becomes a page goBack instead of
        // leaving the screen.
        shadowOf(page()).pushEntryToHistory("https://example.com");
        shadowOf(page()).pushEntryToHistory("https://example.org");
        activity.onBackPressed();
        assertEquals(1, shadowOf(page()).getGoBackInvocations());
        activity.findViewById(R.id.rl_next).performClick();
        assertEquals(1, shadowOf(page()).getGoForwardInvocations());

        // Home starts MainActivity and passes search_back_to_home as true.
        activity.findViewById(R.id.rl_home).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("search_back_to_home", false));
    }

    @Test
    public void newTabSwitchCloseAndIncognito() {
        BrowserActivity2 activity = open(query("example.com"));
        NinjaWebView first = page();
        chrome().onReceivedTitle(first, "Example");

        // Opens the tab button's popup and taps its new-tab row, which creates a second tab and
        // shows it.
        pageMenuRow(activity, R.id.floatButton_tab, R.id.menu_newTabOpen);
        NinjaWebView second = page();
        assertNotSame(first, second);
        assertEquals(2, TabManager.getTabCount(TabManagerActivity.normalTabType));
        assertEquals(1, App.currentTabIndex);
        // The stored exit_current_index holds the new tab's id, not its position.
        assertEquals(second.getTabId(), PreferenceManager.getDefaultSharedPreferences(context).getInt("exit_current_index", 0));

        // a tap on the first tab's card shows it again
        first.getAlbumView().performClick();
        idle();
        // The card click starts an activity. The test hands that intent back through newIntent, as
        // the system would deliver it, before checking the switch.
        controller.newIntent(shadowOf(activity).getNextStartedActivity());
        idle();
        assertSame(first, page());
        assertEquals(0, App.currentTabIndex);
        FrameLayout content = activity.findViewById(R.id.main_content);
        assertSame(first, content.getChildAt(0));

        // its close button closes it and shows the other tab
        first.getAlbumView().findViewById(R.id.tab_card_close).performClick();
        idle();
        assertEquals(1, TabManager.getTabCount(TabManagerActivity.normalTabType));
        assertSame(second, page());

        // menu cell 6: the tab becomes incognito
        menuCell(activity, 6);
        // The tab moves from one type list to the other: normal drops to 0 as incognito reaches 1.
        // History saving is also switched off and the incognito tag shows.
        assertEquals(0, TabManager.getTabCount(TabManagerActivity.normalTabType));
        assertEquals(1, TabManager.getTabCount(TabManagerActivity.incognitoTabType));
        assertEquals(TabManagerActivity.incognitoTabType, second.getTabType());
        assertEquals(TabManagerActivity.incognitoTabType, MainActivity.currentTabType);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("saveHistory", true));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.incognito_tag).getVisibility());
    }

    @Test
    public void theTabCountFollowsNewAndClosedTabs() {
        BrowserActivity2 activity = open(query("example.com"));
        TextView count = activity.findViewById(R.id.tv_tab_count);
        chrome().onReceivedTitle(page(), "Example");
        pageMenuRow(activity, R.id.floatButton_tab, R.id.menu_newTabOpen);
        // The counter shows the normal tab count as text, rising to 2 with the new tab and falling
        // back to 1 when it closes.
        assertEquals("2", count.getText().toString());
        page().getAlbumView().findViewById(R.id.tab_card_close).performClick();
        idle();
        assertEquals("1", count.getText().toString());
    }

    @Test
    public void findInPageReachesThePageThroughTheBroadcasts() {
        BrowserActivity2 activity = open(query("example.com"));
        // The recording page becomes the current tab, so the find calls land where the test can
        // see them.
        RecordingWebView recording = new RecordingWebView(activity);
        BrowserFragment.currentTab = recording;

        // Menu cell 5 opens the find panel.
        menuCell(activity, 5);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_search_panel).getVisibility());
        ((EditText) activity.findViewById(R.id.main_search_box)).setText("needle");
        // Idling after typing and after each click lets the queued delivery reach the page before
        // the next step.
        idle();
        activity.findViewById(R.id.main_search_down).performClick();
        idle();
        activity.findViewById(R.id.main_search_up).performClick();
        idle();
        assertTrue(recording.calls.toString(), recording.calls.contains("all:needle"));
        // The last two entries must be the two clicks in click order. Entries before them come
        // from the typed text.
        assertEquals(List.of("down", "up"), recording.calls.subList(recording.calls.size() - 2, recording.calls.size()));
    }

    /**
     * Sends a message with the link under "url" to a UrlMessageHandler on the current page, then
     * idles so the link popup appears. The image case passes null and relies on the page's
     * hit-test result.
     */
    private void longPress(String url) {
        Message message = new UrlMessageHandler(page()).obtainMessage();
        Bundle data = new Bundle();
        data.putString("url", url);
        message.setData(data);
        message.sendToTarget();
        idle();
    }

    /**
     * Requires the latest popup to be showing, taps the row with the given id and idles so its
     * action completes.
     */
    private static void linkRow(int id) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(id).performClick();
        idle();
    }

    @Test
    public void theLinkMenuSharesOpensAndCopies() {
        BrowserActivity2 activity = open(query("example.com"));
        NinjaWebView tab = page();
        String link = "https://example.org/article";

        longPress(link);
        linkRow(R.id.link_menu_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Share goes through a chooser, and the link is the EXTRA_TEXT of the wrapped
        // EXTRA_INTENT.
        assertEquals(link, chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));

        longPress(link);
        // For a plain link the save-image row is hidden.
        assertEquals(View.GONE, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.link_menu_save_image).getVisibility());
        linkRow(R.id.link_menu_background);
        // Open in background adds a tab but keeps the current one.
        assertEquals(2, TabManager.getTabCount(TabManagerActivity.normalTabType));
        assertSame(tab, page());

        longPress(link);
        linkRow(R.id.link_menu_copy);
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        longPress(link);
        linkRow(R.id.link_menu_new_tab);
        // Open in new tab adds a third tab, makes it current and loads the link there.
        assertEquals(3, TabManager.getTabCount(TabManagerActivity.normalTabType));
        assertEquals(link, shadowOf(page()).getLastLoadedUrl());

        // an image (no link): the menu offers to save it
        shadowOf(page()).setHitTestResult(org.robolectric.shadows.ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, "https://example.org/cat.png"));
        longPress(null);
        linkRow(R.id.link_menu_save_image);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aDownloadIsConfirmedThenRequested() {
        open(query("example.com"));
        // The page's download listener is called directly. The confirm dialog must be accepted
        // before anything is queued.
        shadowOf(page()).getDownloadListener().onDownloadStart("https://example.com/files/report.pdf", "agent",
                "attachment; filename=\"report.pdf\"", "application/pdf", 1024);
        idle();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one request, titled from the content-disposition filename and stored under a
        // path ending in that name.
        assertEquals(1, shadowOf(manager).getRequestCount());
        DownloadManager.Request request = shadowOf(manager).getRequest(0);
        assertEquals("report.pdf", shadowOf(request).getTitle().toString());
        assertTrue(shadowOf(request).getDestination().toString().endsWith("report.pdf"));
    }

    @Test
    public void chromeClientPromptsSavesIconTitlesChoosesFilesAndShowsVideo() throws Exception {
        BrowserActivity2 activity = open(query("example.com"));
        // Array holders let the callbacks below write results that the test then reads.
        final boolean[] allowed = {false};
        chrome().onGeolocationPermissionsShowPrompt("https://example.com", new GeolocationPermissions.Callback() {
            @Override
            public void invoke(String origin, boolean allow, boolean retain) {
                allowed[0] = allow;
            }
        });
        idle();
        // The positive button grants the location request.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(allowed[0]);

        chrome().onReceivedIcon(page(), Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888));
        // The favicon is written to App.iconDir under the URL-encoded host plus .jpg.
        assertTrue(new File(App.iconDir, URLEncoder.encode("example.com", "UTF-8") + ".jpg").exists());
        chrome().onReceivedTitle(page(), "Example Domain");
        assertEquals("Example Domain", page().getAlbumTitle());

        final Uri[][] chosen = {null};
        // The chooser's result comes back with RESULT_OK and a data URI. The callback must receive
        // that URI as the first element of its array.
        chrome().onShowFileChooser(page(), value -> chosen[0] = value, null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://files/photo.jpg")));
        assertEquals(Uri.parse("content://files/photo.jpg"), chosen[0][0]);

        FrameLayout video = new FrameLayout(activity);
        // The view is added inside a container on the window's decor view, hence the check on the
        // parent of its parent, and the screen turns landscape. Back then takes the container off
        // again.
        chrome().onShowCustomView(video, () -> { });
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        assertSame(decor, video.getParent().getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        activity.onBackPressed();
        assertNull(video.getParent().getParent());
    }

    @Test
    public void leavingAFullScreenVideoTellsThePageAndFreesBack() {
        BrowserActivity2 activity = open(query("example.com"));
        FrameLayout frame = new FrameLayout(activity);
        VideoView video = new VideoView(activity);
        video.setFocusableInTouchMode(true);
        frame.addView(video);
        // Focus is put on a VideoView inside the frame before the frame is shown full screen.
        video.requestFocus();
        final boolean[] hidden = {false};
        chrome().onShowCustomView(frame, () -> hidden[0] = true);
        // The first Back leaves full screen and calls the page's hide callback.
        activity.onBackPressed();
        assertTrue(hidden[0]);
        // Back is no longer held by the video, so the next one leaves for MainActivity.
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPageSavedOfflineReopensFromItsFile() {
        BrowserActivity2 activity = open(query("example.com"));
        RecordingWebView recording = new RecordingWebView(activity);
        // A favicon is set so the save step has an icon to write next to the archive.
        shadowOf(recording).setFavicon(Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888));
        recording.loadUrl("example.com");
        // The recording page is added to the normal tabs and switched to, so menu cell 4 saves
        // this page.
        TabManager.addTab(activity, TabManagerActivity.normalTabType, recording);
        fragment(activity).switchToTab(recording);

        menuCell(activity, 4);
        // The archive is named from getTitle: "My Page" plus .mht in App.offlinePath. The icon
        // uses the URL-encoded title, My+Page.jpg.
        File saved = new File(App.offlinePath, "My Page.mht");
        assertTrue(recording.calls.toString(), recording.calls.contains("archive:" + saved.getAbsolutePath()));
        assertEquals(context.getString(R.string.save_offline_success), ShadowToast.getTextOfLatestToast());
        assertTrue(new File(App.iconDir, "My+Page.jpg").exists());

        // the offline list opens it again
        controller.newIntent(new Intent(context, BrowserActivity2.class).putExtra("query", saved.getAbsolutePath()).putExtra("offline", true));
        idle();
        assertEquals("file://" + saved.getAbsolutePath(), shadowOf(page()).getLastLoadedUrl());
    }

    @Test
    public void shareTheLinkShareAScreenshotAndShareAPdf() throws Exception {
        // as on a device, the public folders (the PDF's Download) lie inside the external storage
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        BrowserActivity2 activity = open(query("example.com"));
        // Menu cell 12 shares the link, and the text holds the URL and ends with the package name.
        menuCell(activity, 12);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://example.com"));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(context.getPackageName()));

        // AsyncTasks now run on the calling thread, so the screenshot is written before the share
        // intent is read.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        pageMenuRow(activity, R.id.floatButton_share, R.id.menu_shareScreenshot);
        Intent shot = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // a file leaves the app as a content URI that the receiver may read
        File file = new File(PreferenceManager.getDefaultSharedPreferences(context).getString("screenshot_path", ""));
        assertTrue(file.exists());
        // The URI comes from the FileProvider whose authority is the package name plus
        // .fileprovider, and the intent grants read access.
        assertEquals(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file), shot.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue((shot.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // A pause and resume cycle deletes the shared screenshot.
        controller.pause().resume();
        assertFalse(file.exists());

        pageMenuRow(activity, R.id.floatButton_share, R.id.menu_sharePDF);
        // The PDF step records pdf_path and sets pdf_share. The test creates the file at that path
        // itself.
        File pdf = new File(PreferenceManager.getDefaultSharedPreferences(context).getString("pdf_path", ""));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pdf_share", false));
        pdf.getParentFile().mkdirs();
        assertTrue(pdf.createNewFile());
        // The resume after the file exists shares it as application/pdf through a content URI. The
        // resume after that deletes it.
        controller.pause().resume();
        Intent pdfShare = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", pdfShare.getType());
        assertEquals("content", ((Uri) pdfShare.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        controller.pause().resume();
        assertFalse(pdf.exists());
    }

    @Test
    public void desktopModeSwitchesTheUserAgentAndReloads() {
        BrowserActivity2 activity = open(query("example.com"));
        String mobile = page().getSettings().getUserAgentString();
        // Menu cell 7 turns on desktop mode: web_ua is stored, the user agent becomes an X11 one
        // and the page reloads once.
        menuCell(activity, 7);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("web_ua", false));
        assertNotSame(mobile, page().getSettings().getUserAgentString());
        assertTrue(page().getSettings().getUserAgentString().contains("X11"));
        assertEquals(1, shadowOf(page()).getReloadInvocations());
    }
}
