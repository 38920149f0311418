package de.solmemex.browser.Activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.browser.data.MusicSearchDao;
import app.fragment.BrowserFragment;
import app.webview.listeners.TabManager;
import de.solmemex.browser.App;
import de.solmemex.browser.View.NinjaWebView;
import web.fast.explore.browser.R;

/** Starts the browser screen as its callers do and taps it as a user would (tests of the browser screen). */
public final class BrowserScreen {

    private BrowserScreen() {
    }

    /**
     * No tab is left over from an earlier test (the tab lists are static), and the search records'
     * shared instance is made again for this test's application.
     */
    public static void reset() {
        try {
            java.lang.reflect.Field instance = MusicSearchDao.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        BrowserFragment.currentTab = null;
        TabManager.destroyTabs(TabManagerActivity.normalTabType);
        TabManager.destroyTabs(TabManagerActivity.incognitoTabType);
        App.currentTabIndex = 0;
        MainActivity.currentTabType = TabManagerActivity.normalTabType;
    }

    /** The intent with which the home screen, a bookmark or the history opens a page. */
    public static Intent query(String query) {
        Context context = RuntimeEnvironment.getApplication();
        return new Intent(context, BrowserActivity2.class).putExtra("query", query).putExtra("search_back_to_home", true);
    }

    public static ActivityController<BrowserActivity2> open(Intent intent) {
        ActivityController<BrowserActivity2> controller = Robolectric.buildActivity(BrowserActivity2.class, intent).setup();
        idle();
        return controller;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    public static NinjaWebView page() {
        return (NinjaWebView) BrowserFragment.currentTab;
    }

    public static WebChromeClient chrome() {
        return shadowOf(page()).getWebChromeClient();
    }

    /** The bottom sheet (or dialog) shown last. */
    public static Dialog sheet() {
        return ShadowDialog.getLatestDialog();
    }

    public static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    /** Taps a cell of the main menu (rl_setting). */
    public static void menuCell(Activity activity, int position) {
        activity.findViewById(R.id.rl_setting).performClick();
        idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView grid = popup.getContentView().findViewById(R.id.recyclerview);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1000, 2000);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** A tap on the nav button opens the page menu; then a group and one of its rows. */
    public static void pageMenuRow(Activity activity, int groupId, int rowId) {
        activity.findViewById(R.id.fab_imageButtonNav_right).performClick();
        click(sheet(), groupId);
        click(sheet(), rowId);
    }
}
