/*
 * Shows the skin list screen. onCreate styles the window, inflates activity_all_skin, wires the
 * back arrow, adds a SkinListFragment, and registers a receiver for the change_skin broadcast.
 * When that broadcast arrives, the window styling is applied again and the navigation view is
 * repainted with the navigation bar colour, so the screen follows a skin change without being
 * recreated. The receiver lives from onCreate to onDestroy, and finish is overridden so exits
 * fade.
 */
package de.solmemex.browser.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.ui.util.ColorCompat;

import app.fragment.SkinListFragment;

import app.ui.util.WindowStyler;

import web.fast.explore.browser.R;

public class SkinActivity extends AppCompatActivity {

    /**
     * Never changed after construction, so the fragment always receives 0.
     */
    private int skinIndex = 0;
    private View contentView;
    private RelativeLayout rootLayout;
    private ImageView backButton;
    private View navigationView;
    private SkinChangeReceiver skinReceiver;

    private class SkinChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // registerSkinReceiver registers only the change_skin action, so it is the only case
            // expected here.
            switch (action) {
                case "web.fast.browser.explore.change_skin":
                    refreshNavigationColor();
                    break;
            }
        }
    }

    /**
     * overridePendingTransition is called after super.finish so the fade pair replaces the default
     * exit animation. Back-arrow exits go through finishActivity and so fade too.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar();

        initViews();
        prepareState();
        prepareLayout();
        setListeners();
        addFragment();
        registerSkinReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (contentView != null)
            contentView = null;

        if (rootLayout != null)
            rootLayout = null;

        // Unregister the receiver
        if (skinReceiver != null) {
            // Unregistering here matches the registration in onCreate, so the receiver stops when
            // the activity is destroyed.
            unregisterReceiver(skinReceiver);
            skinReceiver = null;
        }
    }

    private void prepareState() {

    }

    private void prepareLayout() {

    }

    private void setStatusBar() {
        WindowStyler.apply(this.getWindow());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void finishActivity() {
        finish();
    }

    private void initViews() {
        setContentView(R.layout.activity_all_skin);

        backButton = findViewById(R.id.iv_back);
        navigationView = findViewById(R.id.navigation_view);
    }

    private void setListeners() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_back:
                        finishActivity();
                        break;
                }
            }
        };

        backButton.setOnClickListener(listener);

    }

    private void addFragment() {
        SkinListFragment fragment = SkinListFragment.newInstance(skinIndex,false);

        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment, fragment, SkinListFragment.TAG)
                .commit();
    }

    private void registerSkinReceiver() {
        skinReceiver = new SkinChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("web.fast.browser.explore.change_skin");
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps away from this receiver.
        ContextCompat.registerReceiver(this, skinReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void refreshNavigationColor() {
        setStatusBar();
        // The status bar is restyled even if navigationView is null; only the background repaint
        // depends on finding that view.
        if (navigationView != null)
            navigationView.setBackgroundColor(ColorCompat.getColor(this,R.color.navigation_bar_color));
    }
}
