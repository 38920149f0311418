/* Stand-in for the maker's promotion library net.fenvaro.android.xmlparser (not served by any registry). */
package net.fenvaro.android.xmlparser.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Launch screen: shows a plain view with a privacy link, then opens the target activity after launchDelay ms. */
public abstract class AbstractLaunchActivity extends Activity {
    protected long launchDelay;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable launch = new Runnable() {
        @Override
        public void run() {
            startActivity(new Intent(AbstractLaunchActivity.this, getTargetActivity()));
            finish();
        }
    };

    protected abstract Class<? extends Activity> getTargetActivity();

    protected abstract void setLaunchDelay();

    protected abstract void showPrivacyPolicy();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLaunchDelay();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);

        TextView name = new TextView(this);
        name.setText(getApplicationInfo().loadLabel(getPackageManager()));
        name.setTextSize(24);
        root.addView(name);

        TextView privacy = new TextView(this);
        privacy.setText("Privacy policy");
        privacy.setPadding(0, 48, 0, 0);
        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrivacyPolicy();
            }
        });
        root.addView(privacy);

        setContentView(root);
        handler.postDelayed(launch, launchDelay);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(launch);
        super.onDestroy();
    }
}
