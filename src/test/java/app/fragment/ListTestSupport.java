/*
 * Static helpers shared by the list-screen tests. reset wipes the cached DAO singletons and the
 * static screen state before a test. waitUntil and idle pump the Robolectric main looper. tapRow
 * lays a RecyclerView out at a fixed size, so the row at a given adapter position has a view that
 * can be clicked.
 */
package app.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import app.browser.data.BookmarkGroupDao;
import app.browser.data.ExitRecordDao;
import app.browser.data.MusicSearchDao;
import app.webview.listeners.TabManager;
import de.solmemex.browser.Activity.BookMarkListActivity;
import de.solmemex.browser.Activity.TabManagerActivity;

/** Shared steps of the list screens' tests. */
public final class ListTestSupport {

    private ListTestSupport() {
    }

    /** The DAO singletons and the screens' statics outlive a test: start each test afresh. */
    public static void reset() throws Exception {
        // Each listed DAO class must declare a static field named instance, or getDeclaredField
        // throws. Setting that field to null drops the cached object.
        for (Class<?> dao : new Class<?>[]{BookmarkGroupDao.class, MusicSearchDao.class, ExitRecordDao.class}) {
            Field instance = dao.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        BookMarkListFragment.isSelectMode = false;
        BookMarkListActivity.bookMarks = null;
        BrowserFragment.currentTab = null;
        // Destroys the tabs of both types and makes the normal type current again.
        TabManager.destroyTabs(TabManagerActivity.normalTabType);
        TabManager.destroyTabs(TabManagerActivity.incognitoTabType);
        TabManagerActivity.currentTabType = TabManagerActivity.normalTabType;
    }

    /** The lists load on background threads: runs the main looper until the condition holds. */
    public static void waitUntil(BooleanSupplier condition) {
        // Tries at most 500 rounds of idling plus a 10 ms sleep, about 5 seconds, before failing.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The pause gives background threads time to post their results to the main looper
                // before the next idle.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("the screen did not reach the expected state");
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row at this adapter position (laid out first). */
    public static void tapRow(RecyclerView list, int position) {
        rowView(list, position).performClick();
        idle();
    }

    public static View rowView(RecyclerView list, int position) {
        // Exact measure and layout at 1080 by 4000 give the list room to bind the rows these tests
        // use. If a position is not laid out, findViewHolderForAdapterPosition returns null and
        // this helper throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
