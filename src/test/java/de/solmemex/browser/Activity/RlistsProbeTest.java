package de.solmemex.browser.Activity;

import static de.solmemex.browser.Activity.HomeScreen.click;
import static de.solmemex.browser.Activity.HomeScreen.context;
import static de.solmemex.browser.Activity.HomeScreen.idle;
import static de.solmemex.browser.Activity.HomeScreen.open;
import static de.solmemex.browser.Activity.HomeScreen.prefs;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.browser.data.ExitRecordDao;
import app.browser.model.ExitRecord;
import app.fragment.BrowserFragment;
import app.fragment.ListTestSupport;
import app.webview.listeners.TabManager;
import web.fast.explore.browser.R;

@RunWith(RobolectricTestRunner.class)
public class RlistsProbeTest {
    @Before
    public void setUp() throws Exception {
        HomeScreen.freshProcess();
        ListTestSupport.reset();
    }

    private static ExitRecord record(int id, String title, String url) {
        ExitRecord record = new ExitRecord();
        record.setId(id);
        record.setTitle(title);
        record.setUrl(url);
        record.setSelfType(TabManagerActivity.normalTabType);
        return record;
    }

    @Test
    public void probeHomeTabTap() {
        ExitRecordDao dao = ExitRecordDao.getInstance(context());
        dao.saveExitRecord(TabManagerActivity.normalTabType, record(900, "", ""));
        dao.saveExitRecord(TabManagerActivity.normalTabType, record(901, "Example", "https://example.com/"));
        prefs().edit().putInt("exit_current_index", 900).commit();
        MainActivity home = open();
        Intent first;
        while ((first = shadowOf(home).getNextStartedActivity()) != null) System.out.println("PROBE start at open: " + first + " " + first.getExtras());
        System.out.println("PROBE current " + BrowserFragment.currentTab.getTabId() + " count " + TabManager.getTabCount(0));
        click(home.findViewById(R.id.rl_tab));
        Intent tm = shadowOf(home).getNextStartedActivity();
        System.out.println("PROBE rl_tab started: " + tm);
        TabManagerActivity activity = Robolectric.buildActivity(TabManagerActivity.class, tm).setup().get();
        RecyclerView grid = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("type") == 0) grid = f.getView().findViewById(R.id.recyclerView);
        }
        final RecyclerView g = grid;
        ListTestSupport.waitUntil(() -> g.getAdapter().getItemCount() == 2);
        int pos = TabManager.getTab(0, 0).getTabId() == 901 ? 0 : 1;
        ((ViewGroup) ListTestSupport.rowView(g, pos)).getChildAt(0).performClick();
        idle(500);
        System.out.println("PROBE after tap current " + BrowserFragment.currentTab.getTabId() + " tm finishing " + activity.isFinishing());
        Intent next;
        while ((next = shadowOf(home).getNextStartedActivity()) != null) System.out.println("PROBE home started: " + next + " " + next.getExtras());
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) System.out.println("PROBE tm started: " + next + " " + next.getExtras());
    }
}
