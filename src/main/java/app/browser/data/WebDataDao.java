/*
 * Reads and writes the browser's site data in one database: domain lists in WHITELIST, COOKIE and
 * JAVASCRIPT, start-page tiles in GRID and visited pages in HISTORY. Every query and change goes
 * through the shared database field, which stays null until setWritable fetches a handle from the
 * helper. setWritable must therefore run first, and again after close. The add, has and remove
 * methods trim their string keys, so " a.com " and "a.com" match the same rows. readSite and
 * readHistory turn cursor rows into AlbumItem and HistoryItem objects by column position.
 */
package app.browser.data;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import app.ui.util.DateUtils;

import app.ui.AlbumItem;

@SuppressWarnings("WeakerAccess")
public class WebDataDao {
    private final BrowserDatabase helper;

    /**
     * Null until setWritable runs; close does not clear it.
     */
    private SQLiteDatabase database;

    public WebDataDao(Context context) {
        helper = new BrowserDatabase(context);
    }

    /**
     * Reads by column position, so the query must project TITLE, URL, FILENAME and ORDINAL in that
     * order, as getStartSites does.
     */
    private AlbumItem readSite(Cursor cursor) {
        AlbumItem site = new AlbumItem();
        site.setTitle(cursor.getString(0));
        site.setUrl(cursor.getString(1));
        site.setFilename(cursor.getString(2));
        site.setOrdinal(cursor.getInt(3));
        return site;
    }

    /**
     * Positional like readSite: the cursor must hold TITLE, URL and TIME in that order.
     */
    private HistoryItem readHistory(Cursor cursor) {
        HistoryItem historyItem = new HistoryItem();
        historyItem.setTitle(cursor.getString(0));
        historyItem.setUrl(cursor.getString(1));
        historyItem.setTime(cursor.getLong(2));
        return historyItem;
    }

    /**
     * Returns domains sorted by text; an empty table gives an empty list.
     */
    public List<String> getCookieDomains() {
        List<String> list = new ArrayList<>();
        Cursor cursor = database.query("COOKIE", new String[]{"DOMAIN"},
                null, null, null, null, "DOMAIN");
        if (cursor == null) {
            return list;
        }
        // On an empty cursor, moveToFirst leaves it after the last row, so the loop body never
        // runs.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            list.add(cursor.getString(0));
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    /**
     * Same pattern as getCookieDomains, over the JAVASCRIPT table.
     */
    public List<String> getJavascriptDomains() {
        List<String> list = new ArrayList<>();
        Cursor cursor = database.query("JAVASCRIPT", new String[]{"DOMAIN"},
                null, null, null, null, "DOMAIN");
        if (cursor == null) {
            return list;
        }
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            list.add(cursor.getString(0));
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    /**
     * The sort_startSite preference chooses the order: "title" sorts tiles by title, and
     * "ordinal", also used when the key is unset, sorts by ORDINAL. Any other stored value returns
     * null instead of a list, so callers must handle null.
     */
    public List<AlbumItem> getStartSites(Context context) {
        List<AlbumItem> albumList = new LinkedList<>();
        Cursor cursor;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        switch (sp.getString("sort_startSite", "ordinal")) {
            case "title":
                albumList = new LinkedList<>();
                cursor = database.query("GRID", new String[]{"TITLE", "URL",
                                "FILENAME", "ORDINAL"}, null, null, null, null,
                        "TITLE");
                // A null cursor breaks out with the empty list created above.
                if (cursor == null) {
                    break;
                }
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    albumList.add(readSite(cursor));
                    cursor.moveToNext();
                }
                cursor.close();
                break;
            case "ordinal":
                albumList = new LinkedList<>();
                cursor = database.query("GRID", new String[]{"TITLE", "URL",
                                "FILENAME", "ORDINAL"}, null, null, null, null,
                        "ORDINAL");
                if (cursor == null) {
                    break;
                }
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    albumList.add(readSite(cursor));
                    cursor.moveToNext();
                }
                cursor.close();
                break;
            default:
                return null;
        }
        return albumList;
    }

    /**
     * Newest visit first, by descending TIME.
     */
    public List<HistoryItem> getHistory() {
        List<HistoryItem> list = new ArrayList<>();
        Cursor cursor = database.query("HISTORY",
                new String[]{"TITLE", "URL", "TIME"},
                null, null, null, null, "TIME desc");
        if (cursor == null) {
            return list;
        }
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            list.add(readHistory(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    /**
     * Applies the same checks as addSite and silently ignores input that fails them. The row is
     * found by the trimmed URL, so this can change title, file name and ordinal but cannot move a
     * tile to a new URL.
     */
    public void updateSite(AlbumItem site) {
        if (site == null || site.getTitle() == null || site.getTitle().trim().isEmpty()
                || site.getUrl() == null || site.getUrl().trim().isEmpty()
                || site.getFilename() == null || site.getFilename().trim().isEmpty()
                || site.getOrdinal() < 0) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("TITLE", site.getTitle().trim());
        values.put("URL", site.getUrl().trim());
        values.put("FILENAME", site.getFilename().trim());
        values.put("ORDINAL", site.getOrdinal());
        database.update("GRID", values, "URL=?", new String[]{site.getUrl().trim()});
    }

    /**
     * Blank or null domains are ignored. This method makes no duplicate check itself, so
     * hasWhitelist can be used first to avoid a second row for the same domain.
     */
    public void addWhitelist(String domain) {
        if (domain == null || domain.trim().isEmpty()) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("DOMAIN", domain.trim());
        database.insert("WHITELIST", null, values);
    }

    /**
     * Like addWhitelist, for the COOKIE table; input is trimmed and blank input ignored.
     */
    public void addCookie(String domain) {
        if (domain == null || domain.trim().isEmpty()) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("DOMAIN", domain.trim());
        database.insert("COOKIE", null, values);
    }

    public void addJavascript(String domain) {
        if (domain == null || domain.trim().isEmpty()) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("DOMAIN", domain.trim());
        database.insert("JAVASCRIPT", null, values);
    }

    /**
     * True means only that validation passed; the row id from insert is not checked. Title, URL
     * and file name must be non-blank and ordinal at least 0.
     */
    public boolean addSite(AlbumItem site) {
        if (site == null || site.getTitle() == null || site.getTitle().trim().isEmpty()
                || site.getUrl() == null || site.getUrl().trim().isEmpty()
                || site.getFilename() == null || site.getFilename().trim().isEmpty()
                || site.getOrdinal() < 0) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("TITLE", site.getTitle().trim());
        values.put("URL", site.getUrl().trim());
        values.put("FILENAME", site.getFilename().trim());
        values.put("ORDINAL", site.getOrdinal());
        database.insert("GRID", null, values);
        return true;
    }

    /**
     * Entries need a non-blank title and URL and a time of 0 or more. An IllegalStateException
     * from insert is printed and the entry is not saved.
     */
    public void addHistory(HistoryItem historyItem) {
        if (historyItem == null || historyItem.getTitle() == null || historyItem.getTitle().trim().isEmpty()
                || historyItem.getUrl() == null || historyItem.getUrl().trim().isEmpty()
                || historyItem.getTime() < 0) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("TITLE", historyItem.getTitle().trim());
        values.put("URL", historyItem.getUrl().trim());
        values.put("TIME", historyItem.getTime());
        try {
            database.insert("HISTORY", null, values);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * True when at least one row matches the trimmed domain exactly, since moveToFirst fails on an
     * empty cursor. Blank input gives false without querying.
     */
    public boolean hasWhitelist(String domain) {
        boolean ret = false;
        if (domain != null && !domain.trim().isEmpty()) {
            Cursor cursor = database.query("WHITELIST", new String[]{"DOMAIN"},
                    "DOMAIN=?", new String[]{domain.trim()}, null, null, null);
            if (cursor != null) {
                ret = cursor.moveToFirst();
                cursor.close();
            }
        }
        return ret;
    }

    public boolean hasCookie(String domain) {
        boolean ret = false;
        if (domain != null && !domain.trim().isEmpty()) {
            Cursor cursor = database.query("COOKIE", new String[]{"DOMAIN"},
                    "DOMAIN=?", new String[]{domain.trim()}, null, null, null);
            if (cursor != null) {
                ret = cursor.moveToFirst();
                cursor.close();
            }
        }
        return ret;
    }

    public boolean hasJavascript(String domain) {
        boolean ret = false;
        if (domain != null && !domain.trim().isEmpty()) {
            Cursor cursor = database.query("JAVASCRIPT", new String[]{"DOMAIN"},
                    "DOMAIN=?", new String[]{domain.trim()}, null, null, null);
            if (cursor != null) {
                ret = cursor.moveToFirst();
                cursor.close();
            }
        }
        return ret;
    }

    /**
     * Same pattern as hasWhitelist, matching GRID rows on URL.
     */
    public boolean hasSite(String url) {
        boolean ret = false;
        if (url != null && !url.trim().isEmpty()) {
            Cursor cursor = database.query("GRID", new String[]{"URL"},
                    "URL=?", new String[]{url.trim()}, null, null, null);
            if (cursor != null) {
                ret = cursor.moveToFirst();
                cursor.close();
            }
        }
        return ret;
    }

    /**
     * True if the URL has at least one HISTORY row, whatever its time.
     */
    public boolean hasHistory(String url) {
        boolean ret = false;
        if (url != null && !url.trim().isEmpty()) {
            Cursor cursor = database.query("HISTORY", new String[]{"URL"},
                    "URL=?", new String[]{url.trim()}, null, null, null);
            if (cursor != null) {
                ret = cursor.moveToFirst();
                cursor.close();
            }
        }
        return ret;
    }

    /**
     * 当前这天是否有浏览历史
     */
    public boolean checkHistoryToday(String url) {
        try {
            if (url != null && !url.trim().isEmpty()) {
                boolean ret = false;
                // Starts at Integer.MAX_VALUE so the daytime < 1 test below cannot pass when no
                // row is read.
                long daytime = Integer.MAX_VALUE;
                HistoryItem historyItem = null;
                Cursor cursor = database.query("HISTORY",
                        new String[]{"TITLE", "URL", "TIME"},
                        "URL=?", new String[]{url.trim()}, null, null, null);
                if (cursor == null) {
                    return false;
                } else {
                    // The break stops after the first row; with no ORDER BY, which of several rows
                    // for the URL comes first is left to SQLite.
                    while (cursor.moveToNext()) {
                        historyItem = readHistory(cursor);
                        daytime = historyItem.getTime();
                        Log.e("checkHistoryAtThisDay", "daytime = " + daytime);
                        long dayCount = DateUtils.dayDifference(System.currentTimeMillis(), daytime);
                        // The absolute value makes a difference of -1 or 1 both fail the daytime <
                        // 1 test; only 0 passes.
                        daytime = Math.abs(dayCount);
                        Log.e("checkHistoryAtThisDay", "dayCount :" + daytime);
                        ret = true;
                        break;
                    }
                    cursor.close();
                }
                // removeHistory deletes by TIME, so every HISTORY row sharing this entry's
                // timestamp, of any URL, goes with it.
                if (ret && daytime < 1) {
                    Log.e("checkHistoryAtThisDay", "result = " + true);
                    // drop the existing entry of today
                    removeHistory(historyItem);
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    public void removeWhitelist(String domain) {
        if (domain == null || domain.trim().isEmpty()) {
            return;
        }
        database.execSQL("DELETE FROM WHITELIST WHERE DOMAIN = ?", new Object[]{domain.trim()});
    }

    public void removeCookie(String domain) {
        if (domain == null || domain.trim().isEmpty()) {
            return;
        }
        database.execSQL("DELETE FROM COOKIE WHERE DOMAIN = ?", new Object[]{domain.trim()});
    }

    public void removeJavascript(String domain) {
        if (domain == null || domain.trim().isEmpty()) {
            return;
        }
        database.execSQL("DELETE FROM JAVASCRIPT WHERE DOMAIN = ?", new Object[]{domain.trim()});
    }

    /**
     * Only the URL is used; every tile with that trimmed URL is removed.
     */
    public void removeSite(AlbumItem site) {
        if (site == null || site.getUrl() == null || site.getUrl().trim().isEmpty()) {
            return;
        }
        database.execSQL("DELETE FROM GRID WHERE URL = ?", new Object[]{site.getUrl().trim()});
    }

    /**
     * Deletes by TIME rather than URL, so every entry with that exact timestamp goes; a time of 0
     * or less is ignored.
     */
    public void removeHistory(HistoryItem historyItem) {
        if (historyItem == null || historyItem.getTime() <= 0) {
            return;
        }
        database.execSQL("DELETE FROM HISTORY WHERE TIME = " + historyItem.getTime());
    }

    /**
     * Removes every visit of the trimmed URL.
     */
    public void removeHistoryByUrl(String url) {
        if (url == null || url.trim().isEmpty()) {
            return;
        }
        database.execSQL("DELETE FROM HISTORY WHERE URL = ?", new Object[]{url.trim()});
    }

    /**
     * Sorted by domain text; an empty table gives an empty list.
     */
    public List<String> getWhitelistDomains() {
        List<String> list = new ArrayList<>();
        Cursor cursor = database.query("WHITELIST", new String[]{"DOMAIN"},
                null, null, null, null, "DOMAIN");
        if (cursor == null) {
            return list;
        }
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            list.add(cursor.getString(0));
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    /**
     * Must be called before any other method. True gives the helper's writable handle, false its
     * readable one, and the choice lasts until the next call.
     */
    public void setWritable(boolean writable) {
        database = writable
                ? helper.getWritableDatabase()
                : helper.getReadableDatabase();
    }

    /**
     * Each clear method empties one whole table through the current handle.
     */
    public void clearWhitelist() {
        database.execSQL("DELETE FROM WHITELIST");
    }

    public void clearCookies() {
        database.execSQL("DELETE FROM COOKIE");
    }

    public void clearJavascript() {
        database.execSQL("DELETE FROM JAVASCRIPT");
    }

    public void clearHistory() {
        database.execSQL("DELETE FROM HISTORY");
    }

    public void clearSites() {
        database.execSQL("DELETE FROM GRID");
    }

    /**
     * Closes through the helper but leaves the database field set; call setWritable before using
     * this object again.
     */
    public void close() {
        helper.close();
    }

}
