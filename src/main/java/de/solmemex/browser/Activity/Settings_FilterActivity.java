/*
 * Hosts the filter settings page. The theme is picked from the skin id before the shared
 * activity_settings layout is inflated, the title is set, the back arrow finishes the activity,
 * and a Fragment_settings_Filter is placed in R.id.content_frame. This page has no gift badge and
 * does nothing extra on resume.
 */
package de.solmemex.browser.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import de.solmemex.browser.App;
import de.solmemex.browser.Fragment.Fragment_settings_Filter;

import app.ui.util.WindowStyler;

import web.fast.explore.browser.R;

public class Settings_FilterActivity extends AppCompatActivity {

    private ImageView backButton;
    private TextView titleView;

    private void initViews(){
        backButton = findViewById(R.id.iv_back);

        titleView = findViewById(R.id.title);
        titleView.setText(R.string.setting_title_filter);

    }

    private void setListeners(){
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the back arrow is registered, so this switch sees just that id.
                switch (v.getId()){
                    case R.id.iv_back:
                        finish();
                        break;
                }
            }
        };

        backButton.setOnClickListener(listener);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setTheme has to precede super.onCreate for the inflated views to use it. A skin id of
        // zero or more means AppTheme, and a negative one means PreferenceScreen.
        if (App.getSkinId() >= 0) setTheme(R.style.AppTheme);
        else setTheme(R.style.PreferenceScreen);

        super.onCreate(savedInstanceState);
        WindowStyler.apply(getWindow());
        setContentView(R.layout.activity_settings);
        initViews();
        setListeners();
        showFragment();
    }

    /**
     * Replaces through the platform fragment manager, so the frame ends up with only the filter
     * fragment.
     */
    private void showFragment(){
        Fragment_settings_Filter fragment = new Fragment_settings_Filter();
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.content_frame,fragment)
                .commit();
    }
}
