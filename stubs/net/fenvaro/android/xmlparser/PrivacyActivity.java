/* Stand-in for the maker's promotion library net.fenvaro.android.xmlparser (not served by any registry). */
package net.fenvaro.android.xmlparser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

/** Shows the privacy policy page at the given URL. */
public class PrivacyActivity extends Activity {
    private static final String EXTRA_URL = "url";

    public static void start(Activity activity, String url) {
        activity.startActivity(new Intent(activity, PrivacyActivity.class).putExtra(EXTRA_URL, url));
    }

    public static void openPrivacyPolicy(Activity activity, String url) {
        start(activity, url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
