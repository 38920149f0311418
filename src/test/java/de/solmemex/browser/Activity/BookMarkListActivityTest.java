/*
 * Robolectric tests for BookMarkListActivity. The helper open() starts it with an incognito
 * tab-type extra, runs it through setup and idles, so its pages exist before any view lookup. The
 * first test checks the three tab titles against the book_mark_tab_names array and that the extra
 * ends up in tabType. It also checks that Back has to be pressed twice: first to leave the
 * fragment's static select mode and only then to finish. The second test compares the
 * application's registered receivers before creation and after destroy, around a finish broadcast.
 */
package de.solmemex.browser.Activity;

import static app.fragment.ListTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.fragment.BookMarkListFragment;
import app.fragment.ListTestSupport;
import util.BrowserActions;
import web.fast.explore.browser.R;

/** The bookmarks hub with its three pages, select mode on Back and the finish action. */
@RunWith(RobolectricTestRunner.class)
public class BookMarkListActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Runs before every test so the list state that ListTestSupport handles does not carry
        // over from an earlier test.
        ListTestSupport.reset();
    }

    private BookMarkListActivity open() {
        Intent intent = new Intent(context, BookMarkListActivity.class).putExtra("tab_type", TabManagerActivity.incognitoTabType);
        BookMarkListActivity activity = Robolectric.buildActivity(BookMarkListActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    @Test
    public void showsThreePagesAndBackLeavesSelectModeBeforeClosing() {
        BookMarkListActivity activity = open();
        String[] names = context.getResources().getStringArray(R.array.book_mark_tab_names);
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], tabs.getTabAt(i).getText().toString());
        }
        assertEquals(TabManagerActivity.incognitoTabType, activity.tabType);

        activity.findViewById(R.id.ll_book_mark_group_edit).performClick();
        assertTrue(BookMarkListFragment.isSelectMode);
        // The first Back only ends select mode, so the activity must not be finishing afterwards.
        activity.onBackPressed();
        idle();
        assertFalse(BookMarkListFragment.isSelectMode);
        assertFalse(activity.isFinishing());

        // With select mode already off, this second Back is the one that closes the hub.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theAppFinishActionClosesTheHubAndItsReceiverGoesWithIt() {
        // The baseline is taken before the activity exists, since the application may already hold
        // receivers. After destroy the count must be back to it, so the activity unregisters what
        // it registered.
        int receivers = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size();
        ActivityController<BookMarkListActivity> controller = Robolectric.buildActivity(BookMarkListActivity.class,
                new Intent(context, BookMarkListActivity.class)).setup();
        BookMarkListActivity activity = controller.get();
        // setPackage limits the finish broadcast to this app's receivers. The hub must react to it
        // once idle lets it arrive.
        activity.sendBroadcast(new Intent(BrowserActions.ACTION_FINISH).setPackage(context.getPackageName()));
        idle();
        assertTrue(activity.isFinishing());
        controller.destroy();
        assertEquals(receivers, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());
    }
}
