/*
 * Hosts the clear-data settings page in the shared settings layout. A theme is picked from the
 * skin id, the title and a white gift badge are set, the back arrow finishes the activity, and a
 * Fragment_clear fills R.id.content_frame.
 */
package de.solmemex.browser.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import de.solmemex.browser.App;
import de.solmemex.browser.Fragment.Fragment_clear;

import net.fenvaro.android.xmlparser.widget.view.GiftBadgeActionView;

import app.ui.util.WindowStyler;

import web.fast.explore.browser.R;

public class Settings_ClearActivity extends AppCompatActivity {
    private ImageView backButton;
    private TextView titleView;

    private GiftBadgeActionView giftBadge;


    private void initViews(){
        backButton = findViewById(R.id.iv_back);

        titleView = findViewById(R.id.title);
        titleView.setText(R.string.setting_title_clear);
        giftBadge = findViewById(R.id.gift_badge_action_view);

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
        // Must run before super.onCreate so inflation uses the chosen theme. Negative skin ids
        // fall back to PreferenceScreen, and all others get AppTheme.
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
     * Refreshes the badge each time the screen returns to the foreground, not only when it is
     * created.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (giftBadge != null) {
            giftBadge.refresh();
        }
    }

    /**
     * Replacing through the platform fragment manager leaves Fragment_clear as the only fragment
     * in the frame.
     */
    private void showFragment(){
        Fragment_clear fragment = new Fragment_clear();
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.content_frame,fragment)
                .commit();
    }
}
