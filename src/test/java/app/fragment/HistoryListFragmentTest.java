/*
 * Seeds four history entries dated 0, 1, 7 and 20 days back, then opens the bookmark hub and finds
 * its HistoryListFragment among the hub's fragments. The adapter puts each entry under its own
 * date header, so the collapsed list has four rows. Expanding a header inserts its entry, and
 * tapping that entry opens the browser with its URL. Clearing through the delete dialog empties
 * the list and the history table, and shows the tip for an empty list.
 */
package app.fragment;

import static app.fragment.ListTestSupport.idle;
import static app.fragment.ListTestSupport.tapRow;
import static app.fragment.ListTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import app.browser.data.HistoryItem;
import app.browser.data.WebDataDao;
import de.solmemex.browser.Activity.BookMarkListActivity;
import de.solmemex.browser.Activity.BrowserActivity2;
import de.solmemex.browser.Activity.TabManagerActivity;
import de.solmemex.browser.Adapter.HistoryAdapter;
import model.DateHeaderItem;
import web.fast.explore.browser.R;

/** History under four date headers, opening an entry and clearing it all. */
@RunWith(RobolectricTestRunner.class)
public class HistoryListFragmentTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Resets the DAO singletons and the static screen state, so the hub starts from a known
        // state.
        ListTestSupport.reset();
        WebDataDao dao = new WebDataDao(context);
        dao.setWritable(true);
        String[] titles = {"Today", "Yesterday", "Week", "Month"};
        int[] daysAgo = {0, 1, 7, 20};
        for (int i = 0; i < titles.length; i++) {
            Calendar time = Calendar.getInstance();
            // Each timestamp is now minus the entry's day offset; the test expects each offset to
            // fall under a different header.
            time.add(Calendar.DAY_OF_YEAR, -daysAgo[i]);
            dao.addHistory(new HistoryItem(titles[i], "https://" + titles[i].toLowerCase() + ".example/", time.getTimeInMillis()));
        }
        dao.close();
    }

    @Test
    public void entriesSitUnderOneHeaderEachOpenAndClear() {
        Intent intent = new Intent(context, BookMarkListActivity.class).putExtra("tab_type", TabManagerActivity.normalTabType);
        BookMarkListActivity hub = Robolectric.buildActivity(BookMarkListActivity.class, intent).setup().get();
        // The last HistoryListFragment found is used; if the hub has none, page stays null and the
        // test fails on the next line.
        Fragment page = null;
        for (Fragment fragment : hub.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HistoryListFragment) page = fragment;
        }
        View root = page.getView();
        RecyclerView list = root.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 4);

        String[] expected = {"Today", "Yesterday", "Week", "Month"};
        for (int i = 0; i < 4; i++) {
            // The headers appear in the same order as the titles, and each holds exactly one sub
            // item.
            DateHeaderItem header = (DateHeaderItem) ((HistoryAdapter) list.getAdapter()).getData().get(i);
            assertEquals(1, header.getSubItems().size());
            assertEquals(expected[i], header.getSubItems().get(0).getTitle());
        }

        // Expanding header 2 inserts its single entry at position 3, which makes five rows.
        tapRow(list, 2); // expands "last 7 days"
        assertEquals(5, list.getAdapter().getItemCount());
        tapRow(list, 3);
        Intent browser = shadowOf(hub).getNextStartedActivity();
        assertEquals(BrowserActivity2.class.getName(), browser.getComponent().getClassName());
        assertEquals("https://week.example/", browser.getStringExtra("query"));

        root.findViewById(R.id.ll_book_mark_group_delete).performClick();
        // Pressing button3 in the delete dialog clears all history.
        ShadowDialog.getLatestDialog().findViewById(R.id.button3).performClick();
        idle();
        // The list is polled until it is empty before the table is checked.
        waitUntil(() -> list.getAdapter().getItemCount() == 0);
        WebDataDao dao = new WebDataDao(context);
        dao.setWritable(false);
        assertTrue(dao.getHistory().isEmpty());
        dao.close();
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_no_book_mark_tip).getVisibility());
    }
}
