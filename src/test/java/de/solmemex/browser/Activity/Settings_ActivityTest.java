/*
 * Checks that the browser's settings entry opens the main settings screen and that each of its
 * rows starts the expected screen or system intent. The settings screen is built from the intent
 * the caller actually started, so it runs with what the app sends. Every tap is followed by
 * nextStarted, which consumes that start, so each assertion sees the start caused by the tap just
 * before it.
 */
package de.solmemex.browser.Activity;

import static de.solmemex.browser.Activity.SettingsScreens.nextStarted;
import static de.solmemex.browser.Activity.SettingsScreens.open;
import static de.solmemex.browser.Activity.SettingsScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import net.fenvaro.android.xmlparser.PrivacyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ui.util.BrowserUtils;

@RunWith(RobolectricTestRunner.class)
public class Settings_ActivityTest {

    @Test
    public void menuOpensSettingsWhoseEntriesOpenTheirScreens() {
        // A bare Activity is enough as the caller, since only the intent it starts is used.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        BrowserUtils.openSettings(home);
        Settings_Activity settings = open(Settings_Activity.class, shadowOf(home).getNextStartedActivity());

        tap(settings, "SETTING_START_CONTROL_FLAG");
        assertEquals(Settings_StartActivity.class.getName(), nextStarted(settings).getComponent().getClassName());
        tap(settings, "SETTING_SUMMARY_DATA_FLAG");
        assertEquals(Settings_DataActivity.class.getName(), nextStarted(settings).getComponent().getClassName());
        tap(settings, "SETTING_CLEAR_CONTROL_FLAG");
        assertEquals(Settings_ClearActivity.class.getName(), nextStarted(settings).getComponent().getClassName());

        tap(settings, "SETTING_SUMMARY_APP_FLAG");
        Intent details = nextStarted(settings);
        // The app-info row opens the system's application details page, addressed by a package:
        // URI built from this package's name.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:" + settings.getPackageName(), details.getDataString());

        tap(settings, "SETTING_APP_UPDATE_FLAG");
        // The update row is checked only by its store URI, which carries the package name as its
        // id parameter.
        assertEquals("market://details?id=" + settings.getPackageName(), nextStarted(settings).getDataString());
        tap(settings, "SETTING_APP_PRIVACYPOLICY");
        assertEquals(PrivacyActivity.class.getName(), nextStarted(settings).getComponent().getClassName());
    }
}
