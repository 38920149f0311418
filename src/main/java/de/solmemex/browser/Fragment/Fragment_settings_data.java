/*
 * A settings page that inflates the site-data preferences, colours its list like the other
 * settings pages, and maps three keys to whitelist screens. A tap on one of those entries starts
 * its screen, and each click is then handed to the framework as well.
 */
package de.solmemex.browser.Fragment;

import app.ui.util.ColorCompat;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.solmemex.browser.Activity.Whitelist_AdBlock;
import de.solmemex.browser.Activity.Whitelist_Cookie;
import de.solmemex.browser.Activity.Whitelist_Javascript;

import web.fast.explore.browser.R;

/**
 * Site data and permission settings built from preference_data, with the entries that open the
 * JavaScript, cookie and ad-block whitelists.
 */
public class Fragment_settings_data extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preference_data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        view.setBackgroundColor(ColorCompat.getColor(getActivity(), R.color.book_mark_background));
        return view;
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        String key = preference.getKey();
        // Stays null for any other key, so a tap on an ordinary preference starts nothing here.
        Class<?> screen = null;
        if ("SETTING_WHITELIST_JAVASCRIPT".equals(key)) {
            screen = Whitelist_Javascript.class;
        } else if ("SETTING_WHITELIST_COOKIE".equals(key)) {
            screen = Whitelist_Cookie.class;
        } else if ("SETTING_WHITELIST_AD_BLOCK".equals(key)) {
            screen = Whitelist_AdBlock.class;
        }
        if (screen != null) {
            // An explicit intent built from the hosting activity, so the screen opens on top of
            // the settings.
            getActivity().startActivity(new Intent(getActivity(), screen));
        }
        // The click is forwarded even after a screen was started, so the preference's own
        // behaviour is kept.
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }
}
