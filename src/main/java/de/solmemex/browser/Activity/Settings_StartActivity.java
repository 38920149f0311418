/*
 * Hosts the start settings page. A theme is picked from the skin id, the shared activity_settings
 * layout is shown, the start title and a white gift badge are set, the back arrow finishes the
 * activity, and a Fragment_settings_start is placed in R.id.content_frame. The badge is refreshed
 * on every resume.
 */
package de.solmemex.browser.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import de.solmemex.browser.App;
import de.solmemex.browser.Fragment.Fragment_settings_start;

import net.fenvaro.android.xmlparser.widget.view.GiftBadgeActionView;

import app.ui.util.WindowStyler;

import web.fast.explore.browser.R;

public class Settings_StartActivity extends AppCompatActivity {

    private ImageView backButton;
    private TextView titleView;
    private GiftBadgeActionView giftBadge;
    private final boolean ready = false;

    private void initViews(){
        backButton = findViewById(R.id.iv_back);

        titleView = findViewById(R.id.title);
        titleView.setText(R.string.setting_title_start);
        giftBadge = findViewById(R.id.gift_badge_action_view);

        // Opaque white as an ARGB int.
        giftBadge.setGiftColor(0xFFFFFFFF);
    }

    private void setListeners(){
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        // Must come before super.onCreate so the views inflate with the chosen theme. A skin id of
        // 0 or more picks AppTheme, and anything lower picks PreferenceScreen.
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
     * Refreshes the badge whenever the page comes back to the foreground, as well as right after
     * creation.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (giftBadge != null) {
            giftBadge.refresh();
        }
    }

    /**
     * Uses the platform fragment manager. replace leaves Fragment_settings_start as the only
     * fragment in the frame.
     */
    private void showFragment(){
        Fragment_settings_start fragment = new Fragment_settings_start();
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.content_frame,fragment)
                .commit();
    }
}
