/*
 * Drives the tab manager, which shows one page of tab cards per tab type in a view pager. Tabs are
 * put straight into TabManager with addTab, so each test sets up its tabs without browsing.
 * ListTestSupport.reset runs before each test because the current tab, its index and its type are
 * static fields shared across tests. The grids fill later, so tests wait with waitUntil for the
 * expected card count before acting. The first test starts from the home screen so that tapping a
 * card can return to it; the others build the activity alone and check the intent it starts or the
 * state it leaves.
 */
package de.solmemex.browser.Activity;

import static app.fragment.ListTestSupport.idle;
import static app.fragment.ListTestSupport.rowView;
import static app.fragment.ListTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.browser.data.ExitRecordDao;
import app.browser.model.ExitRecord;
import app.fragment.BrowserFragment;
import app.fragment.ListTestSupport;
import app.webview.listeners.TabManager;
import de.solmemex.browser.App;
import de.solmemex.browser.View.NinjaWebView;
import web.fast.explore.browser.R;

/** The tab manager's two pages, a tap on a card, a new tab and closing a whole page. */
@RunWith(RobolectricTestRunner.class)
public class TabManagerActivityTest {
    /**
     * Tabs and records are made on the application context rather than an activity, so they
     * outlive any activity a test builds.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        ListTestSupport.reset();
    }

    private NinjaWebView addTab(int type, String title) {
        // The tab type is set on the view and also passed to addTab; both use the same value here.
        NinjaWebView tab = new NinjaWebView(context, false);
        tab.setTabType(type);
        tab.setAlbumTitle(title);
        TabManager.addTab(context, type, tab);
        return tab;
    }

    private static RecyclerView grid(TabManagerActivity activity, int type) {
        // Each page fragment carries its tab type in the "type" argument; a fragment without
        // arguments, or called before setup() gives it a view, would throw here.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getArguments().getInt("type") == type) {
                return fragment.getView().findViewById(R.id.recyclerView);
            }
        }
        throw new AssertionError("no page of type " + type);
    }

    @Test
    public void tappingACardFromTheHomeScreenMakesItCurrentAndReturnsToIt() throws Exception {
        HomeScreen.freshProcess();
        MainActivity home = HomeScreen.open();
        // The home screen already holds a tab, so this one lands at grid position 1 and the wait
        // below expects two cards.
        NinjaWebView page = addTab(TabManagerActivity.normalTabType, "Two");
        HomeScreen.click(home.findViewById(R.id.rl_tab));
        TabManagerActivity activity = Robolectric.buildActivity(TabManagerActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView normal = grid(activity, TabManagerActivity.normalTabType);
        waitUntil(() -> normal.getAdapter().getItemCount() == 2);

        // The card is the tab's album view inside the grid cell.
        ((ViewGroup) rowView(normal, 1)).getChildAt(0).performClick();
        idle();

        assertSame(page, BrowserFragment.currentTab);
        // Index 1 is the card's position in the normal grid.
        assertEquals(1, App.currentTabIndex);
        assertTrue(activity.isFinishing());
        // The tab has a page, so the browser screen opens on it.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity2.class.getName(), browser.getComponent().getClassName());
        // Compare the add test, whose intent carries start_with_new_tab instead.
        assertTrue(browser.getBooleanExtra("start_with_old_tab", false));
    }

    @Test
    public void addOpensTheHomeScreenWithANewTabOfThePagesType() {
        TabManagerActivity activity = Robolectric.buildActivity(TabManagerActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(TabManagerActivity.incognitoTabType);
        idle();

        // The add button acts on the page now shown, which is why the tab_type extra is expected
        // to be the incognito type.
        activity.findViewById(R.id.ll_add_tab).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("start_with_new_tab", false));
        assertEquals(TabManagerActivity.incognitoTabType, started.getIntExtra("tab_type", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closingTheIncognitoPageClearsItsTabsAndRecordsAndShowsThePlaceholder() {
        NinjaWebView normalTab = addTab(TabManagerActivity.normalTabType, "News");
        addTab(TabManagerActivity.incognitoTabType, "Secret");
        ExitRecord record = new ExitRecord();
        record.setTitle("Secret");
        record.setUrl("https://example.com/");
        // An exit record is saved for the incognito type so the test can show that closing the
        // page removes records as well as tabs.
        ExitRecordDao.getInstance(context).saveExitRecord(TabManagerActivity.incognitoTabType, record);
        TabManagerActivity activity = Robolectric.buildActivity(TabManagerActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(TabManagerActivity.incognitoTabType);
        RecyclerView incognito = grid(activity, TabManagerActivity.incognitoTabType);
        waitUntil(() -> incognito.getAdapter().getItemCount() == 1);
        // The placeholder lives in the grid's parent layout and stays hidden while the page has
        // cards.
        View placeholder = ((View) incognito.getParent()).findViewById(R.id.rl_incognito);
        assertEquals(View.GONE, placeholder.getVisibility());

        activity.findViewById(R.id.ll_clean_tab).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> incognito.getAdapter().getItemCount() == 0);

        assertEquals(0, TabManager.getTabCount(TabManagerActivity.incognitoTabType));
        assertTrue(ExitRecordDao.getInstance(context).getExitRecords(TabManagerActivity.incognitoTabType).isEmpty());
        assertEquals(View.VISIBLE, placeholder.getVisibility());
        // Once the incognito page is empty, the normal tab becomes current and the current tab
        // type switches to normal.
        assertSame(normalTab, BrowserFragment.currentTab);
        assertEquals(TabManagerActivity.normalTabType, MainActivity.currentTabType);
    }
}
