/*
 * Robolectric tests of BookMarkDatabase and BookmarkGroupDao on three bookmarks in group -1:
 * "Zeta" and "Mid" with colour "03", and "alpha" with "07". setUp clears the group DAO's singleton
 * field by reflection, so each test builds the DAO on its own application, then opens the database
 * and inserts the rows; tearDown closes it.
 */
package app.browser.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.preference.PreferenceManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.browser.model.BookMark;

@RunWith(RobolectricTestRunner.class)
public class BookMarkDatabaseTest {

    private Context context;
    private BookMarkDatabase db;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // A leftover static instance could still belong to an earlier test's application.
        Field instance = BookmarkGroupDao.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        db = new BookMarkDatabase(context);
        db.open();
        db.insert(-1, "Zeta", "https://zeta.example", "u", "", "p", "03");
        db.insert(-1, "alpha", "https://alpha.example", "u", "", "p", "07");
        db.insert(-1, "Mid", "https://mid.example", "u", "", "p", "03");
    }

    @After
    public void tearDown() {
        db.close();
    }

    /**
     * Reduces rows to their titles, so a whole order can be checked in one assertion.
     */
    private static List<String> titles(List<BookMark> list) {
        List<String> titles = new ArrayList<>();
        for (BookMark b : list) {
            titles.add(b.getTitle());
        }
        return titles;
    }

    @Test
    public void bookmarksAreListedPerGroupAndSortedByThePreference() {
        // The default order ignores case: "alpha" comes before "Mid" and "Zeta".
        assertEquals(List.of("alpha", "Mid", "Zeta"), titles(db.queryBookmarks(context, -1)));

        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("sortDBB", "icon").commit();
        // "icon" orders by colour first: the two "03" rows, then the "07" one.
        assertEquals(List.of("Mid", "Zeta", "alpha"), titles(db.queryBookmarks(context, -1)));

        // Moving "Mid" into the group "Work" (the move re-saves it under its own id).
        BookmarkGroupDao.getInstance(context).addGroup(context, "Work");
        int work = BookmarkGroupDao.getInstance(context).getAllGroups().get(0).getGroupId();
        // The "icon" order is still set, so row 0 is "Mid".
        BookMark mid = db.queryBookmarks(context, -1).get(0);
        db.saveBookmark(mid.getId(), work, "Mid", "https://mid.example", "u", "Work", "p", "03");
        List<BookMark> group = db.queryBookmarks(context, work);
        assertEquals(1, group.size());
        assertEquals(mid.getId(), group.get(0).getId());
        assertEquals("Work", group.get(0).getGroupName());
        assertFalse(group.get(0).isGroup());
        // Once moved, "Mid" no longer appears in group -1.
        assertEquals(List.of("Zeta", "alpha"), titles(db.queryBookmarks(context, -1)));

        // An edit passes group 0, which keeps the bookmark where it is; a renamed group's
        // bookmarks carry its new name.
        db.saveBookmark(mid.getId(), 0, "Mid 2", "https://mid.example/2", "u", "", "p", "04");
        BookmarkGroupDao.getInstance(context).renameGroup(work, "Jobs");
        assertEquals(List.of("Mid 2"), titles(db.queryBookmarks(context, work)));
        // The name comes from the renamed group, although the edit saved the bookmark with an
        // empty group name.
        assertEquals("Jobs", db.queryBookmarks(context, work).get(0).getGroupName());
    }

    @Test
    public void colourFilterUrlLookupAndDelete() {
        // Only "Zeta" and "Mid" carry colour "03".
        Cursor cursor = db.queryFiltered("03", "pass_creation");
        assertEquals(2, cursor.getCount());
        cursor.close();
        assertEquals(3, db.queryAll(null, "pass_title").getCount());

        assertTrue(db.containsUrl("https://alpha.example"));
        // The match is on the URL: a different title still counts as bookmarked.
        assertTrue(db.isBookmarked("another title", "https://alpha.example"));
        assertFalse(db.containsUrl("https://beta.example"));

        // In the default title order, row 0 is "alpha".
        BookMark alpha = db.queryBookmarks(context, -1).get(0);
        db.deleteBookmark(alpha.getId());
        assertFalse(db.containsUrl("https://alpha.example"));
        assertTrue(db.containsUrl("https://zeta.example"));
    }

    @Test
    public void groupDeleteSkipsCheckedBookmarksAndDuplicateNamesAreRefused() {
        BookmarkGroupDao groups = BookmarkGroupDao.getInstance(context);
        // addGroup returns 1 for a new name and 0 for a name already taken.
        assertEquals(1, groups.addGroup(context, "Work"));
        assertEquals(1, groups.addGroup(context, "News"));
        assertEquals(0, groups.addGroup(context, "Work"));

        List<BookMark> rows = groups.getAllGroups();
        assertEquals("News", rows.get(0).getGroupName());
        BookMark work = rows.get(1);
        assertTrue(work.isGroup());
        // A group row carries its own id as its group id.
        assertEquals(work.getId(), work.getGroupId());

        // A checked bookmark whose id equals the other group's id must not delete that group.
        BookMark bookmark = new BookMark();
        bookmark.setId(rows.get(0).getGroupId());
        bookmark.setChecked(true);
        work.setChecked(true);
        // Only "Work" is both a group and checked, so "News" has to stay.
        List<BookMark> selection = new ArrayList<>(List.of(bookmark, work, rows.get(0)));
        assertTrue(groups.deleteGroups(selection));
        assertEquals(List.of("News"), groupNames(groups.getAllGroups()));
    }

    private static List<String> groupNames(List<BookMark> list) {
        List<String> names = new ArrayList<>();
        for (BookMark b : list) {
            names.add(b.getGroupName());
        }
        return names;
    }
}
