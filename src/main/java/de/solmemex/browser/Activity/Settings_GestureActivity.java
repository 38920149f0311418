/*
 * Hosts the gesture settings page. It selects a theme from the skin id, inflates the shared
 * activity_settings layout, sets the gesture title, wires the back arrow to finish, and puts a
 * Fragment_settings_Gesture in R.id.content_frame. There is no gift badge and no resume handling
 * here.
 */
package de.solmemex.browser.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import de.solmemex.browser.App;
import de.solmemex.browser.Fragment.Fragment_settings_Gesture;

import app.ui.util.WindowStyler;

import web.fast.explore.browser.R;

public class Settings_GestureActivity extends AppCompatActivity {

    private ImageView backButton;
    private TextView titleView;

    private void initViews(){
        backButton = findViewById(R.id.iv_back);

        titleView = findViewById(R.id.title);
        titleView.setText(R.string.setting_title_gesture);

    }

    private void setListeners(){
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow is the only view given this listener, so iv_back is the only
                // case.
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
        // Runs before super.onCreate so the chosen theme applies to inflation. A non-negative skin
        // id gives AppTheme, and a negative one gives PreferenceScreen.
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
     * Uses the platform fragment manager. replace keeps just the gesture fragment in the frame.
     */
    private void showFragment(){
        Fragment_settings_Gesture fragment = new Fragment_settings_Gesture();
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.content_frame,fragment)
                .commit();
    }
}
