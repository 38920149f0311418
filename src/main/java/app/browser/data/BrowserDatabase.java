/*
 * Names the browser's SQLite file and creates every table the first time the file is opened. Five
 * tables have fixed inline layouts. Five more are built by helper methods, and one of these,
 * browser_other_web, is seeded with nine default shortcut entries. BookmarkGroupDao and
 * ExitRecordDao reach the file only through getReadableDatabase and getWritableDatabase, and the
 * first of those calls to find no file runs onCreate. With the version at 1, every table comes
 * from onCreate.
 */
package app.browser.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import app.browser.model.OtherWeb;
import web.fast.explore.browser.R;

/**
 * Every DAO builds its own helper, and all of them open this same database file. The helpers open
 * it one at a time, so that two first opens at once do not both run onCreate.
 */
public class BrowserDatabase extends SQLiteOpenHelper {

    /**
     * Every helper instance opens this same file, so all DAOs share its tables.
     */
    private final static String DATABASE_NAME  = "Ninja4.db";

    /**
     * SQLiteOpenHelper stores this number in the file. onCreate runs when none is stored, and
     * onUpgrade runs only when this value is raised above the stored one.
     */
    private final static int DATABASE_VERSION = 1;

    /**
     * SQLiteOpenHelper runs onCreate inside a transaction and records the version only on success.
     * If any statement here throws, no tables or seed rows are kept and the next open tries again.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL("CREATE TABLE HISTORY ( TITLE text, URL text, TIME integer)");
        db.execSQL("CREATE TABLE WHITELIST ( DOMAIN text)");
        db.execSQL("CREATE TABLE JAVASCRIPT ( DOMAIN text)");
        db.execSQL("CREATE TABLE COOKIE ( DOMAIN text)");
        db.execSQL("CREATE TABLE GRID ( TITLE text, URL text, FILENAME text, ORDINAL integer)");

        // The create methods share one builder and only append to it. setLength(0) after each call
        // stops the next statement from being appended to the previous SQL, which would make
        // execSQL fail.
        StringBuilder sb = new StringBuilder();
        createBrowserOtherWebTable(db, sb);
        sb.setLength(0);
        createBookMarkGroupTable(db, sb);
        sb.setLength(0);
        createMusicSearchRecordTable(db, sb);
        sb.setLength(0);
        createExitRecordNormalTable(db, sb);
        sb.setLength(0);
        createExitRecordIncognitoTable(db, sb);
        sb.setLength(0);
    }

    public BrowserDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        // The lock covers only fetching or opening the connection. Queries on the returned
        // database run outside it.
        synchronized (BrowserDatabase.class) {
            return super.getWritableDatabase();
        }
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        synchronized (BrowserDatabase.class) {
            return super.getReadableDatabase();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    private void createBrowserOtherWebTable(SQLiteDatabase db, StringBuilder sb) {
        sb.append("create table IF NOT EXISTS browser_other_web (");
        sb.append("_ID INTEGER PRIMARY KEY AUTOINCREMENT,");
        sb.append("otherWebName varchar(80) not null,");
        sb.append("otherWebIcon varchar(100) not null,");
        sb.append("webUrl varchar(100) not null,");
        sb.append("canEdit integer not null,");
        sb.append("isAdd integer not null ");
        sb.append(")");
        db.execSQL(sb.toString());
        // The defaults are inserted in list order, so in a new file their _ID values run from 1 to
        // 9 in that order. db.insert returns -1 instead of throwing when a row is rejected, so a
        // rejected default is skipped.
        List<OtherWeb> defaultOtherWebs = getDefaultOtherWebs();
        if(defaultOtherWebs != null) {
            for(int i = 0; i < defaultOtherWebs.size(); i ++)
            {
                ContentValues values = new ContentValues();
                values.put("otherWebName",defaultOtherWebs.get(i).getName());
                values.put("otherWebIcon",defaultOtherWebs.get(i).getIcon());
                values.put("webUrl",defaultOtherWebs.get(i).getUrl());
                // Booleans go into the integer columns as 1 for true and 0 for false.
                values.put("canEdit",defaultOtherWebs.get(i).isCanEdit() ? 1:0);
                values.put("isAdd",defaultOtherWebs.get(i).isAdd() ? 1:0);
                db.insert("browser_other_web","0",values);
            }
        }
    }

    private void createBookMarkGroupTable(SQLiteDatabase db, StringBuilder sb) {
        sb.append("create table IF NOT EXISTS book_mark_group (");
        sb.append("_ID INTEGER PRIMARY KEY AUTOINCREMENT,");
        // groupName has no unique constraint, so refusing duplicate names rests on
        // BookmarkGroupDao's isGroupExist check.
        sb.append("groupName varchar(80) not null");
        sb.append(")");
        db.execSQL(sb.toString());
    }

    private void createMusicSearchRecordTable(SQLiteDatabase db, StringBuilder sb) {
        sb.append("create table IF NOT EXISTS music_search_record (");
        sb.append("id INTEGER PRIMARY KEY AUTOINCREMENT,");
        sb.append("queryStr varchar not null");
        sb.append(")");
        db.execSQL(sb.toString());
    }

    private void createExitRecordNormalTable(SQLiteDatabase db, StringBuilder sb) {
        sb.append("create table IF NOT EXISTS exit_record_nomal_tab (");
        // A plain INTEGER PRIMARY KEY without AUTOINCREMENT. ExitRecordDao supplies the id itself,
        // and the table holds at most one row per id.
        sb.append("id INTEGER PRIMARY KEY ,");
        sb.append("title varchar not null,");
        sb.append("url varchar not null,");
        sb.append("selfType integer not null,");
        sb.append("currentSelectIndex integer not null,");
        sb.append("currentSelectType integer not null");
        sb.append(")");
        db.execSQL(sb.toString());
    }

    private void createExitRecordIncognitoTable(SQLiteDatabase db, StringBuilder sb) {
        sb.append("create table IF NOT EXISTS exit_record_incognito_tab (");
        // Same layout as the normal-tab table. ExitRecordDao chooses between the two by tab type.
        sb.append("id INTEGER PRIMARY KEY ,");
        sb.append("title varchar not null,");
        sb.append("url varchar not null,");
        sb.append("selfType integer not null,");
        sb.append("currentSelectIndex integer not null,");
        sb.append("currentSelectType integer not null");
        sb.append(")");
        db.execSQL(sb.toString());
    }

    /**
     * Only the first entry has canEdit false, and all nine start with isAdd false.
     */
    private List<OtherWeb> getDefaultOtherWebs()
    {
        List<OtherWeb> defaultOtherWebs = new ArrayList<>();
        defaultOtherWebs.add(new OtherWeb("Weather",R.drawable.ic_weather,"weather.forecast.barometer.storm.radar",false,false));
        defaultOtherWebs.add(new OtherWeb("Google",R.drawable.ic_google,"https://www.google.com",true,false));
        defaultOtherWebs.add(new OtherWeb("FaceBook",R.drawable.ic_facebook,"https://www.facebook.com",true,false));
        defaultOtherWebs.add(new OtherWeb("Twitter",R.drawable.ic_twitter,"https://www.twitter.com",true,false));
        defaultOtherWebs.add(new OtherWeb("Youtube",R.drawable.ic_youtube,"https://www.youtube.com",true,false));
        defaultOtherWebs.add(new OtherWeb("Amazon",R.drawable.ic_amazon,"https://www.amazon.com",true,false));
        defaultOtherWebs.add(new OtherWeb("Maps",R.drawable.ic_google_map,"https://www.google.com/maps",true,false));
        defaultOtherWebs.add(new OtherWeb("Wikipedia",R.drawable.ic_wikipedia,"https://www.wikipedia.org",true,false));
        defaultOtherWebs.add(new OtherWeb("Yahoo",R.drawable.ic_yahoo,"https://www.yahoo.com",true,false));
        return defaultOtherWebs;
    }
}
