/*
 * A settings page that inflates the clear-data preferences into a list, paints that list on the
 * bookmark background colour and handles one tapped key itself. That key clears browsing data and
 * shows a short toast, and every click still reaches the framework.
 */
package de.solmemex.browser.Fragment;

import app.ui.util.BrowserUtils;
import app.ui.util.ColorCompat;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import web.fast.explore.browser.R;

/**
 * Clear settings built from preference_clear: what to clear, whether to clear on quit, and a
 * "clear now" entry that clears the checked data through BrowserUtils.
 */
public class Fragment_clear extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate, which sets up the fragment's preference manager that the XML
        // is inflated into.
        addPreferencesFromResource(R.xml.preference_clear);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The view returned by super is the list container, so colouring it covers the framework's
        // default background.
        view.setBackgroundColor(ColorCompat.getColor(getActivity(), R.color.book_mark_background));
        return view;
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        // Comparing against the literal means a preference with a null key simply does not match.
        if ("SETTING_CLEAR_NOW_FLAG".equals(preference.getKey())) {
            BrowserUtils.clearBrowsingData(getActivity());
            Toast.makeText(getActivity(), R.string.setting_clear_done, Toast.LENGTH_SHORT).show();
        }
        // Every click, including this one, is passed on so the framework's own handling stays in
        // place.
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }
}
