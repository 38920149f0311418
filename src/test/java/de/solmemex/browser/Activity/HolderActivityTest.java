/*
 * Checks the path a link from another app takes: HolderActivity gets the VIEW intent, starts a
 * service and finishes, then HolderService, built from that recorded start intent, opens the link
 * as one normal tab and stops itself. Robolectric only records started services, so the test runs
 * the service by hand.
 */
package de.solmemex.browser.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.webview.listeners.TabManager;
import de.solmemex.browser.Service.HolderService;
import de.solmemex.browser.View.NinjaWebView;

@RunWith(RobolectricTestRunner.class)
public class HolderActivityTest {

    /**
     * Runs before each test despite its name, so the static normal tab list starts empty and the
     * count checked below is exactly one.
     */
    @Before
    public void tearDown() {
        TabManager.destroyTabs(TabManagerActivity.normalTabType);
    }

    @Test
    public void aLinkFromAnotherAppBecomesABackgroundTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/article"));
        HolderActivity activity = Robolectric.buildActivity(HolderActivity.class, view).setup().get();

        // The activity hands the link over on its own timer thread after 512 ms.
        Intent started = null;
        // Up to 100 polls of 50 ms, about five seconds; the loop stops once a service is recorded
        // and the activity is finishing.
        for (int i = 0; i < 100 && (started == null || !activity.isFinishing()); i++) {
            Thread.sleep(50);
            if (started == null) {
                started = shadowOf(app).getNextStartedService();
            }
        }
        assertNotNull(started);
        assertTrue(activity.isFinishing());

        HolderService service = Robolectric.buildService(HolderService.class, started).create().startCommand(0, 1).get();

        assertEquals(1, TabManager.getTabCount(TabManagerActivity.normalTabType));
        NinjaWebView tab = (NinjaWebView) TabManager.getTab(TabManagerActivity.normalTabType, 0);
        assertEquals("https://example.com/article", shadowOf(tab).getLastLoadedUrl());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
