/*
 * Keeps music search queries in the music_search_record table. saveQuery deletes any earlier copy
 * of a query and then inserts it again in its own transaction. getAllQueries reads rows by
 * descending id through queryRecords, so a re-searched term comes back as its newest entry.
 * getInstance hands out one shared instance built on the application context, while the public
 * constructor can still make others with their own helper.
 */
package app.browser.data;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * 音乐搜索历史记录
 */

public class MusicSearchDao {

    private BrowserDatabase helper;

    private static MusicSearchDao instance;

    public MusicSearchDao(Context context) {
        helper = new BrowserDatabase(context);
    }

    public static MusicSearchDao getInstance(Context context) {
        if (context == null) {
            return null;
        }
        // The shared instance outlives any caller, so it is built from the application context
        // rather than whatever context arrives first.
        if (!(context instanceof Application)) {
            context = context.getApplicationContext();
        }
        if (instance == null) {
            instance = new MusicSearchDao(context);
        }

        return instance;
    }

    /**
     * Returns true only once the insert is committed. A negative row id or an exception leaves the
     * transaction unmarked, so endTransaction in finally rolls it back and false results.
     */
    private boolean insertQueryInternal(String query, SQLiteDatabase database) {
        try (SQLiteStatement sqLiteStatement = database.compileStatement("insert into music_search_record (queryStr) values (?)")) {
            database.beginTransaction();
            int index = 1;
            sqLiteStatement.bindString(index++, query);
            if (sqLiteStatement.executeInsert() < 0) {
                return false;
            }

            database.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null) {
                try {
                    database.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Any exception, including one from opening the database, is swallowed and yields false. Being
     * synchronized keeps the delete and re-insert of one call from interleaving with another
     * saveQuery on the same instance.
     */
    public synchronized boolean saveQuery(Context context, String query) {
        Cursor cursor = null;
        try {
            if (helper == null) {
                helper = new BrowserDatabase(context);
            }
            if (helper != null) {
                SQLiteDatabase database = helper.getWritableDatabase();
                cursor = database.rawQuery("select * from music_search_record where queryStr = ?", new String[]{query});
                // Saving "jazz" a second time removes the first row here, so the query is stored
                // once.
                if (cursor != null && cursor.getCount() > 0) {
                    deleteQuery(query, database);
                }
                if (cursor != null) {
                    cursor.close();
                }
                return insertQueryInternal(query, database);
            }
        } catch (Exception e) {

        }

        return false;
    }

    public void clearQueries() {
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            db.execSQL("delete from music_search_record");
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs the SQL exactly as given and collects the queryStr column of each row. If that column
     * is missing, getColumnIndexOrThrow throws and the rows read so far are returned.
     */
    public List<String> queryRecords(String query) {
        List<String> recordList = new ArrayList<>();
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            try (Cursor cursor = db.rawQuery(query, null)) {
                if (cursor != null && cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        String queryStr = cursor.getString(cursor.getColumnIndexOrThrow("queryStr"));

                        recordList.add(queryStr);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return recordList;
    }

    /**
     * Errors are ignored so that saveQuery still goes on to the insert.
     */
    private void deleteQuery(String query, SQLiteDatabase database) {
        try {
            database.delete("music_search_record", "queryStr = ? ", new String[]{query});
        } catch (Exception e) {

        }
    }

    public List<String> getAllQueries() {
        return queryRecords("select * from music_search_record order by id desc");
    }
}
