/*
 * Drives the bookmark hub with data from setUp: groups News and Work, two bookmarks outside any
 * group, and one bookmark inside News. The tests address hub rows by position: row 0 is Work, row
 * 1 is News, row 2 is Example and row 3 is Wiki. Each test opens the hub with the normal tab type
 * and waits for the list to reach a row count. It then taps rows or toolbar buttons and checks the
 * database, the toasts or the started intents. Stored results are read straight from
 * BookmarkGroupDao and BookMarkDatabase, not from the screen.
 */
package app.fragment;

import static app.fragment.ListTestSupport.idle;
import static app.fragment.ListTestSupport.tapRow;
import static app.fragment.ListTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.browser.data.BookMarkDatabase;
import app.browser.data.BookmarkGroupDao;
import app.browser.model.BookMark;
import de.solmemex.browser.Activity.BookMarkGroupDetailActivity;
import de.solmemex.browser.Activity.BookMarkListActivity;
import de.solmemex.browser.Activity.BrowserActivity2;
import de.solmemex.browser.Activity.TabManagerActivity;
import web.fast.explore.browser.R;

/** Groups and bookmarks of the bookmark page: open, create, delete, move, add. */
@RunWith(RobolectricTestRunner.class)
public class BookMarkListFragmentTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private int newsId;
    private int workId;

    @Before
    public void setUp() throws Exception {
        // Clears the singleton instances before any DAO is fetched, so groups from an earlier test
        // cannot leak in.
        ListTestSupport.reset();
        BookmarkGroupDao groups = BookmarkGroupDao.getInstance(context);
        groups.addGroup(context, "News");
        groups.addGroup(context, "Work");
        // The DAO assigns group ids, so they are looked up by name instead of assumed.
        newsId = groupId("News");
        workId = groupId("Work");
        BookMarkDatabase db = new BookMarkDatabase(context);
        db.open();
        // Group id -1 holds the bookmarks outside any group; titles(-1) later reads exactly these,
        // and the hub lists them after the groups.
        db.insert(-1, "Example", "https://example.com/", "", "", "", "01");
        db.insert(-1, "Wiki", "https://wikipedia.org/", "", "", "", "01");
        db.insert(newsId, "Inside", "https://inside.example/", "", "News", "", "01");
        db.close();
    }

    /**
     * Scans all groups linearly by name. If none matches, the test fails with the name as the
     * message.
     */
    private int groupId(String name) {
        for (BookMark group : BookmarkGroupDao.getInstance(context).getAllGroups()) {
            if (group.getGroupName().equals(name)) return group.getGroupId();
        }
        throw new AssertionError(name);
    }

    /**
     * Opens its own database connection, so the checks reflect what was stored rather than what
     * the list shows.
     */
    private List<String> titles(int groupId) {
        List<String> titles = new ArrayList<>();
        BookMarkDatabase db = new BookMarkDatabase(context);
        db.open();
        for (BookMark bookMark : db.queryBookmarks(context, groupId)) titles.add(bookMark.getTitle());
        db.close();
        return titles;
    }

    /**
     * If the activity hosts the list fragment under its tag, the RecyclerView is taken from that
     * fragment's view; otherwise it is looked up directly among the activity's views. The helper
     * then blocks until the adapter holds exactly the given number of rows.
     */
    private static RecyclerView list(FragmentActivity activity, int rows) {
        RecyclerView list = activity.getSupportFragmentManager().findFragmentByTag(BookMarkListFragment.TAG) != null
                ? activity.getSupportFragmentManager().findFragmentByTag(BookMarkListFragment.TAG).getView().findViewById(R.id.recyclerView)
                : activity.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == rows);
        return list;
    }

    private BookMarkListActivity openHub() {
        // Both tests open the hub the same way, with tab_type set to the normal tab type.
        Intent intent = new Intent(context, BookMarkListActivity.class).putExtra("tab_type", TabManagerActivity.normalTabType);
        return Robolectric.buildActivity(BookMarkListActivity.class, intent).setup().get();
    }

    @Test
    public void groupsComeFirstAndOpenTheirDetailWhileBookmarksOpenTheBrowser() {
        BookMarkListActivity hub = openHub();
        // Four rows: the two groups first, then the two ungrouped bookmarks.
        RecyclerView list = list(hub, 4);

        // Row 2 is Example, a bookmark, so the tap starts BrowserActivity2 with the bookmark's URL
        // as the query extra.
        tapRow(list, 2);
        Intent browser = shadowOf(hub).getNextStartedActivity();
        assertEquals(BrowserActivity2.class.getName(), browser.getComponent().getClassName());
        assertEquals("https://example.com/", browser.getStringExtra("query"));

        // Row 1 is the News group, so the tap starts the group detail with the group's id and name
        // as extras.
        tapRow(list, 1);
        Intent detail = shadowOf(hub).getNextStartedActivity();
        assertEquals(BookMarkGroupDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(newsId, detail.getIntExtra("id", 0));
        assertEquals("News", detail.getStringExtra("title"));

        // The detail lists the group's bookmark, and adding there reloads it on the result.
        BookMarkGroupDetailActivity group = Robolectric.buildActivity(BookMarkGroupDetailActivity.class, detail).setup().get();
        list(group, 1);
        // The add button starts an activity for a result, and passes the group id and name on to
        // it.
        group.findViewById(R.id.ll_book_mark_add).performClick();
        Intent add = shadowOf(group).getNextStartedActivityForResult().intent;
        assertEquals(newsId, add.getIntExtra("group_id", 0));
        assertEquals("News", add.getStringExtra("group_name"));
        // The second bookmark is written directly to the database. The result delivered below is
        // expected to make the detail screen reload and show two rows.
        BookMarkDatabase db = new BookMarkDatabase(context);
        db.open();
        db.insert(newsId, "Second", "https://second.example/", "", "News", "", "01");
        db.close();
        // The result carries notify_book_mark_list set to true, and the detail list is then
        // awaited at two rows.
        shadowOf(group).receiveResult(add, Activity.RESULT_OK, new Intent().putExtra("notify_book_mark_list", true));
        list(group, 2);
    }

    @Test
    public void aDuplicateGroupNameIsReportedAndANewOneIsListed() {
        BookMarkListActivity hub = openHub();
        RecyclerView list = list(hub, 4);

        // News already exists and Travel does not, so one pass through the dialog hits each
        // outcome in turn.
        for (String name : new String[]{"News", "Travel"}) {
            hub.findViewById(R.id.ll_book_mark_group_create).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.et_name)).setText(name);
            dialog.findViewById(R.id.comfirm).performClick();
            idle();
        }

        // The latest toast is the success message for Travel. The duplicate message for News came
        // earlier, so it is checked among all toasts shown.
        assertEquals(context.getString(R.string.create_book_mark_group_success), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowToast.showedToast(context.getString(R.string.book_mark_group_exist)));
        // Only Travel was added, which gives three groups and five hub rows.
        assertEquals(3, BookmarkGroupDao.getInstance(context).getAllGroups().size());
        list(hub, 5);
    }

    @Test
    public void deleteRemovesOnlyTheCheckedGroupAndBookmark() {
        BookMarkListActivity hub = openHub();
        RecyclerView list = list(hub, 4);

        // Edit switches the list into selection, where the taps that follow mark rows for the
        // delete button instead of opening them.
        hub.findViewById(R.id.ll_book_mark_group_edit).performClick();
        tapRow(list, 0); // Work
        tapRow(list, 2); // Example: its id may equal News' id, and News must stay
        hub.findViewById(R.id.ll_book_mark_group_delete).performClick();

        // Among groups only News survives, and among ungrouped bookmarks only Wiki; the hub drops
        // to two rows.
        List<BookMark> groups = BookmarkGroupDao.getInstance(context).getAllGroups();
        assertEquals(1, groups.size());
        assertEquals(newsId, groups.get(0).getGroupId());
        assertEquals(List.of("Wiki"), titles(-1));
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void movedBookmarksGoIntoTheTappedGroup() {
        BookMarkListActivity hub = openHub();
        RecyclerView list = list(hub, 4);

        // The move flow: select Wiki, press move, then tap a group row to choose where it goes.
        hub.findViewById(R.id.ll_book_mark_group_edit).performClick();
        tapRow(list, 3); // Wiki
        hub.findViewById(R.id.ll_book_mark_group_move).performClick();
        tapRow(list, 0); // Work
        // Wiki leaves the top level, so the hub shows three rows.
        list(hub, 3);

        assertEquals(List.of("Example"), titles(-1));
        assertEquals(List.of("Wiki"), titles(workId));
    }
}
