/*
 * Launch screen built on AbstractLaunchActivity, which gets MainActivity as its next screen, a
 * launch delay value and a privacy-policy opener through these three overrides.
 */
package de.solmemex.browser.Activity;

import android.app.Activity;

import net.fenvaro.android.xmlparser.PrivacyActivity;
import net.fenvaro.android.xmlparser.activity.AbstractLaunchActivity;

public class LauncherActivity extends AbstractLaunchActivity {

    @Override
    protected Class<? extends Activity> getTargetActivity() {
        return MainActivity.class;
    }

    @Override
    protected void setLaunchDelay() {
        launchDelay = 3000;
    }

    @Override
    protected void showPrivacyPolicy() {
        PrivacyActivity.start(this, "https://policy.example/privacy");
    }
}
