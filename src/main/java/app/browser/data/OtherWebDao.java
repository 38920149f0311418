/*
 * Stores the browser's shortcut websites in browser_other_web: a name, an icon, a URL and two
 * flags saved as 1 or 0. insertOtherWeb adds a single shortcut: it rejects a URL already present,
 * then insertOtherWebInternal writes the row in its own transaction. insertOtherWebs writes a
 * whole list in one transaction without that check. getOtherWebs rebuilds OtherWeb objects from
 * every row, and getInstance hands out one shared instance on the application context.
 */
package app.browser.data;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import app.browser.model.OtherWeb;

public class OtherWebDao {
    private BrowserDatabase helper;
    private static OtherWebDao instance;
    private OtherWebDao(Context context) {
        helper = new BrowserDatabase(context);
    }

    /**
     * Returns null for a null context. The first non-null call creates the instance, and later
     * contexts are ignored.
     */
    public static OtherWebDao getInstance(Context context) {
        if (context == null) {
            return null;
        }
        if (!(context instanceof Application)) {
            context = context.getApplicationContext();
        }
        if (instance == null) {
            instance = new OtherWebDao(context);
        }

        return instance;
    }

    /**
     * Returns 1 only after a committed insert and -1 otherwise, including for a null item, a
     * negative row id or an exception. endTransaction in finally rolls back anything not marked
     * successful.
     */
    private int insertOtherWebInternal(OtherWeb otherWeb, SQLiteDatabase database) {
        if (otherWeb == null) {
            if (database != null) {
                try {
                    database.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return -1;
        }
        try {
            SQLiteStatement statement = database.compileStatement("insert into browser_other_web (otherWebName,otherWebIcon,webUrl,canEdit,isAdd) values (?,?,?,?,?)");
            database.beginTransaction();
            int index = 1;
            statement.bindString(index++, otherWeb.getName());
            statement.bindLong(index++, otherWeb.getIcon());
            statement.bindString(index++,otherWeb.getUrl());
            statement.bindLong(index++,otherWeb.isCanEdit()?1:0);
            statement.bindLong(index++,otherWeb.isAdd()?1:0);
            if (statement.executeInsert() < 0) {
                return -1;
            }

            database.setTransactionSuccessful();
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // A return inside this finally replaces the try's result. Even after
            // setTransactionSuccessful and a pending return of 1, a throwing endTransaction makes
            // the method return -1.
            if (database != null) {
                try {
                    database.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                    // a failed endTransaction always reports failure
                    return -1;
                }
            }
        }
        return -1;
    }

    /**
     * Returns 1 for a committed insert, 0 when a shortcut with this URL already exists, and -1
     * otherwise, including when the database cannot be opened.
     */
    public synchronized int insertOtherWeb(Context context,OtherWeb otherWeb) {
        try {
            // Duplicates are judged by URL alone: a shortcut named differently but with an
            // existing webUrl returns 0 and is not stored. A null otherWeb throws here and ends as
            // -1.
            if (DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), "browser_other_web", "webUrl = ?", new String[]{otherWeb.getUrl()}) > 0) {
                return 0;
            }
            return insertOtherWebInternal(otherWeb, helper.getWritableDatabase());
        } catch (Exception e) {
        }
        return -1;
    }
    /**
     * True means the delete statement ran, even if no row had this URL; every matching row is
     * removed.
     */
    public boolean deleteOtherWeb(String url) {
        SQLiteDatabase db;

        Log.e("browser","deleteOtherWeb");

        boolean isDelSuccess = false;
        try {
            db = helper.getReadableDatabase();
            db.execSQL("delete from browser_other_web where webUrl = ?", new Object[]{url});
            isDelSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isDelSuccess;
    }
    public void deleteTable(){
        Log.e("browser","deleteTable");
        SQLiteDatabase db;
        try {
            db = helper.getReadableDatabase();
            db.execSQL("delete from browser_other_web");
        } catch (Exception e) {
            Log.e("browser","Exception");
            e.printStackTrace();
        }
    }
    /**
     * All rows share one transaction and one compiled statement. A negative row id or an exception
     * for any item returns false, and endTransaction then discards the whole batch, not just that
     * item. An empty list commits nothing and returns true. Duplicate URLs are not checked here.
     */
    public synchronized boolean insertOtherWebs(List<OtherWeb> otherWebList) {
        SQLiteDatabase database = helper.getWritableDatabase();
        SQLiteStatement statement = database.compileStatement("insert into browser_other_web (otherWebName,otherWebIcon,webUrl,canEdit,isAdd) values (?,?,?,?,?)");
        int index;
        database.beginTransaction();
        try {
            for (int i = 0; i < otherWebList.size(); i++) {

                // Positions restart at 1 for each item, so its five values overwrite the previous
                // item's bindings.
                index = 1;
                statement.bindString(index++, otherWebList.get(i).getName());
                statement.bindLong(index++, otherWebList.get(i).getIcon());
                statement.bindString(index++,otherWebList.get(i).getUrl());
                statement.bindLong(index++,otherWebList.get(i).isCanEdit()?1:0);
                statement.bindLong(index++,otherWebList.get(i).isAdd()?1:0);
                if (statement.executeInsert() < 0) {
                    return false;
                }
            }
            database.setTransactionSuccessful();
            Log.e("browser","insertOtherWeb setTransactionSuccessful");
        } catch (Exception e) {
            Log.e("browser","insertOtherWeb Exception");
            e.printStackTrace();
            return false;
        } finally {
            // Runs on every exit, including the early return false inside the loop, so the
            // statement is always closed before the transaction ends.
            statement.close();
            try {
                Log.e("browser","insertOtherWeb finally");
                database.endTransaction();
            } catch (Exception e) {
                Log.e("browser","insertOtherWeb Exception printStackTrace");
                e.printStackTrace();
            }
        }
        Log.e("browser","true");
        return true;
    }

    public List<OtherWeb> getOtherWebs() {
        SQLiteDatabase db;
        List<OtherWeb> otherWebList = new ArrayList<>();
        db = helper.getReadableDatabase();
        // Rows come back in insertion order, which is the order of the grid.
        Cursor cursor = db.query("browser_other_web", null, null,
                null, null, null, "_ID");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                OtherWeb otherWeb = new OtherWeb();
                otherWeb.setName(cursor.getString(cursor.getColumnIndex("otherWebName")));
                otherWeb.setIcon(cursor.getInt(cursor.getColumnIndex("otherWebIcon")));
                // The inserts store 1 or 0; any non-zero value reads back as true.
                otherWeb.setCanEdit(cursor.getInt(cursor.getColumnIndex("canEdit")) != 0);
                otherWeb.setAdd(cursor.getInt(cursor.getColumnIndex("isAdd")) != 0);
                otherWeb.setUrl(cursor.getString(cursor.getColumnIndex("webUrl")));
                otherWebList.add(otherWeb);
            }
            cursor.close();
        }
        Log.e("browser","otherWebList:"+otherWebList.size());
        return otherWebList;
    }
}
