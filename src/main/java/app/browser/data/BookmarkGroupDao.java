/*
 * Stores bookmark folders ("groups") in the book_mark_group table through one lazily created
 * instance that owns a BrowserDatabase helper. addGroup and renameGroup first ask isGroupExist, so
 * a name already present is refused. Both return 1 for success, 0 for a duplicate name and -1 for
 * failure. Reads go through queryGroups, which turns each row into a BookMark flagged as a group,
 * and getAllGroups lists them newest first.
 */
package app.browser.data;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import app.browser.model.BookMark;

public class BookmarkGroupDao {
    private BrowserDatabase dbHelper;

    private BookmarkGroupDao(Context context) {
        dbHelper = new BrowserDatabase(context);
    }

    private static BookmarkGroupDao instance;

    /**
     * Returns null for a null context. The application context is kept so the long-lived singleton
     * holds no Activity. Later calls ignore their context and return the first instance.
     */
    public static BookmarkGroupDao getInstance(Context context) {
        if (context == null) {
            return null;
        }
        if (!(context instanceof Application)) {
            context = context.getApplicationContext();
        }
        if (instance == null) {
            instance = new BookmarkGroupDao(context);
        }
        return instance;
    }

    // Returns 1 on success, -1 on failure.
    private int insertGroup(String name, SQLiteDatabase db) {
        String sql = "insert into book_mark_group (groupName) values (?)";
        // If executeInsert reports a negative row id, the method returns -1 before
        // setTransactionSuccessful. The finally block's endTransaction then rolls the insert back.
        try (SQLiteStatement insertBookmarkGroupStatement = db.compileStatement(sql)) {
            db.beginTransaction();
            insertBookmarkGroupStatement.bindString(1, name);
            if (insertBookmarkGroupStatement.executeInsert() < 0) {
                return -1;
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            if (db != null) {
                try {
                    // A return in finally overrides the try block's value, so a failing
                    // endTransaction turns the result into -1.
                    db.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                    return -1;
                }

            }
        }
        return 1;

    }

    // Returns 0 if a group with this name already exists.
    public synchronized int addGroup(Context context, String name) {
        // Synchronized so two concurrent addGroup calls cannot both pass the existence check for
        // the same name. Any exception maps to -1.
        try {
            if (dbHelper == null) {
                dbHelper = new BrowserDatabase(context);
            }
            if (dbHelper != null) {
                if (isGroupExist(name)) {
                    return 0;
                }
                return insertGroup(name, dbHelper.getWritableDatabase());
            }
            return -1;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Only group entries whose isChecked() is true are deleted; bookmarks in the list are skipped.
     * An empty list returns true. If one delete throws, the method returns false, but the rows
     * already deleted stay deleted.
     */
    public boolean deleteGroups(List<BookMark> groups) {
        boolean isDeleteSuccess = false;
        // On Android this normally returns the same writable connection, which the deletes need.
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        int i = 0;
        try {
            while (i < groups.size()) {
                BookMark group = groups.get(i);
                if (group.isGroup() && group.isChecked()) {
                    db.execSQL("delete from book_mark_group where _ID = '" + group.getGroupId() + "'");
                }
                i++;
            }
            isDeleteSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isDeleteSuccess;
    }

    public List<BookMark> queryGroups(String sql) {
        List<BookMark> list = new ArrayList();
        // Any query may be passed. An exception stops the loop and the rows read so far are
        // returned, and an empty result gives an empty list.
        try (Cursor cursor = this.dbHelper.getReadableDatabase().rawQuery(sql, null)) {
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    BookMark bookMark = new BookMark();

                    bookMark.setGroup(true);
                    bookMark.setId(cursor.getInt(cursor.getColumnIndex("_ID")));
                    // A group's id and groupId are both its _ID, which is what deleteGroups
                    // matches on.
                    bookMark.setGroupId(bookMark.getId());
                    bookMark.setGroupName(cursor.getString(cursor.getColumnIndex("groupName")));
                    list.add(bookMark);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public boolean isGroupExist(String groupName) {
        boolean isExist = false;
        Cursor cursor = null;
        try {
            // The name is bound as a parameter and compared exactly, so "Work" and "work" count as
            // different names. Errors are swallowed and read as not found.
            cursor = dbHelper.getReadableDatabase().rawQuery("select * from book_mark_group where groupName = ?", new String[]{groupName});
            if (cursor != null && cursor.getCount() > 0) {
                isExist = true;
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return isExist;
    }

    public int renameGroup(int groupId, String groupName) {
        int result = 1;
        try {
            // The check covers every group, this one included, so renaming a group to its current
            // name returns 0 without writing.
            if (isGroupExist(groupName)) {
                return 0;
            }
            ContentValues cv = new ContentValues();
            cv.put("groupName", groupName);
            // The number of updated rows is not checked, so an id with no row still yields 1.
            this.dbHelper.getReadableDatabase().update("book_mark_group", cv, "_ID=?", new String[]{String.valueOf(groupId)});
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        return result;
    }

    public List<BookMark> getAllGroups() {
        // _ID only grows under AUTOINCREMENT, so descending order puts the most recently added
        // group first.
        return queryGroups("select * from book_mark_group order by _ID desc");
    }
}
