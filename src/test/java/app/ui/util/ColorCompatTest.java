/*
 * Checks that ColorCompat.getColor picks a skin-specific colour from the skin id held in App. Each
 * read is compared with a plain ContextCompat read of the base resource or its "_skinN" variant.
 * The night-mode test also shows that BrowserUtils.toggleNightMode switches App to skin -1 and
 * back to skin 5, with "current_skin_id" still 5 afterwards.
 */
package app.ui.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.preference.PreferenceManager;

import androidx.core.content.ContextCompat;

import de.solmemex.browser.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import web.fast.explore.browser.R;

/** Colours read through ColorCompat follow the skin App holds (skin picker, night mode). */
@RunWith(RobolectricTestRunner.class)
public class ColorCompatTest {

    /**
     * Application context shared by the ColorCompat reads and the base-resource reads, so both
     * resolve the same resources.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private int color(int res) {
        return ContextCompat.getColor(context, res);
    }

    @Test
    public void colourFollowsTheChosenSkin() {
        // Before any skin is set here, ColorCompat gives the same value as the plain resource.
        assertEquals(color(R.color.navigation_bar_color), ColorCompat.getColor(context, R.color.navigation_bar_color));

        App.setSkinId(3);
        int skin3 = ColorCompat.getColor(context, R.color.navigation_bar_color);
        assertEquals(color(R.color.navigation_bar_color_skin3), skin3);
        // Stops the test from passing only because the base and skin 3 resources hold the same
        // colour.
        assertNotEquals(color(R.color.navigation_bar_color), skin3);
        // A colour the skins do not change stays the base one.
        assertEquals(color(R.color.edit_text_line_normal_color),
                ColorCompat.getColor(context, R.color.edit_text_line_normal_color));
    }

    @Test
    public void nightModeTogglesToNightColoursAndBackToTheSkin() {
        // commit writes at once, so both the stored id and App's id start at 5.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("current_skin_id", 5).commit();
        App.setSkinId(5);

        BrowserUtils.toggleNightMode(context);
        // The night colours are the "_skinnight" resources, read while the id is -1.
        assertEquals(-1, App.getSkinId());
        assertEquals(color(R.color.colorAccent2_skinnight), ColorCompat.getColor(context, R.color.colorAccent2));

        BrowserUtils.toggleNightMode(context);
        assertEquals(5, App.getSkinId());
        // A default of 1 would show up if the toggle had removed the preference.
        assertEquals(5, PreferenceManager.getDefaultSharedPreferences(context).getInt("current_skin_id", 1));
        assertEquals(color(R.color.colorAccent2_skin5), ColorCompat.getColor(context, R.color.colorAccent2));
    }
}
