/*
 * Checks the search history on the browser's start page. setUp stores two queries through
 * MusicSearchDao before BrowserActivity2 is built. One test reads the list order, taps the older
 * entry, waits for BrowserFragment.currentTab and reads the URL its NinjaWebView loaded last. The
 * other test presses the clear button and expects the store and the list to empty and the record
 * section to hide.
 */
package app.fragment;

import static app.fragment.ListTestSupport.tapRow;
import static app.fragment.ListTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.browser.data.MusicSearchDao;
import de.solmemex.browser.Activity.BrowserActivity2;
import de.solmemex.browser.View.NinjaWebView;
import web.fast.explore.browser.R;

/** The browser's start page lists the stored searches, repeats one on a tap, and clears. */
@RunWith(RobolectricTestRunner.class)
public class SearchRecordFragmentTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Reset first, so only the two queries below are stored.
        ListTestSupport.reset();
        MusicSearchDao.getInstance(context).saveQuery(context, "alpha");
        // beta is saved after alpha, so it is the newer query and must lead the list.
        MusicSearchDao.getInstance(context).saveQuery(context, "beta");
    }

    private BrowserActivity2 startPage() {
        return Robolectric.buildActivity(BrowserActivity2.class, new Intent(context, BrowserActivity2.class)).setup().get();
    }

    @Test
    public void listsNewestFirstAndATapSearchesThatQuery() {
        BrowserActivity2 activity = startPage();
        RecyclerView list = activity.findViewById(R.id.search_record);
        // Rows arrive asynchronously, so the count is polled until both are bound.
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("beta", ((TextView) ListTestSupport.rowView(list, 0)).getText().toString());
        assertEquals("alpha", ((TextView) ListTestSupport.rowView(list, 1)).getText().toString());

        // Row 1 is alpha, the older query.
        tapRow(list, 1);
        // The tab may not exist yet right after the tap, so the test waits for it before reading
        // it.
        waitUntil(() -> BrowserFragment.currentTab != null);
        // Only containment is checked, because the query ends up inside a longer loaded URL.
        assertTrue(shadowOf((NinjaWebView) BrowserFragment.currentTab).getLastLoadedUrl().contains("alpha"));
    }

    @Test
    public void clearEmptiesTheRecordsAndTheListStaysEmpty() {
        BrowserActivity2 activity = startPage();
        RecyclerView list = activity.findViewById(R.id.search_record);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);

        activity.findViewById(R.id.iv_clear).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 0);

        assertTrue(MusicSearchDao.getInstance(context).getAllQueries().isEmpty());
        // With no records, the whole record section is GONE, not only its list.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_search_record).getVisibility());
    }
}
