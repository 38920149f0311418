package app.browser.data;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

import app.browser.model.BookMark;

/**
 * The saved bookmarks, in their own database file. Each row holds a title (pass_title), the URL
 * (pass_content), the encrypted user name (pass_icon) and password (pass_attachment) of the page,
 * its colour code "01".."11" (pass_creation) and the bookmark group it sits in (group_id -1 is the
 * top level). Call open() before the other methods and close() after them.
 */
public class BookMarkDatabase extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "bookmarks.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE = "bookmarks";

    private final Context context;
    private SQLiteDatabase database;

    public BookMarkDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "pass_title TEXT,"
                + "pass_content TEXT,"
                + "pass_icon TEXT,"
                + "pass_attachment TEXT,"
                + "pass_creation TEXT,"
                + "group_id INTEGER DEFAULT -1,"
                + "group_name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void open() {
        database = getWritableDatabase();
    }

    /**
     * Adds a new bookmark to the group groupId (-1 = top level).
     */
    public void insert(int groupId, String title, String url, String icon, String groupName, String attachment, String creation) {
        ContentValues values = new ContentValues();
        values.put("pass_title", title);
        values.put("pass_content", url);
        values.put("pass_icon", icon);
        values.put("pass_attachment", attachment);
        values.put("pass_creation", creation);
        values.put("group_id", groupId);
        values.put("group_name", groupName);
        database.insert(TABLE, null, values);
    }

    /**
     * Writes the bookmark under its own id: the row is replaced, or inserted if it is missing.
     * No group has the id 0 (group ids start at 1, the top level is -1), so groupId 0 keeps the
     * group the row already has.
     */
    public void saveBookmark(int id, int groupId, String title, String url, String icon, String groupName, String attachment, String creation) {
        ContentValues values = new ContentValues();
        values.put("pass_title", title);
        values.put("pass_content", url);
        values.put("pass_icon", icon);
        values.put("pass_attachment", attachment);
        values.put("pass_creation", creation);
        if (groupId != 0) {
            values.put("group_id", groupId);
            values.put("group_name", groupName);
        }
        if (database.update(TABLE, values, "_id=?", new String[]{String.valueOf(id)}) == 0) {
            values.put("_id", id);
            database.insert(TABLE, null, values);
        }
    }

    public boolean containsUrl(String url) {
        Cursor cursor = database.query(TABLE, new String[]{"_id"}, "pass_content=?",
                new String[]{url == null ? "" : url}, null, null, null);
        boolean found = cursor.moveToFirst();
        cursor.close();
        return found;
    }

    /**
     * A page counts as bookmarked when its URL is saved, whatever title it was saved under.
     */
    public boolean isBookmarked(String title, String url) {
        return containsUrl(url);
    }

    public void deleteBookmark(int id) {
        database.delete(TABLE, "_id=?", new String[]{String.valueOf(id)});
    }

    /**
     * The bookmarks of one group (-1 = top level), in the order chosen by the "sortDBB"
     * preference. The group name is the group's current one, so a renamed group shows its new name;
     * the top level has none.
     */
    public List<BookMark> queryBookmarks(Context context, int groupId) {
        List<BookMark> list = new ArrayList<>();
        String groupName = "";
        for (BookMark group : groupId == -1 ? new ArrayList<BookMark>() : BookmarkGroupDao.getInstance(context).getAllGroups()) {
            if (group.getGroupId() == groupId) {
                groupName = group.getGroupName();
            }
        }
        Cursor cursor = database.query(TABLE, null, "group_id=?", new String[]{String.valueOf(groupId)},
                null, null, sortOrder(context));
        while (cursor.moveToNext()) {
            BookMark bookMark = new BookMark();
            bookMark.setGroup(false);
            bookMark.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
            bookMark.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("pass_title")));
            bookMark.setUrl(cursor.getString(cursor.getColumnIndexOrThrow("pass_content")));
            bookMark.setGroupId(cursor.getInt(cursor.getColumnIndexOrThrow("group_id")));
            bookMark.setGroupName(groupName);
            list.add(bookMark);
        }
        cursor.close();
        return list;
    }

    /**
     * All bookmarks, sorted by orderBy, or by the "sortDBB" preference when orderBy is null.
     */
    public Cursor queryAll(Activity activity, String orderBy) {
        return database.query(TABLE, null, null, null, null, null,
                orderBy != null ? orderBy : sortOrder(activity));
    }

    /**
     * The bookmarks whose column holds value, e.g. one colour code in pass_creation.
     */
    public Cursor queryFiltered(String value, String column) {
        return database.query(TABLE, null, column + "=?", new String[]{value}, null, null,
                sortOrder(context));
    }

    /**
     * "sortDBB" = "icon" sorts by colour code, anything else by title.
     */
    private static String sortOrder(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if ("icon".equals(sp.getString("sortDBB", "title"))) {
            return "pass_creation, pass_title COLLATE NOCASE";
        }
        return "pass_title COLLATE NOCASE";
    }
}
