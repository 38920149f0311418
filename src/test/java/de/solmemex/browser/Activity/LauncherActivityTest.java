/*
 * Checks the launch screen as the launcher starts it: it opens MainActivity and finishes only
 * after a delay, and a clickable text in its layout opens PrivacyActivity with the policy address
 * as the url extra.
 */
package de.solmemex.browser.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import net.fenvaro.android.xmlparser.PrivacyActivity;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    /**
     * Static tab and DAO state from other tests would otherwise reach the launch path.
     */
    @Before
    public void setUp() throws Exception {
        HomeScreen.freshProcess();
    }

    @Test
    public void launchScreenOpensHomeAfterItsDelayAndLinksThePrivacyPolicy() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        HomeScreen.idle(2900);
        assertNull(shadowOf(launcher).getNextStartedActivity());
        assertFalse(launcher.isFinishing());

        // 2900 plus 200 gives 3100 ms of looper time, so the launch delay lies between 2900 and
        // 3100 ms.
        HomeScreen.idle(200);
        Intent home = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(launcher.isFinishing());

        privacyLink(launcher.getWindow().getDecorView()).performClick();
        Intent privacy = shadowOf(launcher).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("https://policy.example/privacy", privacy.getStringExtra("url"));
    }

    /**
     * Depth-first search over the decor view that returns the first TextView with a click
     * listener, visiting children in index order, or null if none, in which case the performClick
     * above throws NullPointerException.
     */
    private static View privacyLink(View view) {
        if (view instanceof TextView && view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View link = privacyLink(((ViewGroup) view).getChildAt(i));
                if (link != null) {
                    return link;
                }
            }
        }
        return null;
    }
}
