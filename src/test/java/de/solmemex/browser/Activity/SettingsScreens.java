/*
 * Drives the android.preference settings screens under Robolectric the way a user would: it builds
 * and starts an activity, finds a preference row by key in the fragment's list and clicks it, then
 * acts on the dialog that row opened. Each action ends with idle() so that click handlers,
 * preference writes and posted work have run before the caller asserts. choose and type both call
 * tap first, because the dialog they work on is the latest one that tap showed. nextStarted fails
 * the test when no activity was started.
 */
package de.solmemex.browser.Activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import web.fast.explore.browser.R;

/** What the settings tests do on a screen as its user would: open it, tap rows, pick in dialogs. */
final class SettingsScreens {

    private SettingsScreens() {
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() runs create, start, post-create, resume and visible; the extra idle then runs
        // tasks the screen posted while starting.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    static <T extends Activity> T open(Class<T> screen) {
        return open(screen, null);
    }

    static void idle() {
        // Runs the tasks already queued on the main looper, so posted work finishes before the
        // next step or assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static SharedPreferences prefs(Activity activity) {
        return PreferenceManager.getDefaultSharedPreferences(activity);
    }

    static PreferenceFragment fragment(Activity activity) {
        // Assumes every settings screen holds its PreferenceFragment in content_frame; another
        // fragment type there throws ClassCastException, and no fragment gives null, so the
        // callers' next call fails.
        return (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Taps the row of the preference with this key in the screen's list. */
    static void tap(Activity activity, String key) {
        ListView list = fragment(activity).getView().findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // The instanceof check skips rows that are not preferences, while i counts every
            // adapter row, so the click goes to the row's real position in the list.
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                list.performItemClick(null, i, adapter.getItemId(i));
                idle();
                return;
            }
        }
        // A key with no row fails here with the key in the message; if keys repeat, only the first
        // matching row is tapped.
        throw new AssertionError("no row " + key);
    }

    /** Taps a list preference and picks the entry at this position in its dialog. */
    static void choose(Activity activity, String key, int position) {
        tap(activity, key);
        // Assumes the tapped row opened a list AlertDialog; the zero-based position is also passed
        // as the item id.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, position, position);
        idle();
    }

    /** Taps a text preference, types the text and confirms. */
    static void type(Activity activity, String key, String text) {
        tap(activity, key);
        // The text is set on the preference's own EditText before OK, so the positive button makes
        // the preference store exactly this text.
        EditTextPreference preference = (EditTextPreference) fragment(activity).findPreference(key);
        preference.getEditText().setText(text);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    static Intent nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns, so repeated calls check successive
        // starts in the order they happened.
        assertNotNull("nothing was started", intent);
        return intent;
    }
}
