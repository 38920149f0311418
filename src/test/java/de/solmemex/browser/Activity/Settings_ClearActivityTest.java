/*
 * Puts one history row into the database through the same DAO the clear screen works on, ticks the
 * history checkbox, taps the clear-now row and checks that the history is empty and the done toast
 * showed. The DAO is opened writable for the insert, closed before the screen acts and reopened
 * read-only for the count. The quit checkbox at the end is checked only for being stored.
 */
package de.solmemex.browser.Activity;

import static de.solmemex.browser.Activity.SettingsScreens.open;
import static de.solmemex.browser.Activity.SettingsScreens.prefs;
import static de.solmemex.browser.Activity.SettingsScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.browser.data.HistoryItem;
import app.browser.data.WebDataDao;

import web.fast.explore.browser.R;

@RunWith(RobolectricTestRunner.class)
public class Settings_ClearActivityTest {

    @Test
    public void clearNowClearsTheCheckedHistory() {
        Settings_ClearActivity screen = open(Settings_ClearActivity.class);
        WebDataDao dao = new WebDataDao(screen);
        dao.setWritable(true);
        HistoryItem item = new HistoryItem();
        item.setTitle("Example");
        item.setUrl("https://example.com/");
        item.setTime(System.currentTimeMillis());
        dao.addHistory(item);
        dao.close();

        // The checkbox key comes from a string resource while the action row has a literal key;
        // asserting true afterwards assumes the box starts unticked.
        tap(screen, screen.getString(R.string.sp_clear_history));
        assertTrue(prefs(screen).getBoolean(screen.getString(R.string.sp_clear_history), false));
        tap(screen, "SETTING_CLEAR_NOW_FLAG");

        dao.setWritable(false);
        assertEquals(0, dao.getHistory().size());
        dao.close();
        assertEquals(screen.getString(R.string.setting_clear_done), ShadowToast.getTextOfLatestToast());

        // The quit option is only stored here; nothing in this test acts on it.
        tap(screen, screen.getString(R.string.sp_clear_quit));
        assertTrue(prefs(screen).getBoolean(screen.getString(R.string.sp_clear_quit), false));
    }
}
