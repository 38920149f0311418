/*
 * Hosts the main settings page. It chooses a theme from the skin id, shows the shared settings
 * layout, sets the title and gift badge, wires the back arrow to finish, and places a
 * Fragment_settings in R.id.content_frame. The badge is refreshed on every resume as well as at
 * creation.
 */
package de.solmemex.browser.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import de.solmemex.browser.App;
import de.solmemex.browser.Fragment.Fragment_settings;

import net.fenvaro.android.xmlparser.widget.view.GiftBadgeActionView;

import app.ui.util.WindowStyler;

import web.fast.explore.browser.R;

public class Settings_Activity extends AppCompatActivity {

    private ImageView backButton;
    private TextView titleView;
    private GiftBadgeActionView giftBadge;


    /**
     * Uses the platform fragment manager rather than the support one. Because it calls replace
     * instead of add, the frame holds only this fragment.
     */
    private void showFragment(){
        Fragment_settings fragment = new Fragment_settings();
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.content_frame,fragment)
                .commit();
    }


    private void initViews(){
        backButton = findViewById(R.id.iv_back);

        titleView = findViewById(R.id.title);
        titleView.setText(R.string.setting_title);
        giftBadge = findViewById(R.id.gift_badge_action_view);

        // Opaque white in ARGB form.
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
        // The theme must be set before super.onCreate and setContentView so the views inflate with
        // it. A skin id of zero or more picks AppTheme; a negative one picks PreferenceScreen.
        if (App.getSkinId() >= 0) setTheme(R.style.AppTheme);
        else setTheme(R.style.PreferenceScreen);

        super.onCreate(savedInstanceState);
        WindowStyler.apply(getWindow());
        setContentView(R.layout.activity_settings);

        initViews();
        setListeners();
        showFragment();



    }

    @Override
    public void onResume() {
        super.onResume();

        if (giftBadge != null) {
            giftBadge.refresh();
        }
    }
}
