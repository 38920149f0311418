/*
 * A settings page that inflates the start preferences and, while it is in front, listens to the
 * shared preferences. A change of the engine key or of "sp_fontSize" becomes a broadcast limited
 * to this app, and a tap on either of two keys opens another settings screen. The listener is
 * registered in onResume and removed in onPause, so changes only produce broadcasts while the page
 * is visible.
 */
package de.solmemex.browser.Fragment;

import app.ui.util.ColorCompat;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.solmemex.browser.Activity.Settings_FilterActivity;
import de.solmemex.browser.Activity.Settings_GestureActivity;

import web.fast.explore.browser.R;

/**
 * Start and browsing settings built from preference_start. A new search engine or text size is
 * broadcast to the open browser screens once it is stored; two entries open the gesture and
 * filter screens.
 */
public class Fragment_settings_start extends PreferenceFragment
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preference_start);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        view.setBackgroundColor(ColorCompat.getColor(getActivity(), R.color.book_mark_background));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister call in onPause; without that pairing the fragment would keep
        // getting callbacks after it left the screen.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    /**
     * Called after the value is stored, so the receivers that re-read the preference see it.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
        Intent intent = null;
        // The engine key comes from a string resource while the text size key is a literal that
        // has to match the key read by NinjaWebView.applySettings.
        if (getString(R.string.sp_search_engine).equals(key)) {
            intent = new Intent("web.fast.browser.explore.change_engine_icon");
        } else if ("sp_fontSize".equals(key)) {
            intent = new Intent("web.fast.browser.explore.change_text_size");
            // The stored value is sent as text, for example "120"; "100" is used if the key has no
            // value.
            intent.putExtra("text_size", sp.getString(key, "100"));
        }
        if (intent != null) {
            // Setting the package limits delivery to this app's own receivers.
            intent.setPackage(getActivity().getPackageName());
            getActivity().sendBroadcast(intent);
        }
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        String key = preference.getKey();
        // Any other key starts nothing here and falls through to the framework below.
        if ("SETTING_GESTURE_FLAG".equals(key)) {
            getActivity().startActivity(new Intent(getActivity(), Settings_GestureActivity.class));
        } else if ("SETTING_FILTER_FLAG".equals(key)) {
            getActivity().startActivity(new Intent(getActivity(), Settings_FilterActivity.class));
        }
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }
}
