package de.solmemex.browser.Fragment;

import app.ui.util.ColorCompat;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import web.fast.explore.browser.R;

/**
 * Gesture settings built from preference_gesture: the swipe switch and the action of each swipe
 * on the navigation button.
 */
public class Fragment_settings_Gesture extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preference_gesture);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        view.setBackgroundColor(ColorCompat.getColor(getActivity(), R.color.book_mark_background));
        return view;
    }
}
