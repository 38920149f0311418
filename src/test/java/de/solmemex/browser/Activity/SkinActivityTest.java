/*
 * Opens the skin picker from the home menu as a user would, taps a skin card and checks that the
 * choice is marked in the grid, stored in preferences, returned by App.getSkinId and applied to
 * the home screen's navigation bar colour. HomeScreen.freshProcess runs before each test because
 * both tests read App.getSkinId, a static value. The second test first taps menu cell 3, which
 * leaves the skin id at -1, then shows that picking a skin sets sp_invert to false and gives a
 * real skin id.
 */
package de.solmemex.browser.Activity;

import static de.solmemex.browser.Activity.HomeScreen.click;
import static de.solmemex.browser.Activity.HomeScreen.context;
import static de.solmemex.browser.Activity.HomeScreen.menuCell;
import static de.solmemex.browser.Activity.HomeScreen.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.solmemex.browser.App;
import web.fast.explore.browser.R;

@RunWith(RobolectricTestRunner.class)
public class SkinActivityTest {

    @Before
    public void setUp() throws Exception {
        HomeScreen.freshProcess();
    }

    /** Opens the skin picker from the home menu's "theme" cell, as a user does. */
    private static RecyclerView openPicker(MainActivity home) {
        // The picker is built from the intent the cell started, and HomeScreen.idle(100) then lets
        // the grid bind its cards before any of them is looked up.
        menuCell(home, 10);
        Intent intent = shadowOf(home).getNextStartedActivity();
        SkinActivity picker = Robolectric.buildActivity(SkinActivity.class, intent).setup().get();
        HomeScreen.idle(100);
        return picker.findViewById(R.id.recylerview);
    }

    private static View card(RecyclerView grid, int position, int id) {
        // findViewHolderForAdapterPosition returns null for a card that is not laid out, so only
        // positions on screen can be used here.
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void pickingSkin3MarksAndStoresItAndRecoloursHome() {
        MainActivity home = HomeScreen.open();
        RecyclerView grid = openPicker(home);
        // Eight skins, with the first card marked when the picker opens.
        assertEquals(8, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, card(grid, 0, R.id.card_selected).getVisibility());

        // Adapter position 2 gives skin id 3, and position 5 gives 6 in the next test: ids are one
        // above the zero-based position.
        click(grid.findViewHolderForAdapterPosition(2).itemView);
        assertEquals(3, prefs().getInt("current_skin_id", 0));
        assertEquals(3, App.getSkinId());
        assertEquals(View.VISIBLE, card(grid, 2, R.id.card_selected).getVisibility());
        assertEquals(View.GONE, card(grid, 0, R.id.card_selected).getVisibility());
        // The home activity is still alive behind the picker, so its navigation bar background is
        // recoloured in place and read back as a ColorDrawable.
        assertEquals(context().getColor(R.color.navigation_bar_color_skin3),
                ((ColorDrawable) home.findViewById(R.id.navigation_view).getBackground()).getColor());
    }

    @Test
    public void pickingASkinAfterNightModeTurnsNightModeOff() {
        MainActivity home = HomeScreen.open();
        menuCell(home, 3);
        assertEquals(-1, App.getSkinId());
        RecyclerView grid = openPicker(home);
        click(grid.findViewHolderForAdapterPosition(5).itemView);
        // Read with a default of true, so only a stored false passes.
        assertFalse(prefs().getBoolean("sp_invert", true));
        assertEquals(6, App.getSkinId());
        assertEquals(context().getColor(R.color.navigation_bar_color_skin6),
                ((ColorDrawable) home.findViewById(R.id.navigation_view).getBackground()).getColor());
    }
}
