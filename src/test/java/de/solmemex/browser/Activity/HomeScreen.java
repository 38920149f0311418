/*
 * Test helpers that reset static process state, launch MainActivity through Robolectric and tap
 * views and popup menus, advancing the paused main looper after each step so work posted by
 * listeners has run. Call freshProcess before open in each test: tabs, the restore flag, the skin
 * and the DAO singletons are static and would otherwise carry over between tests. popupCell acts
 * on whichever popup the application shadow saw last, so call it right after the tap that opens
 * the menu.
 */
package de.solmemex.browser.Activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.browser.data.ExitRecordDao;
import app.browser.data.OtherWebDao;
import app.fragment.BrowserFragment;
import app.webview.listeners.TabManager;
import de.solmemex.browser.Adapter.OtherWebAdapter;
import de.solmemex.browser.App;

/** Starts the home screen as the launcher does, from a fresh process state, and drives its popups. */
public final class HomeScreen {

    private HomeScreen() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Process-wide state a new process starts without: tabs, restore flag, skin, DAO singletons. */
    public static void freshProcess() throws Exception {
        BrowserFragment.currentTab = null;
        TabManager.destroyTabs(TabManagerActivity.normalTabType);
        TabManager.destroyTabs(TabManagerActivity.incognitoTabType);
        // Clearing tabsRestored lets the next home screen restore saved exit records, which
        // MainActivityTest counts on.
        App.tabsRestored = false;
        App.currentTabIndex = 0;
        App.setSkinId(1);
        MainActivity.currentTabType = TabManagerActivity.normalTabType;
        OtherWebAdapter.setEditMode(false);
        // Each DAO caches itself in a static field named instance; nulling it drops an object tied
        // to an earlier test's application. A renamed field makes this throw NoSuchFieldException
        // and fails setUp.
        for (Class<?> dao : new Class<?>[]{OtherWebDao.class, ExitRecordDao.class}) {
            Field instance = dao.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    public static MainActivity open() {
        return open(new Intent(context(), MainActivity.class));
    }

    public static MainActivity open(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle(1000);
        return activity;
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static void click(View view) {
        view.performClick();
        idle(100);
    }

    /** Opens the main menu from its button and taps one of its 15 cells. */
    public static void menuCell(MainActivity activity, int position) {
        click(activity.findViewById(web.fast.explore.browser.R.id.rl_setting));
        popupCell(position);
    }

    /** Taps a cell of the popup shown last (main, tools or text-size menu). */
    public static void popupCell(int position) {
        RecyclerView cells = latestPopup().getContentView().findViewById(web.fast.explore.browser.R.id.recyclerview);
        // Popup windows get no real layout pass here, so the list is measured with unspecified
        // specs and laid out by hand; otherwise findViewHolderForAdapterPosition returns null and
        // the click throws NullPointerException.
        cells.measure(0, 0);
        cells.layout(0, 0, 1000, 1000);
        click(cells.findViewHolderForAdapterPosition(position).itemView);
    }

    public static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    public static android.content.SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context());
    }
}
