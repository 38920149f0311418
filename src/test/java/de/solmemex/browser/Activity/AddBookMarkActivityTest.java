/*
 * Exercises AddBookMarkActivity and BookMarkGroupPickerActivity against the bookmark database and
 * BookmarkGroupDao. setUp clears state and adds two groups, News and then Work. Tests build
 * activities from explicit intents, with "type" 0 used for adding and 1 for editing. They fill the
 * form through the type helper and read rows back with bookmarks(groupId). The picker round trip
 * is done by hand: capture the started intent, build the picker from it, tap a row, and feed its
 * result back with receiveResult.
 */
package de.solmemex.browser.Activity;

import static app.fragment.ListTestSupport.tapRow;
import static app.fragment.ListTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.browser.data.BookMarkDatabase;
import app.browser.data.BookmarkGroupDao;
import app.browser.model.BookMark;
import app.fragment.BookMarkGroupFragment;
import app.fragment.ListTestSupport;
import web.fast.explore.browser.R;

/** Adding and editing a bookmark, its group chosen in the group picker. */
@RunWith(RobolectricTestRunner.class)
public class AddBookMarkActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        ListTestSupport.reset();
        // Work is added after News, so the picker lists Work first.
        BookmarkGroupDao.getInstance(context).addGroup(context, "News");
        BookmarkGroupDao.getInstance(context).addGroup(context, "Work");
    }

    private List<BookMark> bookmarks(int groupId) {
        // Each call opens and closes its own connection, so it reads the rows stored at that
        // moment.
        BookMarkDatabase db = new BookMarkDatabase(context);
        db.open();
        List<BookMark> list = db.queryBookmarks(context, groupId);
        db.close();
        return list;
    }

    private static void type(Activity activity, String title, String url) {
        ((EditText) activity.findViewById(R.id.et_title)).setText(title);
        ((EditText) activity.findViewById(R.id.et_url)).setText(url);
        // Save checks the fields and, when they pass, stores the bookmark and finishes the
        // activity.
        activity.findViewById(R.id.tv_save).performClick();
    }

    @Test
    public void anEmptyFieldIsRefusedAndTheGroupComesFromThePicker() {
        Intent intent = new Intent(context, AddBookMarkActivity.class)
                .putExtra("type", 0).putExtra("id", -1).putExtra("group_id", -1).putExtra("group_name", "Bookmarks");
        AddBookMarkActivity activity = Robolectric.buildActivity(AddBookMarkActivity.class, intent).setup().get();

        // A URL of a single space counts as empty and is refused.
        type(activity, "Example", " ");
        assertEquals(context.getString(R.string.toast_input_empty), ShadowToast.getTextOfLatestToast());
        // Nothing was saved under the starting group id of -1.
        assertTrue(bookmarks(-1).isEmpty());

        activity.findViewById(R.id.ll_group).performClick();
        // The group row starts the picker for a result, and the captured intent is reused to build
        // the picker.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(BookMarkGroupPickerActivity.class.getName(), pick.getComponent().getClassName());
        BookMarkGroupPickerActivity picker = Robolectric.buildActivity(BookMarkGroupPickerActivity.class, pick).setup().get();
        RecyclerView groups = picker.findViewById(R.id.recyclerView);
        waitUntil(() -> groups.getAdapter().getItemCount() == 2);
        tapRow(groups, 0); // Work, the newest group
        ShadowActivity shadowPicker = shadowOf(picker);
        // Tapping a row finishes the picker straight away with its result set.
        assertTrue(picker.isFinishing());
        // The two activities were built separately, so the picker's code and intent are handed
        // back to the activity by hand.
        shadowOf(activity).receiveResult(pick, shadowPicker.getResultCode(), shadowPicker.getResultIntent());
        assertEquals("Work", ((TextView) activity.findViewById(R.id.tv_group_name)).getText().toString());

        type(activity, "Example", "https://example.com/");
        // The Work group's id comes from the picker's result rather than being assumed.
        int workId = shadowPicker.getResultIntent().getIntExtra("group_id", 0);
        List<BookMark> saved = bookmarks(workId);
        assertEquals(1, saved.size());
        assertEquals("https://example.com/", saved.get(0).getUrl());
        assertEquals("Work", saved.get(0).getGroupName());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("notify_book_mark_list", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void thePickerEmptiesOnceTheLastGroupIsDeleted() {
        BookMarkGroupPickerActivity picker = Robolectric.buildActivity(BookMarkGroupPickerActivity.class).setup().get();
        RecyclerView groups = picker.findViewById(R.id.recyclerView);
        waitUntil(() -> groups.getAdapter().getItemCount() == 2);
        List<BookMark> all = BookmarkGroupDao.getInstance(context).getAllGroups();
        // deleteGroups is given the entries marked checked, so each group is checked first.
        for (BookMark group : all) {
            group.setChecked(true);
        }
        BookmarkGroupDao.getInstance(context).deleteGroups(all);
        ((BookMarkGroupFragment) picker.getSupportFragmentManager().findFragmentByTag(BookMarkGroupFragment.TAG)).loadGroups();
        waitUntil(() -> groups.getAdapter().getItemCount() == 0);
    }

    @Test
    public void anEditedBookmarkStaysInItsGroupAndKeepsItsLogin() {
        BookMarkDatabase db = new BookMarkDatabase(context);
        db.open();
        // The row goes straight into the database with fixed login strings, so the test can show
        // the edit leaves them untouched.
        db.insert(7, "Old", "https://old.example/", "user-cipher", "News", "password-cipher", "04");
        db.close();
        BookMark old = bookmarks(7).get(0);
        Intent intent = new Intent(context, AddBookMarkActivity.class)
                .putExtra("type", 1).putExtra("id", old.getId()).putExtra("group_id", 7).putExtra("group_name", "News")
                .putExtra("title", "Old").putExtra("link", "https://old.example/");
        AddBookMarkActivity activity = Robolectric.buildActivity(AddBookMarkActivity.class, intent).setup().get();
        assertEquals("Old", ((EditText) activity.findViewById(R.id.et_title)).getText().toString());

        type(activity, "New", "https://new.example/");

        List<BookMark> saved = bookmarks(7);
        // Group 7 still holds one row, so the edit changed the existing row instead of adding one.
        assertEquals(1, saved.size());
        assertEquals("New", saved.get(0).getTitle());
        assertEquals("https://new.example/", saved.get(0).getUrl());
        db.open();
        // The row is looked up by its _id to read columns that the form does not show.
        android.database.Cursor row = db.queryFiltered(String.valueOf(old.getId()), "_id");
        assertTrue(row.moveToFirst());
        assertEquals("user-cipher", row.getString(row.getColumnIndexOrThrow("pass_icon")));
        assertEquals("04", row.getString(row.getColumnIndexOrThrow("pass_creation")));
        row.close();
        db.close();
    }
}
