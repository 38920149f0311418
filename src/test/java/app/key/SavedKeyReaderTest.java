/*
 * Checks SavedKeyReader built from the "saved_key" preference that the app writes at start-up.
 * Each call to appReader builds a fresh reader from the stored string. So a round trip across two
 * readers shows that the stored key alone is enough to decrypt, with no state held in a reader.
 * The second test pins how decrypt treats text that was never encrypted.
 */
package app.key;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Saved bookmark logins are encrypted with the random key App's start-up creates. */
@RunWith(RobolectricTestRunner.class)
public class SavedKeyReaderTest {

    private SavedKeyReader appReader() throws Exception {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        return SavedKeyReader.fromKey(prefs.getString("saved_key", ""));
    }

    @Test
    public void savedLoginEncryptsAndDecryptsBack() throws Exception {
        String cipher = appReader().encrypt("alice:s3cret");
        // The cipher text must differ from the plain login.
        assertNotEquals("alice:s3cret", cipher);
        // A reader made again from the stored key (as BrowserFragment does) reads it back.
        assertEquals("alice:s3cret", appReader().decrypt(cipher));
        // Even an empty value survives the encrypt and decrypt round trip unchanged.
        assertEquals("", appReader().decrypt(appReader().encrypt("")));
    }

    @Test
    public void emptyAndPlainValuesComeBackUnchanged() throws Exception {
        SavedKeyReader reader = appReader();
        assertEquals("", reader.decrypt(""));
        // Text that was not produced by encrypt, including text with a space, comes back as it
        // was.
        assertEquals("plain user", reader.decrypt("plain user"));
        assertEquals("alice", reader.decrypt("alice"));
    }
}
