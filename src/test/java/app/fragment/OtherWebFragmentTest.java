/*
 * Drives the home screen's shortcut grid through HomeScreen's helpers. The grid shows the stored
 * shortcuts followed by a trailing Add tile. Tile 0 is a gift tile that loaded gifts can replace.
 * An add dialog saves either a shortcut or a bookmark. A long press starts an edit mode with
 * delete, drag-to-reorder and back. Each test starts from HomeScreen.freshProcess(). It checks
 * both the views, through the small tile and name helpers, and the order stored by OtherWebDao, so
 * a test fails if the screen and the store disagree.
 */
package app.fragment;

import static de.solmemex.browser.Activity.HomeScreen.click;
import static de.solmemex.browser.Activity.HomeScreen.context;
import static de.solmemex.browser.Activity.HomeScreen.idle;
import static de.solmemex.browser.Activity.HomeScreen.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.browser.data.BookMarkDatabase;
import app.browser.data.OtherWebDao;
import app.browser.model.OtherWeb;
import app.dialog.AddBookmarkDialog;
import de.solmemex.browser.Activity.BrowserActivity2;
import de.solmemex.browser.Activity.HomeScreen;
import de.solmemex.browser.Activity.MainActivity;
import net.fenvaro.android.xmlparser.GiftItem;
import web.fast.explore.browser.R;

@RunWith(RobolectricTestRunner.class)
public class OtherWebFragmentTest {

    @Before
    public void setUp() throws Exception {
        HomeScreen.freshProcess();
    }

    private static RecyclerView grid(MainActivity home) {
        return home.findViewById(R.id.recyclerView);
    }

    private static View tile(MainActivity home, int position, int id) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // this fails on a tile that is off screen.
        return grid(home).findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static String name(MainActivity home, int position) {
        return ((TextView) tile(home, position, R.id.tv_other_web_name)).getText().toString();
    }

    private static List<String> storedNames() {
        // Names are read fresh from OtherWebDao in stored order, which the reorder test relies on
        // for indexes 1 and 2.
        List<String> names = new ArrayList<>();
        for (OtherWeb web : OtherWebDao.getInstance(context()).getOtherWebs()) {
            names.add(web.getName());
        }
        return names;
    }

    @Test
    public void gridShowsTheShortcutsAndATapOpensTheTileInTheBrowser() {
        MainActivity home = open();
        RecyclerView grid = grid(home);
        assertEquals(5, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        int count = grid.getAdapter().getItemCount();
        // There is one tile per stored shortcut plus one extra: with 6 stored shortcuts the
        // adapter holds 7, and position 6 is Add.
        assertEquals(storedNames().size() + 1, count);
        assertEquals("Add", name(home, count - 1));

        // Tile 1 is the first ordinary shortcut; tile 0 is the gift tile, which is checked in its
        // own test.
        click(tile(home, 1, R.id.v_other_web_item_cover));
        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals(BrowserActivity2.class.getName(), browser.getComponent().getClassName());
        assertEquals("https://www.google.com", browser.getStringExtra("query"));
    }

    @Test
    public void tile0IsTheGiftTile() {
        MainActivity home = open();
        assertEquals("Weather", name(home, 0));
        click(tile(home, 0, R.id.v_other_web_item_cover));
        Intent gift = shadowOf(home).getNextStartedActivity();
        // Unlike the other tiles, this one starts an intent whose data string ends with a package
        // id instead of opening the browser.
        assertTrue(gift.getDataString().endsWith("id=weather.forecast.barometer.storm.radar"));

        ArrayList<GiftItem> gifts = new ArrayList<>();
        gifts.add(new GiftItem(7, "Chess"));
        // Passing a one-item list to onGiftsLoaded replaces the tile's name; idle lets the posted
        // update run before the text is read.
        home.onGiftsLoaded(gifts);
        idle(100);
        assertEquals("Chess", name(home, 0));
    }

    @Test
    public void addDialogSavesAShortcutOrABookmarkAndKeepsOutADuplicateBookmark() {
        MainActivity home = open();
        // Add is the last tile, so before anything is added its position is count - 1.
        int add = grid(home).getAdapter().getItemCount() - 1;
        click(tile(home, add, R.id.v_other_web_item_cover));
        // The new shortcut takes Add's place and pushes Add down one: with Add at 6, Example moves
        // to 6 and Add to 7.
        confirm("Example", "https://example.com/", false);
        assertTrue(storedNames().contains("Example"));
        assertEquals("Example", name(home, add));
        assertEquals("Add", name(home, add + 1));

        // Menu cell 0 opens the same dialog; the bookmark choice saves to the bookmark store once.
        HomeScreen.menuCell(home, 0);
        confirm("Docs", "https://docs.example/", true);
        // The same URL is saved a second time as a bookmark under another title, to show it is
        // kept out.
        HomeScreen.menuCell(home, 0);
        confirm("Docs again", "https://docs.example/", true);
        BookMarkDatabase db = new BookMarkDatabase(context());
        db.open();
        assertTrue(db.containsUrl("https://docs.example/"));
        // queryFiltered on the pass_content column with the URL finds exactly one row after the
        // two saves.
        assertEquals(1, db.queryFiltered("https://docs.example/", "pass_content").getCount());
    }

    private static void confirm(String title, String link, boolean asBookmark) {
        // Works on the latest dialog and fails if it is not an AddBookmarkDialog. iv_book_maker
        // switches the choice to a bookmark before the fields are filled. The dialog must close on
        // confirm, and idle(100) lets the saved entry reach the grid.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AddBookmarkDialog);
        if (asBookmark) {
            click(dialog.findViewById(R.id.iv_book_maker));
        }
        ((EditText) dialog.findViewById(R.id.et_title)).setText(title);
        ((EditText) dialog.findViewById(R.id.et_link)).setText(link);
        click(dialog.findViewById(R.id.comfirm));
        assertFalse(dialog.isShowing());
        idle(100);
    }

    @Test
    public void editModeDeletesAndReordersTilesAndBackLeavesIt() {
        MainActivity home = open();
        // the long press is consumed, so lifting the finger does not open the tile as well
        assertTrue(tile(home, 1, R.id.v_other_web_item_cover).performLongClick());
        idle(100);
        // Edit mode shows the delete badge on ordinary tiles but keeps it INVISIBLE on the gift
        // tile at position 0.
        assertEquals(View.VISIBLE, tile(home, 1, R.id.iv_delete).getVisibility());
        assertEquals(View.INVISIBLE, tile(home, 0, R.id.iv_delete).getVisibility());

        click(tile(home, 1, R.id.iv_delete));
        assertFalse(storedNames().contains("Google"));
        // Deleting a tile moves the next shortcut into position 1.
        assertEquals("FaceBook", name(home, 1));

        // The drag must change the stored order as well, not only the screen.
        drag(grid(home), 1, 2);
        assertEquals("Twitter", storedNames().get(1));
        assertEquals("FaceBook", storedNames().get(2));

        home.onBackPressed();
        idle(100);
        // The first back press only leaves edit mode; the activity stays open.
        assertFalse(home.isFinishing());
        assertEquals(View.VISIBLE, tile(home, 1, R.id.v_other_web_item_cover).getVisibility());
        assertEquals(View.INVISIBLE, tile(home, 1, R.id.iv_delete).getVisibility());
    }

    /** Presses a tile, moves it over the next one and lets go. */
    private static void drag(RecyclerView grid, int from, int to) {
        View source = grid.findViewHolderForAdapterPosition(from).itemView;
        View target = grid.findViewHolderForAdapterPosition(to).itemView;
        float x = source.getLeft() + source.getWidth() / 2f;
        float y = source.getTop() + source.getHeight() / 2f;
        // Past the middle of the next tile, so the helper picks it as the drop target.
        float toX = target.getLeft() + target.getWidth() * 0.75f;
        long down = SystemClock.uptimeMillis();
        touch(grid, down, MotionEvent.ACTION_DOWN, x, y);
        // Four even steps: from x=50 to toX=175 they land at 81.25, 112.5, 143.75 and 175, so the
        // grid sees a gradual drag rather than a jump.
        for (int step = 1; step <= 4; step++) {
            touch(grid, down, MotionEvent.ACTION_MOVE, x + (toX - x) * step / 4, y);
        }
        touch(grid, down, MotionEvent.ACTION_UP, toX, y);
        // The long idle lets the drop finish on the main looper before the store is read.
        idle(1000);
    }

    private static void touch(RecyclerView grid, long down, int action, float x, float y) {
        // Every event shares the same down time, so the grid reads them as one gesture.
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        grid.dispatchTouchEvent(event);
        // obtain takes events from a pool, so each one is handed back right after dispatch.
        event.recycle();
        idle(50);
    }
}
