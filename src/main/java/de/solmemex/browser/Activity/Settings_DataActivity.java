/*
 * Hosts the data settings page. It picks a theme from the skin id, inflates the shared
 * activity_settings layout, sets the data title and a white gift badge, lets the back arrow finish
 * the activity, and puts a Fragment_settings_data into R.id.content_frame. The badge is refreshed
 * again on each resume.
 */
package de.solmemex.browser.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import de.solmemex.browser.App;
import de.solmemex.browser.Fragment.Fragment_settings_data;

import net.fenvaro.android.xmlparser.widget.view.GiftBadgeActionView;

import app.ui.util.WindowStyler;

import web.fast.explore.browser.R;

public class Settings_DataActivity extends AppCompatActivity {
    private ImageView backButton;
    private TextView titleView;
    private GiftBadgeActionView giftBadge;

    private final boolean ready = false;

    private void initViews(){
        backButton = findViewById(R.id.iv_back);

        titleView = findViewById(R.id.title);
        titleView.setText(R.string.setting_title_data);
        giftBadge = findViewById(R.id.gift_badge_action_view);

        // 0xFFFFFFFF is fully opaque white.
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
        // setTheme comes before super.onCreate so the layout inflates with it. Skin id 0 or above
        // selects AppTheme, and below 0 selects PreferenceScreen.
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
     * Brings the badge up to date every time the page is resumed, including the first time after
     * onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (giftBadge != null) {
            giftBadge.refresh();
        }
    }

    /**
     * Uses the platform fragment manager. replace leaves Fragment_settings_data as the single
     * fragment in the frame.
     */
    private void showFragment(){
        Fragment_settings_data fragment = new Fragment_settings_data();
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.content_frame,fragment)
                .commit();
    }
}
