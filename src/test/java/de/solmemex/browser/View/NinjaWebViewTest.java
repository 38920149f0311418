/*
 * Checks how NinjaWebView turns typed input into the URL it loads and when it writes history.
 * loadUrl gets plain words or a bare host, and the shadow's last loaded URL shows what the view
 * really loaded. History is counted through a read-only WebDataDao opened after the action.
 */
package de.solmemex.browser.View;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.browser.data.WebDataDao;
import de.solmemex.browser.Activity.TabManagerActivity;
import web.fast.explore.browser.R;

@RunWith(RobolectricTestRunner.class)
public class NinjaWebViewTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void plainTextLoadsTheSearchOfTheChosenEngine() {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(context.getString(R.string.sp_search_engine), "4").commit();
        NinjaWebView webView = new NinjaWebView(context, false);

        webView.loadUrl("fast browser");

        // Engine "4" builds a search URL with the words form-encoded, the space becoming '+'.
        assertEquals("https://duckduckgo.com/?q=fast+browser", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void aHostWithoutSchemeLoadsOverHttps() {
        NinjaWebView webView = new NinjaWebView(context, false);

        webView.loadUrl("example.com/news");

        assertEquals("https://example.com/news", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void titleUpdatesRecordOneHistoryRowInANormalTab() {
        NinjaWebView webView = new NinjaWebView(context, false);
        webView.setTabType(TabManagerActivity.normalTabType);

        // A page usually reports its title more than once while it loads.
        webView.updateTitle("Example", "https://example.com/");
        webView.updateTitle("Example Domain", "https://example.com/");

        // Two title updates for the same URL leave one history row, not two.
        assertEquals(1, historySize());
    }

    @Test
    public void anIncognitoTabRecordsNoHistory() {
        NinjaWebView webView = new NinjaWebView(context, false);
        webView.setTabType(TabManagerActivity.incognitoTabType);

        webView.updateTitle("Example Domain", "https://example.com/");

        // The same update in an incognito tab writes no history at all.
        assertEquals(0, historySize());
    }

    private int historySize() {
        // A new DAO for each count, closed afterwards, so every call reads the database as it
        // stands at that moment.
        WebDataDao dao = new WebDataDao(context);
        dao.setWritable(false);
        int size = dao.getHistory().size();
        dao.close();
        return size;
    }
}
