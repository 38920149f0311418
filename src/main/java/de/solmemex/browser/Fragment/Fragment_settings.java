/*
 * Builds the main settings screen from the preference_setting XML resource and paints it with the
 * book_mark_background colour. Taps on keyed entries become actions. onPreferenceTreeClick matches
 * the tapped preference's key against fixed strings. Three keys open settings sub-activities, one
 * opens the system app-details page for this package, one runs an update check, and one opens the
 * privacy policy.
 */
package de.solmemex.browser.Fragment;

import app.ui.util.ColorCompat;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.solmemex.browser.Activity.Settings_ClearActivity;
import de.solmemex.browser.Activity.Settings_DataActivity;
import de.solmemex.browser.Activity.Settings_StartActivity;

import net.fenvaro.android.xmlparser.PrivacyActivity;
import net.fenvaro.android.xmlparser.UpdateChecker;

import web.fast.explore.browser.R;

public class Fragment_settings extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preference_setting);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// The colour goes on the list view the framework built, so the default preference-list
		// behaviour is kept.
		view.setBackgroundColor(ColorCompat.getColor(getActivity(),R.color.book_mark_background));
		return view;
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        String key = preference.getKey();
        // Switching on a String throws NullPointerException if the tapped preference has no key.
        // Unlisted keys trigger nothing beyond the super call.
        switch (key){
            case "SETTING_START_CONTROL_FLAG":
                Intent startIntent = new Intent(getActivity(), Settings_StartActivity.class);
                getActivity().startActivity(startIntent);
                break;
            case "SETTING_CLEAR_CONTROL_FLAG":
                Intent clearIntent = new Intent(getActivity(), Settings_ClearActivity.class);
                getActivity().startActivity(clearIntent);
                break;
            case "SETTING_SUMMARY_DATA_FLAG":
                Intent dataIntent = new Intent(getActivity(), Settings_DataActivity.class);
                getActivity().startActivity(dataIntent);
                break;
            case "SETTING_SUMMARY_APP_FLAG":
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // A "package" scheme URI carrying this app's package name tells the details screen
                // which app to show.
                intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                getActivity().startActivity(intent);
                break;
            case "SETTING_APP_UPDATE_FLAG":
                UpdateChecker.checkForUpdate(getActivity());
                break;
            case "SETTING_APP_PRIVACYPOLICY":
                PrivacyActivity.openPrivacyPolicy(getActivity(), "https://privacy.example/policy");
                break;
        }
        // This runs for every tap, handled or not, so the framework's default preference handling
        // still applies and its result is returned.
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }
}
