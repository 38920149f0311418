/*
 * Robolectric check that opening BrowserDatabase creates the tables and columns the DAOs query,
 * and that OtherWebDao starts with its default shortcut tiles.
 */
package app.browser.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.browser.model.OtherWeb;

@RunWith(RobolectricTestRunner.class)
public class BrowserDatabaseTest {

    @Test
    public void createsEveryTableTheDaosUseAndTheDefaultShortcuts() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Opening the database for the first time runs the helper's table creation.
        SQLiteDatabase db = new BrowserDatabase(context).getReadableDatabase();
        String[] queries = {
                "select TITLE, URL, TIME from HISTORY",
                "select DOMAIN from WHITELIST",
                "select DOMAIN from JAVASCRIPT",
                "select DOMAIN from COOKIE",
                "select TITLE, URL, FILENAME, ORDINAL from GRID",
                "select _ID, groupName from book_mark_group",
                "select id, queryStr from music_search_record",
                "select id, title, url, selfType, currentSelectIndex, currentSelectType from exit_record_nomal_tab",
                "select id, title, url, selfType, currentSelectIndex, currentSelectType from exit_record_incognito_tab"};
        // rawQuery fails on a missing table or column; each cursor is closed at once, since no
        // rows are read.
        for (String sql : queries) {
            db.rawQuery(sql, null).close();
        }

        // The DAO is a singleton: start from a helper on this test's application.
        Field instance = OtherWebDao.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Setting the static field to null makes getInstance create the DAO anew.
        instance.set(null, null);
        List<OtherWeb> webs = OtherWebDao.getInstance(context).getOtherWebs();
        // Nine defaults: the Weather tile, then shortcuts from Google at 1 to Yahoo at 8.
        assertEquals(9, webs.size());
        // Tile 0 is the gift tile: not deletable.
        assertEquals("Weather", webs.get(0).getName());
        assertFalse(webs.get(0).isCanEdit());
        assertEquals("Google", webs.get(1).getName());
        assertEquals("https://www.google.com", webs.get(1).getUrl());
        // Unlike tile 0, the ordinary shortcuts can be edited.
        assertTrue(webs.get(1).isCanEdit());
        assertEquals("Yahoo", webs.get(8).getName());
        // No default tile is the add tile.
        for (OtherWeb web : webs) {
            assertFalse(web.isAdd());
        }
    }
}
