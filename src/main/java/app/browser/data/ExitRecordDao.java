/*
 * Saves the tabs open at exit and reads them back, keeping normal and incognito tabs in separate
 * tables of the shared database. Every method that reaches a table by tab type sends
 * TabManagerActivity.normalTabType to exit_record_nomal_tab and any other value to
 * exit_record_incognito_tab. saveExitRecord is an upsert keyed on the record id: isExitRecordExist
 * decides between updateExitRecord and insertExitRecord. getInstance should run before any insert,
 * because it fills the static newTabTitle that insert uses to recognise blank tabs.
 */
package app.browser.data;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import de.solmemex.browser.Activity.TabManagerActivity;

import java.util.ArrayList;
import java.util.List;

import app.browser.model.ExitRecord;
import web.fast.explore.browser.R;

public class ExitRecordDao {
    private static ExitRecordDao instance;
    /**
     * Stays "" until the first getInstance call. While it is "", a record titled "" also matches
     * it and is stored with id -1.
     */
    private static String newTabTitle = "";
    private BrowserDatabase dbHelper;

    /**
     * The constructor is public, so an instance can exist without getInstance having run. Such an
     * instance still sees the static newTabTitle, which may then be "".
     */
    public ExitRecordDao(Context context) {
        this.dbHelper = new BrowserDatabase(context);

    }

    public static ExitRecordDao getInstance(Context context) {
        if (context == null) {
            return null;
        }
        // Keeping the application context stops the singleton from holding an Activity. Later
        // calls return the first instance and ignore their context.
        Context appContext = !(context instanceof Application) ? context.getApplicationContext() : context;
        if (instance == null) {
            instance = new ExitRecordDao(appContext);
            // The title is read only once, when the instance is first created, from the caller's
            // context.
            newTabTitle = context.getString(R.string.new_tab);
        }
        return instance;
    }

    private boolean insertExitRecord(int tabType, ExitRecord record, SQLiteDatabase db) {
        try {
            String sql;
            // Any tabType other than normalTabType writes to the incognito table.
            if (tabType == TabManagerActivity.normalTabType) {
                Log.e("browser", "insertTrack EXIT_RECORD_NOMAL_TAB");
                sql = "insert into exit_record_nomal_tab (id,title,url,selfType,currentSelectIndex,currentSelectType) values (?,?,?,?,?,?)";
            } else {
                sql = "insert into exit_record_incognito_tab (id,title,url,selfType,currentSelectIndex,currentSelectType) values (?,?,?,?,?,?)";
            }
            try (SQLiteStatement insertExitRecordStatement = db.compileStatement(sql)) {
                db.beginTransaction();
                // Records without a title or with the new-tab title are stored with id -1
                long recordId = (record.getTitle() == null || record.getTitle().equals(newTabTitle)) ? -1 : record.getId();
                insertExitRecordStatement.bindLong(1, recordId);
                // bindString does not accept null, so a missing title or url is written as "".
                insertExitRecordStatement.bindString(2, record.getTitle() == null ? "" : record.getTitle());
                insertExitRecordStatement.bindString(3, record.getUrl() != null ? record.getUrl() : "");
                insertExitRecordStatement.bindLong(4, record.getSelfType());
                insertExitRecordStatement.bindLong(5, record.getCurrentSelectIndex());
                insertExitRecordStatement.bindLong(6, record.getCurrentSelectType());
                // A negative row id means the insert failed. The transaction is ended without
                // setTransactionSuccessful, which rolls it back, and the method returns before the
                // final endTransaction.
                if (insertExitRecordStatement.executeInsert() < 0) {
                    try {
                        db.endTransaction();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("browser", "insertTrack fail");
                    }
                    return false;
                }
                db.setTransactionSuccessful();
                Log.e("browser", "insertTrack success");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("browser", "insertTrack fail");
            // A thrown error reaches here, for example a primary-key conflict when a row already
            // holds this id. Ending the transaction rolls it back so the connection is not left
            // inside it.
            if (db != null) {

                try {
                    db.endTransaction();
                } catch (Exception endException) {
                    endException.printStackTrace();
                    Log.e("browser", "insertTrack fail");
                }
            }
            return false;
        } catch (Throwable th) {
            // Other throwables end the transaction the same way and are then rethrown.
            if (db != null) {

                try {
                    db.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("browser", "insertTrack fail");
                }
            }
            throw th;
        }
        // Reached only after setTransactionSuccessful, so this endTransaction commits the row.
        if (db != null) {

            try {
                db.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("browser", "insertTrack fail");
            }
        }
        return true;
    }

    /**
     * Unlike insert, this writes the title as given and keeps the record's own id, with no -1
     * remapping. A null title or a blank tab's null url is stored as "", as insert does.
     */
    private void updateExitRecord(int tabType, ExitRecord record, SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("title", record.getTitle() == null ? "" : record.getTitle());
        values.put("url", record.getUrl() != null ? record.getUrl() : "");
        values.put("selfType", Integer.valueOf(record.getSelfType()));
        values.put("currentSelectIndex", Integer.valueOf(record.getCurrentSelectIndex()));
        values.put("currentSelectType", Integer.valueOf(record.getCurrentSelectType()));
        // Matches the record's own id. A row stored by insert as -1 is therefore changed only when
        // the record's id is also -1.
        String where = "id=" + record.getId();
        if (tabType == TabManagerActivity.normalTabType) {
            Log.e("browser", "exist updataTab TAB_NOMAL" + record.getId());
            db.update("exit_record_nomal_tab", values, where, null);
            return;
        }
        Log.e("browser", "exist updataTab INCOGNITO_TAB" + record.getId());
        db.update("exit_record_incognito_tab", values, where, null);
    }

    public void clearExitRecords(int tabType) {
        SQLiteDatabase db;
        try {
            // On Android this normally returns the writable connection, which the delete needs.
            db = this.dbHelper.getReadableDatabase();
            if (tabType == TabManagerActivity.normalTabType) {
                db.execSQL("delete from exit_record_nomal_tab");
            } else {
                db.execSQL("delete from exit_record_incognito_tab");
            }
            // Closing the helper's connection does not stop later calls: the next
            // getReadableDatabase or getWritableDatabase opens the file again.
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean deleteExitRecord(int tabType, ExitRecord exitRecord) {
        Log.e("browser", "deleteExitRecord");
        boolean isDeleteSuccess = false;
        try {
            SQLiteDatabase db = this.dbHelper.getReadableDatabase();
            if (tabType == TabManagerActivity.normalTabType) {
                // Returns true even when no row had this id, and false only if execSQL throws.
                db.execSQL("delete from exit_record_nomal_tab where id = " + exitRecord.getId());
            } else {
                db.execSQL("delete from exit_record_incognito_tab where id = " + exitRecord.getId());
            }
            isDeleteSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isDeleteSuccess;
    }

    public List<ExitRecord> getExitRecords(int tabType) {
        // Rows come in ascending id order, so blank tabs stored as -1 come before records with
        // non-negative ids.
        return queryExitRecords(tabType == TabManagerActivity.normalTabType ? "select * from exit_record_nomal_tab order by id " : "select * from exit_record_incognito_tab order by id ");
    }

    public List<ExitRecord> queryExitRecords(String sql) {
        List<ExitRecord> list = new ArrayList();
        // getColumnIndexOrThrow throws when a column is missing. The catch then returns the rows
        // already added, and an empty table gives an empty list.
        try (Cursor cursor = this.dbHelper.getReadableDatabase().rawQuery(sql, null)) {
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    ExitRecord record = new ExitRecord();
                    record.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                    record.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
                    record.setUrl(cursor.getString(cursor.getColumnIndexOrThrow("url")));
                    record.setSelfType(cursor.getInt(cursor.getColumnIndexOrThrow("selfType")));
                    record.setCurrentSelectIndex(cursor.getInt(cursor.getColumnIndexOrThrow("currentSelectIndex")));
                    record.setCurrentSelectType(cursor.getInt(cursor.getColumnIndexOrThrow("currentSelectType")));
                    list.add(record);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public boolean isExitRecordExist(int tabType, ExitRecord record) {
        Cursor cursor = null;
        boolean isExist = false;
        try {
            String sql;
            SQLiteDatabase db = this.dbHelper.getReadableDatabase();
            if (tabType == TabManagerActivity.normalTabType) {
                sql = "select * from exit_record_nomal_tab where id = " + record.getId();
            } else {
                sql = "select * from exit_record_incognito_tab where id = " + record.getId();
            }
            cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.getCount() > 0) {
                isExist = true;
            }
        } catch (Throwable e) {
            // Catches Throwable, so any failure is logged and read as "not found", which makes
            // saveExitRecord insert.
            Log.e("browser", "ExitRecordDao isExitRecordExist, fail.", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return isExist;
    }

    public void saveExitRecord(int tabType, ExitRecord record) {
        try {
            // The writable connection goes to the writer. The existence check fetches its own
            // readable one, normally the same connection from this helper.
            SQLiteDatabase db = this.dbHelper.getWritableDatabase();
            // Example: for a record with id 7, an existing row 7 is updated. With no row, the
            // record is inserted under 7, or under -1 if it is a blank tab.
            if (isExitRecordExist(tabType, record)) {
                updateExitRecord(tabType, record, db);
            } else {
                insertExitRecord(tabType, record, db);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
