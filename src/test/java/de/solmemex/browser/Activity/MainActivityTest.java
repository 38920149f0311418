/*
 * Drives MainActivity, the home screen, under Robolectric: each test starts from
 * HomeScreen.freshProcess, opens the activity with an intent, taps views or menu cells through
 * HomeScreen, then checks started intents, stored preferences, broadcasts and the current tab held
 * in BrowserFragment.currentTab. Menu cells are picked by adapter position, so these tests pin the
 * main menu order: 1 bookmarks, 2 downloads, 3 night mode, 6 incognito, 7 desktop, 8 text size, 9
 * ad block, 10 skins, 11 settings, 12 share, 13 tools, 14 exit. Intents are taken with
 * getNextStartedActivity, which returns them in start order.
 */
package de.solmemex.browser.Activity;

import static de.solmemex.browser.Activity.HomeScreen.click;
import static de.solmemex.browser.Activity.HomeScreen.context;
import static de.solmemex.browser.Activity.HomeScreen.idle;
import static de.solmemex.browser.Activity.HomeScreen.latestPopup;
import static de.solmemex.browser.Activity.HomeScreen.menuCell;
import static de.solmemex.browser.Activity.HomeScreen.open;
import static de.solmemex.browser.Activity.HomeScreen.popupCell;
import static de.solmemex.browser.Activity.HomeScreen.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import app.browser.data.ExitRecordDao;
import app.browser.model.ExitRecord;
import app.fragment.BrowserFragment;
import app.webview.listeners.TabManager;
import de.solmemex.browser.App;
import de.solmemex.browser.View.NinjaWebView;
import web.fast.explore.browser.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Tabs, skin and DAOs are static, so each test resets them first; without it tab counts would
     * add up across tests.
     */
    @Before
    public void setUp() throws Exception {
        HomeScreen.freshProcess();
    }

    /**
     * The badge is read as text, so counts compare as strings such as "2".
     */
    private static String tabCount(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_tab_count)).getText().toString();
    }

    private static NinjaWebView currentPage() {
        return (NinjaWebView) BrowserFragment.currentTab;
    }

    @Test
    public void searchBarOpensTheBrowserAndPassesTheNewTabRequestOnce() {
        MainActivity activity = open(new Intent(context(), MainActivity.class).putExtra("start_with_new_tab", true));
        click(activity.findViewById(R.id.rl_search_layout));
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity2.class.getName(), search.getComponent().getClassName());
        assertTrue(search.getBooleanExtra("start_with_new_tab", false));
        assertEquals(TabManagerActivity.normalTabType, search.getIntExtra("tab_type", -1));
        assertTrue(search.getBooleanExtra("search_back_to_home", false));
        assertTrue(search.getBooleanExtra("auto_show_soft", false));

        // The second tap shows the new-tab request was used up by the first launch: this intent
        // carries start_with_new_tab set to false, read with default true so a missing extra would
        // also fail.
        click(activity.findViewById(R.id.iv_search_icon));
        Intent again = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity2.class.getName(), again.getComponent().getClassName());
        assertFalse(again.getBooleanExtra("start_with_new_tab", true));
    }

    @Test
    public void savedNormalTabsAreRestoredOnceAndCounted() {
        // Record 900 is blank and 901 has a page; exit_current_index holds a tab id, 901, not a
        // list position.
        ExitRecordDao dao = ExitRecordDao.getInstance(context());
        dao.saveExitRecord(TabManagerActivity.normalTabType, record(900, "", ""));
        dao.saveExitRecord(TabManagerActivity.normalTabType, record(901, "Example", "https://example.com/"));
        prefs().edit().putInt("exit_current_index", 901).commit();

        MainActivity activity = open();
        // Both records become tabs, so the badge reads 2.
        assertEquals("2", tabCount(activity));
        assertEquals(901, currentPage().getTabId());
        // The current tab has a page, so the browser screen reopens on it.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity2.class.getName(), browser.getComponent().getClassName());
        assertTrue(browser.getBooleanExtra("start_with_old_tab", false));

        // A create_new_tab broadcast scoped to this package adds a third tab, and
        // exit_current_index then follows the new current tab's id.
        activity.sendBroadcast(new Intent("web.fast.browser.explore.create_new_tab").setPackage(activity.getPackageName()));
        idle(100);
        assertEquals("3", tabCount(activity));
        assertEquals(currentPage().getTabId(), prefs().getInt("exit_current_index", -1));

        // Once per process: a second home screen restores nothing more.
        assertEquals("3", tabCount(open()));
    }

    @Test
    public void aRestoredBlankTabIsCurrentByItsListPosition() {
        ExitRecordDao dao = ExitRecordDao.getInstance(context());
        // Three blank records, ids 900 to 902, with 901 current: with no page to reopen, the check
        // is that the tab with id 901 and the tab at App.currentTabIndex are the same object.
        for (int id = 900; id < 903; id++) {
            dao.saveExitRecord(TabManagerActivity.normalTabType, record(id, "", ""));
        }
        prefs().edit().putInt("exit_current_index", 901).commit();

        open();
        assertEquals(901, currentPage().getTabId());
        assertEquals(currentPage(), TabManager.getTab(TabManagerActivity.normalTabType, App.currentTabIndex));
    }

    /**
     * Builds a normal-tab exit record; an empty title and url make a tab with no page.
     */
    private static ExitRecord record(int id, String title, String url) {
        ExitRecord record = new ExitRecord();
        record.setId(id);
        record.setTitle(title);
        record.setUrl(url);
        record.setSelfType(TabManagerActivity.normalTabType);
        return record;
    }

    @Test
    public void backReopensTheCurrentPageAndHomeRelaunchesHome() {
        // can_back gives a screen with one tab whose back button returns to the browser on that
        // existing tab.
        MainActivity activity = open(new Intent(context(), MainActivity.class).putExtra("can_back", true));
        assertEquals("1", tabCount(activity));
        click(activity.findViewById(R.id.rl_prv));
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity2.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra("start_with_old_tab", false));

        // Home starts MainActivity again with the normal tab type as tab_type.
        click(activity.findViewById(R.id.rl_home));
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(TabManagerActivity.normalTabType, home.getIntExtra("tab_type", -1));
    }

    @Test
    public void enginePickIsStoredShownAndBroadcast() {
        MainActivity activity = open();
        // The engine popup lists eight rows; picking row 3 stores the string "3" under
        // sp_search_engine and sets the ic_2_bing icon.
        click(activity.findViewById(R.id.iv_engine_icon));
        ViewGroup rows = latestPopup().getContentView().findViewById(R.id.ll_engine_list);
        assertEquals(8, rows.getChildCount());
        click(rows.getChildAt(3));
        assertEquals("3", prefs().getString(context().getString(R.string.sp_search_engine), null));
        ImageView icon = activity.findViewById(R.id.iv_engine_icon);
        assertEquals(R.drawable.ic_2_bing, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertFalse(latestPopup().isShowing());
        boolean sent = false;
        // Every broadcast sent through the application is kept by its shadow, so this scans them
        // for a change_engine_icon action.
        for (Intent intent : shadowOf(activity.getApplication()).getBroadcastIntents()) {
            sent |= "web.fast.browser.explore.change_engine_icon".equals(intent.getAction());
        }
        assertTrue(sent);
        // In a Chinese locale the engine is only a default: the pick stays over a relaunch.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.CHINA);
        // The finally restores the JVM-wide default locale even if open throws, so later tests do
        // not run under Locale.CHINA.
        try {
            open();
        } finally {
            Locale.setDefault(locale);
        }
        assertEquals("3", prefs().getString(context().getString(R.string.sp_search_engine), null));
    }

    @Test
    public void mainMenuCellsReachTheHomeScreenAndTogglesShowTheirState() {
        MainActivity activity = open();
        // Cells 1, 10 and 11 each start one activity, read as the next started intent.
        menuCell(activity, 1);
        assertEquals(BookMarkListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        menuCell(activity, 10);
        assertEquals(SkinActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        menuCell(activity, 11);
        assertEquals(Settings_Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Desktop mode: the preference, the page's user agent and, on reopening, the cell.
        menuCell(activity, 7);
        assertTrue(prefs().getBoolean("web_ua", false));
        assertTrue(currentPage().getSettings().getUserAgentString().contains("X11"));
        // The menu is reopened and laid out by hand, as popupCell does, so cell 7's image can be
        // read without tapping it.
        click(activity.findViewById(R.id.rl_setting));
        RecyclerView cells = latestPopup().getContentView().findViewById(R.id.recyclerview);
        cells.measure(0, 0);
        cells.layout(0, 0, 1000, 1000);
        ImageView cell = cells.findViewHolderForAdapterPosition(7).itemView.findViewById(R.id.bottom_image);
        assertEquals(R.drawable.ic_computer_version_on, shadowOf(cell.getDrawable()).getCreatedFromResId());
        // This menu was opened only to read a cell, so it is closed before menuCell opens it
        // again.
        latestPopup().dismiss();
        // Incognito: the current tab moves to the incognito list and shows the tag.
        menuCell(activity, 6);
        // Incognito also turns saveHistory off, read with default true so a missing key fails.
        assertFalse(prefs().getBoolean("saveHistory", true));
        assertEquals(TabManagerActivity.incognitoTabType, currentPage().getTabType());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.incognito_tag).getVisibility());
        // Ad blocking: one preference, sp_ad_block, default on.
        menuCell(activity, 9);
        // One tap turns sp_ad_block off; after reopening, cell 9 no longer shows the ic_no_ad_on
        // image.
        assertFalse(prefs().getBoolean(context().getString(R.string.sp_ad_block), true));
        click(activity.findViewById(R.id.rl_setting));
        cells = latestPopup().getContentView().findViewById(R.id.recyclerview);
        cells.measure(0, 0);
        cells.layout(0, 0, 1000, 1000);
        cell = cells.findViewHolderForAdapterPosition(9).itemView.findViewById(R.id.bottom_image);
        assertNotEquals(R.drawable.ic_no_ad_on, shadowOf(cell.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void refreshingTheMenuDoesNotFireItsListenerAgain() {
        MainActivity activity = open();
        // With the menu open, saveHistory is set false and the refresh broadcast sent; had the
        // refresh fired the incognito cell's listener, the tab would turn incognito, so a normal
        // tab and a hidden tag show the refresh only redraws.
        click(activity.findViewById(R.id.rl_setting));
        prefs().edit().putBoolean("saveHistory", false).commit();
        activity.sendBroadcast(new Intent("web.fast.browser.explore.main_page_notify_bottom_popu").setPackage(activity.getPackageName()));
        idle(100);
        assertEquals(TabManagerActivity.normalTabType, currentPage().getTabType());
        assertEquals(View.GONE, activity.findViewById(R.id.incognito_tag).getVisibility());
    }

    @Test
    public void toolsMenuFullScreenImagesAndSaves() {
        MainActivity activity = open();
        menuCell(activity, 13);
        // 600 ms of looper time pass before popupCell reads the latest popup, which is then the
        // tools menu.
        idle(600);
        popupCell(0);
        assertTrue(prefs().getBoolean(context().getString(R.string.full_screen), false));
        // Row 0 sets full_screen and hides the bottom bar; after 600 more ms the exit button
        // shows, and tapping it brings the bar back, hides the button and clears the preference.
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_bar).getVisibility());
        idle(600);
        View exit = activity.findViewById(R.id.exit_full_screen);
        assertEquals(View.VISIBLE, exit.getVisibility());
        click(exit);
        idle(600);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_bar).getVisibility());
        assertEquals(View.GONE, exit.getVisibility());
        assertFalse(prefs().getBoolean("full_screen", true));

        menuCell(activity, 13);
        idle(600);
        // Row 1 blocks network images on the current page.
        popupCell(1);
        assertTrue(currentPage().getSettings().getBlockNetworkImage());

        menuCell(activity, 13);
        idle(600);
        // Row 2, on a tab with no page, shows the not-available toast.
        popupCell(2);
        assertEquals(context().getString(R.string.current_page_not_available), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void textSizeIsStoredAppliedAndMarked() {
        MainActivity activity = open();
        menuCell(activity, 8);
        idle(600);
        // Row 4 of the text-size popup stores "200" as sp_fontSize and sets TextSize.LARGEST;
        // reopening marks that row with bookmark_choose.
        popupCell(4);
        assertEquals("200", prefs().getString("sp_fontSize", null));
        assertEquals(WebSettings.TextSize.LARGEST, currentPage().getSettings().getTextSize());

        menuCell(activity, 8);
        idle(600);
        View row = ((androidx.recyclerview.widget.RecyclerView) latestPopup().getContentView()
                .findViewById(R.id.recyclerview)).findViewHolderForAdapterPosition(4).itemView;
        ImageView mark = row.findViewById(R.id.iv_book_maker_select);
        assertEquals(R.drawable.bookmark_choose, shadowOf(mark.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void nightModeSwitchesToTheNightSkinAndBack() {
        // Skin 4 is set both in preferences and in App, so turning night mode off has a day skin
        // to return to.
        prefs().edit().putInt("current_skin_id", 4).commit();
        App.setSkinId(4);
        MainActivity activity = open();
        View navigation = activity.findViewById(R.id.navigation_view);

        menuCell(activity, 3);
        idle(300);
        assertTrue(prefs().getBoolean("sp_invert", false));
        // Night mode sets the skin id to -1 and paints navigation and status bar with the
        // skinnight colors; the second tap brings back skin 4 and its color.
        assertEquals(-1, App.getSkinId());
        assertEquals(context().getColor(R.color.navigation_bar_color_skinnight),
                ((ColorDrawable) navigation.getBackground()).getColor());
        assertEquals(context().getColor(R.color.colorAccent_skinnight), activity.getWindow().getStatusBarColor());

        menuCell(activity, 3);
        idle(300);
        assertFalse(prefs().getBoolean("sp_invert", true));
        assertEquals(4, App.getSkinId());
        assertEquals(context().getColor(R.color.navigation_bar_color_skin4),
                ((ColorDrawable) navigation.getBackground()).getColor());
    }

    @Test
    public void shareSendsTheAppLink() {
        MainActivity activity = open();
        // Cell 12 starts a chooser wrapping ACTION_SEND, whose text ends with the app's package
        // name.
        menuCell(activity, 12);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(activity.getPackageName()));
    }

    @Test
    public void exitFromTheMenuAndBackEndTheHomeScreen() {
        MainActivity byMenu = open();
        // Exit finishes the home screen and broadcasts browser_activity_finish; a second instance
        // checks that back also finishes it.
        menuCell(byMenu, 14);
        assertTrue(byMenu.isFinishing());
        boolean sent = false;
        for (Intent intent : shadowOf(byMenu.getApplication()).getBroadcastIntents()) {
            sent |= "browser_activity_finish".equals(intent.getAction());
        }
        assertTrue(sent);

        MainActivity byBack = open();
        byBack.onBackPressed();
        assertTrue(byBack.isFinishing());
    }

    @Test
    public void downloadsOpenTheSystemDownloadsScreen() {
        MainActivity activity = open();
        // Cell 2 starts the system downloads screen by the DownloadManager view action.
        menuCell(activity, 2);
        Intent downloads = shadowOf(activity).getNextStartedActivity();
        assertNotNull(downloads);
        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, downloads.getAction());
    }
}
