/*
 * Shows the filter settings from the preference_filter XML resource, on the same background colour
 * as the main settings screen, with no click handling of its own.
 */
package de.solmemex.browser.Fragment;

import app.ui.util.ColorCompat;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import web.fast.explore.browser.R;

public class Fragment_settings_Filter extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preference_filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// The colour is set only after super has created the view, because no view exists before
		// that call.
		view.setBackgroundColor(ColorCompat.getColor(getActivity(),R.color.book_mark_background));
		return view;
    }
}
