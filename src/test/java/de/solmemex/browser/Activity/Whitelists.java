package de.solmemex.browser.Activity;

import static de.solmemex.browser.Activity.SettingsScreens.idle;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowToast;

import web.fast.explore.browser.R;

/** What the whitelist tests do on a whitelist screen: type and add, read the rows, delete one. */
final class Whitelists {

    private Whitelists() {
    }

    /** Types the domain, taps "Add" and returns the toast the screen shows. */
    static String add(Activity screen, String domain) {
        ((EditText) screen.findViewById(R.id.whitelist_edit)).setText(domain);
        screen.findViewById(R.id.whitelist_add).performClick();
        idle();
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.dialog_text)).getText().toString();
    }

    static ListView list(Activity screen) {
        return screen.findViewById(R.id.whitelist);
    }

    static String row(Activity screen, int position) {
        return (String) list(screen).getAdapter().getItem(position);
    }

    /** Taps the delete button of a row, as the list shows it. */
    static void delete(Activity screen, int position) {
        ListView list = list(screen);
        list.getAdapter().getView(position, null, list).findViewById(R.id.whitelist_item_cancel).performClick();
        idle();
    }
}
