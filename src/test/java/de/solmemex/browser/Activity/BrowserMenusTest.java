/*
 * Robolectric tests for the browser screen's menus. Each opens BrowserActivity2 on example.com,
 * taps a button or menu cell, then checks the stored preference and what the screen or page shows.
 * Two tests also open MainActivity through HomeScreen, to see that a choice made here appears in
 * the home menu. reset runs before and after each test and puts the skin id back to 1, since the
 * night mode test changes it.
 */
package de.solmemex.browser.Activity;

import static de.solmemex.browser.Activity.BrowserScreen.idle;
import static de.solmemex.browser.Activity.BrowserScreen.menuCell;
import static de.solmemex.browser.Activity.BrowserScreen.page;
import static de.solmemex.browser.Activity.BrowserScreen.query;
import static de.solmemex.browser.Activity.HomeScreen.context;
import static de.solmemex.browser.Activity.HomeScreen.latestPopup;
import static de.solmemex.browser.Activity.HomeScreen.popupCell;
import static de.solmemex.browser.Activity.HomeScreen.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebSettings;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import de.solmemex.browser.App;
import web.fast.explore.browser.R;

/** The menus opened from their buttons on the browser screen. */
@RunWith(RobolectricTestRunner.class)
public class BrowserMenusTest {

    @Before
    @After
    public void reset() {
        BrowserScreen.reset();
        App.setSkinId(1);
    }

    private static BrowserActivity2 open() {
        return BrowserScreen.open(query("example.com")).get();
    }

    /**
     * Returns the class name of the next started activity. Each call takes that intent off the
     * queue, so the next call sees the next start.
     */
    private static String started(BrowserActivity2 activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void enginePickIsStoredShownAndUsedByTheNextSearch() {
        BrowserActivity2 activity = open();
        activity.findViewById(R.id.iv_engine_icon).performClick();
        ViewGroup rows = latestPopup().getContentView().findViewById(R.id.ll_engine_list);
        // Row 3 of the engine list stores "3" as the engine and shows the Bing icon. It also makes
        // the next typed search go to Bing.
        rows.getChildAt(3).performClick();
        idle();
        assertEquals("3", prefs().getString(context().getString(R.string.sp_search_engine), null));
        ImageView icon = activity.findViewById(R.id.iv_engine_icon);
        assertEquals(R.drawable.ic_2_bing, shadowOf(icon.getDrawable()).getCreatedFromResId());

        EditText box = activity.findViewById(R.id.et_search);
        box.setText("cats");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertEquals("https://www.bing.com/search?q=cats", shadowOf(page()).getLastLoadedUrl());
    }

    @Test
    public void mainMenuCellsReachTheBrowserScreen() {
        BrowserActivity2 activity = open();
        // Cells 1, 10 and 11 start the bookmarks, skin and settings screens. Cell 9 switches ad
        // blocking off.
        menuCell(activity, 1);
        assertEquals(BookMarkListActivity.class.getName(), started(activity));
        menuCell(activity, 10);
        assertEquals(SkinActivity.class.getName(), started(activity));
        menuCell(activity, 11);
        assertEquals(Settings_Activity.class.getName(), started(activity));
        menuCell(activity, 9);
        assertFalse(prefs().getBoolean(context().getString(R.string.sp_ad_block), true));
    }

    @Test
    public void adBlockTurnedOffHereShowsOffOnTheHomeMenu() throws Exception {
        HomeScreen.freshProcess();
        MainActivity home = HomeScreen.open();
        // The home screen is opened first, then ad blocking is turned off on the browser screen.
        // Reopening the home menu must show the no-ad icon at cell 9.
        menuCell(open(), 9);
        home.findViewById(R.id.rl_setting).performClick();
        idle();
        assertEquals(R.drawable.ic_no_ad, shadowOf(popupIcon(9, R.id.bottom_image)).getCreatedFromResId());
    }

    /** The icon of a cell of the popup shown last, laid out anew. */
    private static Drawable popupIcon(int position, int imageId) {
        // RecyclerView binds holders only during layout, so the list is measured and laid out in a
        // 1000 by 1000 box first. Without that, findViewHolderForAdapterPosition would return
        // null.
        RecyclerView cells = latestPopup().getContentView().findViewById(R.id.recyclerview);
        cells.measure(0, 0);
        cells.layout(0, 0, 1000, 1000);
        return ((ImageView) cells.findViewHolderForAdapterPosition(position).itemView.findViewById(imageId)).getDrawable();
    }

    @Test
    public void refreshingTheMenuDoesNotFireItsListenerAgain() {
        BrowserActivity2 activity = open();
        activity.findViewById(R.id.rl_setting).performClick();
        idle();
        // With history saving off, the refresh broadcast must only redraw the menu. The tab
        // staying normal shows the refresh did not repeat the cell's action.
        prefs().edit().putBoolean("saveHistory", false).commit();
        activity.sendBroadcast(new Intent("web.fast.browser.explore.main_page_notify_bottom_popu").setPackage(activity.getPackageName()));
        idle();
        assertEquals(TabManagerActivity.normalTabType, page().getTabType());
    }

    @Test
    public void toolsMenuFullScreenImagesAndSaves() {
        BrowserActivity2 activity = open();
        // Tools cell 13 opens a second popup. Its cell 0 turns full screen on, hiding the bottom
        // bar and showing an exit button that undoes both.
        menuCell(activity, 13);
        popupCell(0);
        assertTrue(prefs().getBoolean("full_screen", false));
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_bar).getVisibility());
        View exit = activity.findViewById(R.id.exit_full_screen);
        assertEquals(View.VISIBLE, exit.getVisibility());
        exit.performClick();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_bar).getVisibility());
        assertFalse(prefs().getBoolean("full_screen", true));

        menuCell(activity, 13);
        popupCell(1);
        // Cell 1 blocks network images on the page.
        assertTrue(page().getSettings().getBlockNetworkImage());

        // AsyncTasks run inline, so the screenshot from cell 2 is saved before the toast is read.
        // Cell 3 then sets pdf_create.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        menuCell(activity, 13);
        popupCell(2);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(context().getString(R.string.browser_screenshot_saved)));
        menuCell(activity, 13);
        popupCell(3);
        assertTrue(prefs().getBoolean("pdf_create", false));
    }

    @Test
    public void textSizeIsStoredAndApplied() {
        BrowserActivity2 activity = open();
        menuCell(activity, 8);
        popupCell(0);
        // Text size cell 8, row 0, stores "50" and sets the page's text size to SMALLEST.
        assertEquals("50", prefs().getString("sp_fontSize", null));
        assertEquals(WebSettings.TextSize.SMALLEST, page().getSettings().getTextSize());
    }

    @Test
    public void aSizePickedHereIsMarkedOnTheHomeMenu() throws Exception {
        HomeScreen.freshProcess();
        MainActivity home = HomeScreen.open();
        HomeScreen.menuCell(home, 8);
        idle();
        // The home size popup is shown and dismissed first. After row 3 is picked on the browser
        // screen, opening it again must mark row 3.
        latestPopup().dismiss();
        menuCell(open(), 8);
        popupCell(3);
        HomeScreen.menuCell(home, 8);
        idle();
        assertEquals(R.drawable.bookmark_choose, shadowOf(popupIcon(3, R.id.iv_book_maker_select)).getCreatedFromResId());
    }

    @Test
    public void nightModeShowsTheOverlayAndSwitchesTheSkin() {
        BrowserActivity2 activity = open();
        // Night mode stores sp_invert, sets the skin id to -1 and shows the overlay. A second tap
        // restores skin 1 and hides the overlay.
        menuCell(activity, 3);
        assertTrue(prefs().getBoolean("sp_invert", false));
        assertEquals(-1, App.getSkinId());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.night_view).getVisibility());

        menuCell(activity, 3);
        assertFalse(prefs().getBoolean("sp_invert", true));
        assertEquals(1, App.getSkinId());
        assertEquals(View.GONE, activity.findViewById(R.id.night_view).getVisibility());
    }
}
