/*
 * Drives the main browser activity through the BrowserScreen helpers. Each test opens it on a
 * query, taps floating buttons and menu rows, and reads the Dialog sheets they raise. The checks
 * cover pull-to-refresh, the overview of start sites and history, and a bookmark that carries an
 * encrypted login. They also cover the quick toggles for the ad and cookie whitelists, JavaScript,
 * inverted colours and font, and the page menu with click and swipe gestures on the nav button.
 * State lives in the database, the default SharedPreferences and the static tab lists, so
 * BrowserScreen.reset runs both before and after every test.
 */
package app.fragment;

import static de.solmemex.browser.Activity.BrowserScreen.click;
import static de.solmemex.browser.Activity.BrowserScreen.idle;
import static de.solmemex.browser.Activity.BrowserScreen.open;
import static de.solmemex.browser.Activity.BrowserScreen.page;
import static de.solmemex.browser.Activity.BrowserScreen.pageMenuRow;
import static de.solmemex.browser.Activity.BrowserScreen.query;
import static de.solmemex.browser.Activity.BrowserScreen.sheet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Map;

import app.browser.data.BookMarkDatabase;
import app.browser.data.HistoryItem;
import app.browser.data.WebDataDao;
import app.key.SavedKeyReader;
import app.ui.AlbumItem;
import app.ui.util.BrowserUtils;
import app.webview.listeners.AdBlockWhitelistStore;
import app.webview.listeners.CookieWhitelistStore;
import app.webview.listeners.TabManager;
import de.solmemex.browser.Activity.BrowserActivity2;
import de.solmemex.browser.Activity.BrowserScreen;
import de.solmemex.browser.Activity.Settings_Activity;
import de.solmemex.browser.Activity.TabManagerActivity;
import de.solmemex.browser.View.MySwipeRefreshLayout;
import web.fast.explore.browser.R;

/**
 * The sheets of the browser screen: overview, quick toggles, page menu and nav button gestures.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserFragmentSheetsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

    @Before
    public void setUp() {
        BrowserScreen.reset();
        BrowserUtils.initDefaultSettings(context); // what the app's first start does: the key of saved logins
    }

    @After
    public void tearDown() {
        BrowserScreen.reset();
    }

    /**
     * Calls the long-click listener directly, with a null view and the position doubling as the
     * id. It then drains the looper so the sheet it opens is showing.
     */
    private static void longPress(AdapterView<?> list, int position) {
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        idle();
    }

    /**
     * Builds the row view from the adapter so performItemClick receives a real view, and passes
     * the position as the id too.
     */
    private static void tap(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    @Test
    public void pullToRefreshReloadsOnlyFromTheTopOfThePage() throws Exception {
        BrowserActivity2 activity = open(query("https://example.com/")).get();
        MySwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_refresh);
        // At scroll position 0 the layout reports that its child cannot scroll up; after scrolling
        // down 100 pixels it reports that it can.
        assertFalse(swipe.canChildScrollUp());
        page().scrollTo(0, 100);
        assertTrue(swipe.canChildScrollUp());

        // Reads the refresh listener from SwipeRefreshLayout's private mListener field and invokes
        // it directly instead of simulating a drag.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The callback must reload the page exactly once and leave the spinner off.
        assertEquals(1, shadowOf(page()).getReloadInvocations());
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void startSitesAndHistoryInTheOverview() {
        // One start site and one history entry are written before the activity opens, so the
        // overview has something to list.
        WebDataDao dao = new WebDataDao(context);
        dao.setWritable(true);
        dao.addSite(new AlbumItem("Wiki", "https://wikipedia.org", "wiki.png", 0));
        dao.addHistory(new HistoryItem("Old page", "https://old.example", System.currentTimeMillis()));
        dao.close();
        BrowserActivity2 activity = open(query("example.com")).get();

        // Opens the tab button's sheet and picks its preview row, which raises the overview
        // dialog.
        pageMenuRow(activity, R.id.floatButton_tab, R.id.menu_tabPreview);
        Dialog overview = sheet();
        assertTrue(overview.isShowing());
        GridView grid = overview.findViewById(R.id.home_grid_2);
        // A long press on the first tile opens a context sheet. Its edit row opens a text dialog,
        // and OK there saves the new title.
        longPress(grid, 0);
        click(sheet(), R.id.menu_contextList_edit);
        ((EditText) sheet().findViewById(R.id.dialog_edit)).setText("Wikipedia");
        click(sheet(), R.id.action_ok);
        // The DAO is switched to read-only for the query; the title read back must be the edited
        // one.
        dao.setWritable(false);
        assertEquals("Wikipedia", dao.getStartSites(context).get(0).getTitle());

        // Tapping the tile loads its URL into the page and closes the overview.
        tap(grid, 0);
        assertEquals("https://wikipedia.org", shadowOf(page()).getLastLoadedUrl());
        assertFalse(overview.isShowing());

        // The history tab fills the same list view with the single stored entry. Deleting it
        // empties both the list and the history table.
        click(overview, R.id.open_history_2);
        ListView list = overview.findViewById(R.id.home_list_2);
        assertEquals(1, list.getCount());
        longPress(list, 0);
        click(sheet(), R.id.menu_contextList_delete);
        assertEquals(0, list.getCount());
        assertTrue(dao.getHistory().isEmpty());
        dao.close();
    }

    @Test
    public void aBookmarkWithASavedLogin() throws Exception {
        // The key comes from the saved_key preference written by initDefaultSettings. The login
        // name and password below are stored encrypted with it.
        SavedKeyReader key = SavedKeyReader.fromKey(prefs.getString("saved_key", ""));
        BookMarkDatabase db = new BookMarkDatabase(context);
        db.open();
        // The encrypted login name and password go into their columns. The last argument lands in
        // pass_creation, the column that the colour pick further down updates.
        db.insert(-1, "Mail", "https://mail.example", key.encrypt("alice"), "", key.encrypt("secret"), "04");
        BrowserActivity2 activity = open(query("example.com")).get();
        pageMenuRow(activity, R.id.floatButton_tab, R.id.menu_tabPreview);
        Dialog overview = sheet();
        click(overview, R.id.open_bookmark_2);
        ListView list = overview.findViewById(R.id.home_list_2);

        // a tap opens it and offers its login in a notification
        tap(list, 0);
        assertEquals("https://mail.example", shadowOf(page()).getLastLoadedUrl());
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Sending the first action of the first notification puts the decrypted login name on the
        // clipboard.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        notification.actions[0].actionIntent.send();
        idle();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("alice", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // edit: the editor shows the login and saves a new password encrypted
        longPress(list, 0);
        click(sheet(), R.id.menu_contextList_edit);
        Dialog editor = sheet();
        // The editor shows the login name decrypted. The new password is stored encrypted in
        // pass_attachment, so it is decrypted before the comparison.
        assertEquals("alice", ((EditText) editor.findViewById(R.id.pass_userName)).getText().toString());
        ((EditText) editor.findViewById(R.id.pass_userPW)).setText("better");
        click(editor, R.id.action_ok);
        assertFalse(editor.isShowing());
        Cursor cursor = db.queryAll(activity, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("better", key.decrypt(cursor.getString(cursor.getColumnIndexOrThrow("pass_attachment"))));
        cursor.close();
        // the editor's icon selector shows the colour picker, and a pick is saved
        longPress(list, 0);
        click(sheet(), R.id.menu_contextList_edit);
        click(sheet(), R.id.ib_icon);
        GridView colours = sheet().findViewById(R.id.grid_filter);
        // Picking position 1 in the colour grid is expected to store 02 in pass_creation.
        colours.performItemClick(null, 1, 1);
        cursor = db.queryAll(activity, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("02", cursor.getString(cursor.getColumnIndexOrThrow("pass_creation")));
        cursor.close();
        // filter by that colour
        click(overview, R.id.open_menu);
        // The filter grid uses the same positions. Choosing position 1 saves 02 as filter_passBY
        // and leaves only the matching bookmark in the list.
        click(sheet(), R.id.bookmark_filter);
        ((GridView) sheet().findViewById(R.id.grid_filter)).performItemClick(null, 1, 1);
        assertEquals("02", prefs.getString("filter_passBY", ""));
        assertEquals(1, list.getCount());

        // sort by colour, set as home page, delete
        click(overview, R.id.open_menu);
        click(sheet(), R.id.bookmark_sort);
        // Sorting by icon saves the value icon under sortDBB.
        click(sheet(), R.id.dialog_sortIcon);
        assertEquals("icon", prefs.getString("sortDBB", ""));
        longPress(list, 0);
        // The favourite action stores this bookmark's URL as favoriteURL.
        click(sheet(), R.id.menu_contextList_fav);
        assertEquals("https://mail.example", prefs.getString("favoriteURL", ""));
        longPress(list, 0);
        click(sheet(), R.id.menu_contextList_delete);
        // Delete removes the row both from the database and from the list.
        assertFalse(db.containsUrl("https://mail.example"));
        assertEquals(0, list.getCount());
        db.close();
    }

    /**
     * A minimal request for a GET that is not for the main frame, with no headers, no gesture and
     * no redirect. It is used to feed shouldInterceptRequest directly.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void quickTogglesWhitelistTheSiteSoItsAdsPass() {
        // With nav_position set to 1, the left nav button is shown and the right one hidden, as
        // the visibility checks confirm.
        prefs.edit().putString("nav_position", "1").apply();
        BrowserActivity2 activity = open(query("example.com")).get();
        View fab = activity.findViewById(R.id.fab_imageButtonNav_left);
        assertEquals(View.VISIBLE, fab.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fab_imageButtonNav_right).getVisibility());
        WebViewClient client = shadowOf(page()).getWebViewClient();
        // The client is told that a page on example.com has started before the ad request is
        // intercepted. A non-null response means that request is blocked.
        client.onPageStarted(page(), "https://example.com/", null);
        WebResourceRequest ad = request("https://ads.doubleclick.net/banner.js");
        assertNotNull("blocked", client.shouldInterceptRequest(page(), ad));

        // A long press on the nav button opens the quick toggles sheet.
        fab.performLongClick();
        idle();
        Dialog toggles = sheet();
        // The ad-block toggle whitelists the site only for ads; the cookie whitelist stays
        // unchanged until its own toggle is pressed.
        click(toggles, R.id.imageButton_ab);
        assertTrue(new AdBlockWhitelistStore(context).isWhite("https://example.com/"));
        assertFalse(new CookieWhitelistStore(context).isWhite("https://example.com/"));
        // With the site whitelisted, the same ad request now returns null and passes through.
        assertNull("whitelisted site passes", client.shouldInterceptRequest(page(), ad));
        click(toggles, R.id.imageButton_cookie);
        assertTrue(new CookieWhitelistStore(context).isWhite("https://example.com/"));

        ((CheckBox) toggles.findViewById(R.id.switch_js)).setChecked(false);
        // Invert saves sp_invert and shows the night overlay at once; the font toggle opens the
        // settings screen.
        click(toggles, R.id.toggle_invert);
        assertTrue(prefs.getBoolean("sp_invert", false));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.night_view).getVisibility());
        click(toggles, R.id.toggle_font);
        assertEquals(Settings_Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // After OK, JavaScript is disabled on the page as the switch was unchecked above, the page
        // has reloaded once, and the sheet is closed.
        click(toggles, R.id.action_ok);
        assertFalse(page().getSettings().getJavaScriptEnabled());
        assertEquals(1, shadowOf(page()).getReloadInvocations());
        assertFalse(toggles.isShowing());
    }

    /**
     * A synthetic leftward drag from x=400 through 250 to 100 at a fixed y of 50, sent as three
     * events 10 ms apart.
     */
    private static void swipeLeft(View view) {
        long start = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 400, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + 10, MotionEvent.ACTION_MOVE, 250, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + 20, MotionEvent.ACTION_UP, 100, 50, 0));
        idle();
    }

    @Test
    public void pageMenuRowsAndNavButtonGestures() {
        // The gesture preference is set before the activity reads its settings. The swipe further
        // down is then expected to leave two normal tabs.
        prefs.edit().putString("setting_gesture_nav_left", "09").apply();
        BrowserActivity2 activity = open(query("example.com")).get();
        View fab = activity.findViewById(R.id.fab_imageButtonNav_right);

        // A click on the right nav button opens the page menu. Its save tab shows the bookmark row
        // and hides the new-tab row.
        fab.performClick();
        Dialog menu = sheet();
        click(menu, R.id.floatButton_save);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.menu_saveBookmark).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.menu_newTabOpen).getVisibility());
        click(menu, R.id.menu_saveBookmark);
        assertFalse(menu.isShowing());
        BookMarkDatabase db = new BookMarkDatabase(context);
        db.open();
        assertTrue(db.containsUrl("https://example.com"));
        db.close();

        // pageMenuRow opens a float button's tab and clicks one of its rows in a single step; here
        // the page is added to the start sites.
        pageMenuRow(activity, R.id.floatButton_save, R.id.menu_saveStart);
        WebDataDao dao = new WebDataDao(context);
        dao.setWritable(false);
        assertTrue(dao.hasSite("https://example.com"));
        dao.close();
        pageMenuRow(activity, R.id.floatButton_more, R.id.menu_settings);
        assertEquals(Settings_Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        swipeLeft(fab);
        assertEquals(2, TabManager.getTabCount(TabManagerActivity.normalTabType));

        // Quit first shows a confirmation text, and OK there finishes the activity.
        pageMenuRow(activity, R.id.floatButton_tab, R.id.menu_quit);
        assertEquals(context.getString(R.string.toast_quit), ((android.widget.TextView) sheet().findViewById(R.id.dialog_text)).getText().toString());
        click(sheet(), R.id.action_ok);
        assertTrue(activity.isFinishing());
    }
}
