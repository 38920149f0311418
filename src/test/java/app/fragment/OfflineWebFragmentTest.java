/*
 * Exercises the offline-pages tab of the bookmark hub against real files on disk. setUp writes two
 * small .mht files into App.offlinePath and makes one of them newer, so the list order is known.
 * The test builds the hub in incognito mode and finds its OfflineWebFragment. It waits for the
 * list to fill, then taps the first row and checks the browser intent that starts. Last, it
 * deletes every page through the group delete button and its confirmation dialog, and expects the
 * empty tip to show.
 */
package app.fragment;

import static app.fragment.ListTestSupport.tapRow;
import static app.fragment.ListTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import java.io.File;
import java.io.FileWriter;

import de.solmemex.browser.Activity.BookMarkListActivity;
import de.solmemex.browser.Activity.BrowserActivity2;
import de.solmemex.browser.Activity.TabManagerActivity;
import de.solmemex.browser.App;
import web.fast.explore.browser.R;

/** The offline page of the hub: saved .mht pages, opening one offline, clearing them. */
@RunWith(RobolectricTestRunner.class)
public class OfflineWebFragmentTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private File news;

    @Before
    public void setUp() throws Exception {
        // Clears state left by earlier tests, so the list sees only the two pages written below.
        ListTestSupport.reset();
        File dir = new File(App.offlinePath);
        dir.mkdirs();
        for (String name : new String[]{"News.mht", "Recipe.mht"}) {
            try (FileWriter out = new FileWriter(new File(dir, name))) {
                // Only a minimal header is written, because the test checks listing, order and
                // deletion, not how a page renders.
                out.write("MIME-Version: 1.0");
            }
        }
        news = new File(dir, "News.mht");
        news.setLastModified(System.currentTimeMillis() + 60_000); // the newest, listed first
    }

    @Test
    public void listsTheSavedPagesOpensOneOfflineAndClears() {
        // The incognito tab type goes in here so the test can check that it is passed on unchanged
        // to the browser.
        Intent intent = new Intent(context, BookMarkListActivity.class).putExtra("tab_type", TabManagerActivity.incognitoTabType);
        BookMarkListActivity hub = Robolectric.buildActivity(BookMarkListActivity.class, intent).setup().get();
        // Stays null if the hub holds no OfflineWebFragment, and then getView below throws a
        // NullPointerException.
        Fragment page = null;
        for (Fragment fragment : hub.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof OfflineWebFragment) page = fragment;
        }
        View root = page.getView();
        RecyclerView list = root.findViewById(R.id.recyclerView);
        // The list is polled until both pages appear rather than read at once.
        waitUntil(() -> list.getAdapter().getItemCount() == 2);

        // Row 0 is News.mht, because of its later modification time.
        tapRow(list, 0);
        Intent browser = shadowOf(hub).getNextStartedActivity();
        assertEquals(BrowserActivity2.class.getName(), browser.getComponent().getClassName());
        // The page opens by its absolute file path in the "query" extra, with "offline" set to
        // true.
        assertEquals(news.getAbsolutePath(), browser.getStringExtra("query"));
        assertTrue(browser.getBooleanExtra("offline", false));
        assertEquals(TabManagerActivity.incognitoTabType, browser.getIntExtra("tab_type", 0));

        root.findViewById(R.id.ll_offline_web_group_delete).performClick();
        // Confirms the delete prompt; without this click nothing is removed.
        ShadowDialog.getLatestDialog().findViewById(R.id.button3).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 0);
        // Checks that the file itself is gone from disk, not only from the list.
        assertFalse(news.exists());
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_no_off_tip).getVisibility());
    }
}
