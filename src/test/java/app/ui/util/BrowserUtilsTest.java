/*
 * Covers three BrowserUtils entry points against the real default preferences. The first test
 * reads what app start-up wrote, then calls initDefaultSettings again to show the saved key is
 * kept. The second flips the ad-block preference twice. The third shows the same bookmark through
 * showBookmarkDialog twice with one callback. It then reads the bookmark database to check that
 * there is a single row with a trimmed title and an encrypted empty login.
 */
package app.ui.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.browser.data.BookMarkDatabase;
import app.dialog.AddBookmarkDialog;
import app.key.SavedKeyReader;
import app.webview.listeners.BookmarkCallback;

import web.fast.explore.browser.R;

@RunWith(RobolectricTestRunner.class)
public class BrowserUtilsTest {

    private final SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Test
    public void appStartWritesTheDefaultsOnce() {
        String key = prefs.getString("saved_key", "");
        // The generated key is expected to be 25 characters long.
        assertEquals(25, key.length());
        assertEquals("08", prefs.getString("setting_gesture_tb_up", ""));
        assertEquals("02", prefs.getString("setting_gesture_nav_right", ""));

        BrowserUtils.initDefaultSettings(RuntimeEnvironment.getApplication());
        // Running the defaults a second time keeps the existing key. A new key would leave logins
        // encrypted with the old one unreadable, since readers are built from this preference.
        assertEquals(key, prefs.getString("saved_key", ""));
    }

    @Test
    public void adBlockToggleFlipsThePreferenceFromOn() {
        String adBlock = RuntimeEnvironment.getApplication().getString(R.string.sp_ad_block);
        BrowserUtils.toggleAdBlock(RuntimeEnvironment.getApplication());
        // The default is true, so this passes only if false was really stored.
        assertFalse(prefs.getBoolean(adBlock, true));
        BrowserUtils.toggleAdBlock(RuntimeEnvironment.getApplication());
        // The default is false this time, so only a stored true passes.
        assertTrue(prefs.getBoolean(adBlock, false));
    }

    @Test
    public void bookmarkDialogSavesOnceThenReportsTheDuplicate() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> results = new ArrayList<>();
        // Each outcome is recorded as text, so order and count can be checked in one assertion.
        BookmarkCallback callback = new BookmarkCallback() {
            @Override
            public void onAdded(int index, String title, String url) {
                results.add("added " + title);
            }

            @Override
            public void onDuplicate(int index, String title, String url) {
                results.add("duplicate " + title);
            }

            @Override
            public void onError(int index, String title, String url) {
                results.add("error");
            }
        };

        for (int i = 0; i < 2; i++) {
            // The title has a leading space and a trailing newline. The callbacks get it as given,
            // while the stored title is "News".
            AddBookmarkDialog dialog = BrowserUtils.showBookmarkDialog(activity, " News\n", "https://example.com/news",
                    AddBookmarkDialog.selectedIconKind, callback);
            dialog.findViewById(R.id.comfirm).performClick();
            // Runs posted main-looper work, so the callback and the dialog's dismissal happen
            // before the assertions.
            ShadowLooper.idleMainLooper();
            assertFalse(dialog.isShowing());
        }
        // The first confirm adds and the second reports the duplicate URL; neither reaches
        // onError.
        assertEquals("[added  News\n, duplicate  News\n]", results.toString());

        BookMarkDatabase db = new BookMarkDatabase(activity);
        db.open();
        Cursor cursor = db.queryAll(activity, null);
        // There is still only one row after two confirms.
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("News", cursor.getString(cursor.getColumnIndexOrThrow("pass_title")));
        // The empty login is stored encrypted with the app's key.
        String user = cursor.getString(cursor.getColumnIndexOrThrow("pass_icon"));
        assertFalse(user.isEmpty());
        assertEquals("", SavedKeyReader.fromKey(prefs.getString("saved_key", "")).decrypt(user));
        cursor.close();
        db.close();
    }
}
