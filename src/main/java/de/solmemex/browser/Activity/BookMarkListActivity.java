/*
 * Hosts the bookmark list screen: a ViewPager of pages under a tab strip whose titles come from a
 * string array resource. onCreate styles the window, registers a finish receiver, reads the tab
 * type from the launching intent, then inflates the layout before wiring tabs and the back button,
 * because those steps use the views that initViews looks up. Back presses during selection mode
 * and new intents become broadcasts limited to this app's package, and the finish receiver lives
 * from onCreate until onDestroy.
 */
package de.solmemex.browser.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

import adapter.BookMarkPagerAdapter;
import app.fragment.BookMarkListFragment;
import app.browser.model.BookMark;
import app.ui.util.WindowStyler;
import app.ui.util.ColorCompat;
import util.BrowserActions;
import web.fast.explore.browser.R;

public class BookMarkListActivity extends AppCompatActivity {
    /**
     * Static, so it is shared by every instance; clearBookMarks empties it and resets it to null.
     */
    public static List<BookMark> bookMarks;

    private TabLayout tabLayout;
    public ViewPager viewPager;
    private View navigationView;
    private ImageView backButton;
    private BookMarkPagerAdapter pagerAdapter;
    private String[] tabNames;
    /**
     * Starts as the normal tab type and is overwritten in onCreate from the intent's "tab_type"
     * extra.
     */
    public int tabType = TabManagerActivity.normalTabType;

    private BroadcastReceiver finishReceiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyWindowStyle();
        registerFinishReceiver();
        loadTabType();
        initViews();
        initEmptyState();

        setupTabs();
        setupBackButton();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When an existing instance is reused, the pages are asked to refresh by a broadcast that
        // setPackage keeps inside this app.
        Intent refreshIntent = new Intent("web.fast.browser.explore.refresh_book_mark_list_fragment");
        sendBroadcast(refreshIntent.setPackage(getPackageName()));
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the fade pair replaces the default closing transition.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // While the list is in selection mode, the fragment handles back itself
        if (BookMarkListFragment.isSelectMode) {
            // super is not called here, so the activity stays open and only the broadcast is sent.
            Intent intent = new Intent("web.fast.browser.explore.back_pressed");
            sendBroadcast(intent.setPackage(getPackageName()));
        } else {
            super.onBackPressed();
        }
    }

    private void applyWindowStyle() {
        WindowStyler.apply(getWindow());
    }

    private void registerFinishReceiver() {
        finishReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // A null action simply fails this comparison.
                if (BrowserActions.ACTION_FINISH.equalsIgnoreCase(action)) {
                    finish();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(BrowserActions.ACTION_FINISH);
        // Not exported, so broadcasts from other apps cannot trigger finish.
        ContextCompat.registerReceiver(this, finishReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onDestroy() {
        // Nulling the field after unregistering means a second onDestroy pass cannot unregister
        // twice.
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
            finishReceiver = null;
        }
        super.onDestroy();
    }

    private void loadTabType() {
        tabType = getIntent().getIntExtra("tab_type", TabManagerActivity.normalTabType);
    }

    private void initViews() {
        // Must come before the findViewById calls, which return null without an inflated layout.
        setContentView(R.layout.activity_book_mark_list);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        backButton = findViewById(R.id.iv_back);
        navigationView = findViewById(R.id.navigation_view);
    }

    private void initEmptyState() {
    }

    private void setupTabs() {
        tabNames = getResources().getStringArray(R.array.book_mark_tab_names);

        tabLayout.setTabTextColors(ColorCompat.getColor(this, R.color.tab_un_select_edText_color), ColorCompat.getColor(this, R.color.tab_select_edText_color));
        // Tabs are then built from the adapter's page titles once the adapter is attached below.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicatorColor(ColorCompat.getColor(this, R.color.tab_select_edText_color));

        pagerAdapter = new BookMarkPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setTabTitles(tabNames);
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side of the current one alive, so switching tabs does
        // not rebuild them.
        viewPager.setOffscreenPageLimit(3);
    }

    private void setupBackButton() {
        View.OnClickListener backListener = new View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (v.getId() == R.id.iv_back) {
                    handleBackButton(BookMarkListActivity.this);
                }
            }
        };
        backButton.setOnClickListener(backListener);
    }


    /**
     * The on-screen back button goes through onBackPressed, so it respects selection mode just
     * like the system back key.
     */
    static void handleBackButton(BookMarkListActivity activity) {
        activity.goBack();
    }

    private void goBack() {
        onBackPressed();
    }


    public static void clearBookMarks() {
        // The null check makes repeated calls harmless.
        if (bookMarks != null) {
            bookMarks.clear();
            bookMarks = null;
        }
    }

}
