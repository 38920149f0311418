/*
 * Shows the tab overview screen: a ViewPager with one page per tab type (page 0 normal, page 1
 * incognito), mirrored by a TabLayout, with buttons to add a tab, go back, open an overflow menu
 * or clear every tab of the shown type. onCreate runs its steps in a fixed order: setupWindow,
 * bindViews (which sets the content view), initViewPager, setTabIcons, then the receiver and the
 * listeners, since each later step uses views found earlier. The shown page index lives in the
 * static currentTabType, which the menu, the clean-tabs flow and the add button all read. Closing
 * tabs rewrites shared static state in MainActivity, BrowserFragment and App and announces it
 * through broadcasts scoped to this package.
 */
package de.solmemex.browser.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import de.solmemex.browser.App;

import adapter.TabPagerAdapter;
import app.webview.listeners.TabManager;
import app.ui.util.BroadcastActions;
import app.ui.util.DeviceUtil;
import app.browser.data.ExitRecordDao;
import display.StatusBarUtil;
import app.fragment.BrowserFragment;

public class TabManagerActivity extends AppCompatActivity  {
    /**
     * Tab type codes double as ViewPager page positions: page 0 lists normal tabs and page 1
     * incognito tabs.
     */
    public static int normalTabType = 0;
    public static int incognitoTabType = 1;
    /**
     * Static, so the last viewed page outlives this activity instance; initViewPager opens on it
     * and onPageSelected rewrites it.
     */
    public static int currentTabType = normalTabType;
    private TabPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private ImageView backButton;
    private ImageView addButton;
    private ImageView moreButton;
    private View navigationView;
    private TabLayout tabLayout;
    private RelativeLayout titleLayout;
    private PopupMenu popupMenu;
    private LinearLayout addTabLayout;
    private LinearLayout cleanTabLayout;
    private TabActionReceiver closeReceiver;

    /**
     * Icons for the TabLayout tabs, indexed by page position, so tab i receives tabIcons[i].
     */
    private int[] tabIcons = {
            web.fast.explore.browser.R.drawable.ic_tab_internet,
            web.fast.explore.browser.R.drawable.ic_tab_seamless_browsing
    };

    @Override
    public void onBackPressed() {
        // The default back handling runs first; afterwards BrowserActivity2 is relaunched on the
        // existing tab unless the current tab is still a blank new tab.
        super.onBackPressed();
        // Any exception, such as a null album title, is swallowed, leaving only the default back
        // handling.
        try {
            if(BrowserFragment.currentTab != null){
                String title = BrowserFragment.currentTab.getAlbumTitle();
                // A tab titled with the new-tab string has no page to return to, so nothing more
                // is started.
                if(title.equals(getResources().getString(web.fast.explore.browser.R.string.new_tab)))// không backk
                    return;


                Intent intent = new Intent(this, BrowserActivity2.class);
                intent.putExtra("start_with_old_tab", true);
                intent.putExtra("search_back_to_home",true);
                // Passes MainActivity's tab type rather than this screen's currentTabType, so the
                // browser reopens in the mode it was last in.
                intent.putExtra("tab_type", MainActivity.currentTabType);
                startActivity(intent);
            }

        } catch (Exception e) { ; }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
        bindViews();
        initViewPager();
        setTabIcons();
        registerCloseReceiver();
        setListeners();
    }

    @Override
    protected void onDestroy() {
        // The null check plus reset keeps the same receiver from being unregistered twice, which
        // would throw IllegalArgumentException.
        if(closeReceiver != null) {
            unregisterReceiver(closeReceiver);
            closeReceiver = null;
        }
        super.onDestroy();
    }

    private void goBack() {
        onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setListeners() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add icon and the add-tab row share one case; both open a new tab of
                // whichever type the visible page shows.
                switch (v.getId()) {
                    case web.fast.explore.browser.R.id.iv_add:
                    case web.fast.explore.browser.R.id.ll_add_tab:
                        openMainActivity(currentTabType);
                        break;
                    case web.fast.explore.browser.R.id.iv_back:
                        goBack();
                        break;
                    case web.fast.explore.browser.R.id.iv_more:
                        showOverflowMenu();
                        break;
                    case web.fast.explore.browser.R.id.ll_clean_tab:
                        confirmCleanTabs();
                        break;
                    default:
                        break;
                }
            }
        };
        backButton.setOnClickListener(onClickListener);
        addButton.setOnClickListener(onClickListener);
        moreButton.setOnClickListener(onClickListener);
        addTabLayout.setOnClickListener(onClickListener);
        cleanTabLayout.setOnClickListener(onClickListener);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page position equals tab type, so it is stored directly, and the popup's items
                // are refreshed to offer the other type.
                currentTabType = position;
                setupMenuItems();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * A tapped card returns to its tab as Back does; a deleted tab closes this screen, as
     * TabActionReceiver shows. The receiver is unregistered in onDestroy.
     */
    private void registerCloseReceiver() {
        closeReceiver = new TabActionReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("web.fast.browser.explore.item_tab_click");
        filter.addAction("web.fast.browser.explore.delete_tab");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app.
        ContextCompat.registerReceiver(this, closeReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void setTabIcons() {
        // Runs after setupWithViewPager in initViewPager, which creates one TabLayout tab per
        // adapter page.
        for(int i=0;i<tabLayout.getTabCount();i++) {
            tabLayout.getTabAt(i).setIcon(tabIcons[i]);
        }
    }
    private void bindViews() {
        setContentView(web.fast.explore.browser.R.layout.activity_tab_manager);
        titleLayout = findViewById(web.fast.explore.browser.R.id.rl_title);
        backButton = findViewById(web.fast.explore.browser.R.id.iv_back);
        tabLayout = findViewById(web.fast.explore.browser.R.id.tab_layout);
        navigationView = findViewById(web.fast.explore.browser.R.id.navigation_view);
        addButton = findViewById(web.fast.explore.browser.R.id.iv_add);
        moreButton = findViewById(web.fast.explore.browser.R.id.iv_more);
        viewPager = findViewById(web.fast.explore.browser.R.id.view_pager);
        addTabLayout = findViewById(web.fast.explore.browser.R.id.ll_add_tab);
        cleanTabLayout = findViewById(web.fast.explore.browser.R.id.ll_clean_tab);
    }


    /**
     * Sets MainActivity.currentTabType as well as the tab_type extra so shared state matches the
     * intent before MainActivity starts; finish then removes this screen from the back stack.
     */
    private void openMainActivity(int tabType) {
        Intent intent = new Intent(TabManagerActivity.this, MainActivity.class);
        intent.putExtra("start_with_new_tab",true);// chỉ là cờ hiệu
        intent.putExtra("tab_type", tabType);
        MainActivity.currentTabType = tabType;
        startActivity(intent);
        finish();
    }

    /**
     * Destroys every tab of the shown type and its exit records, then picks what comes next: if
     * the other type has no tabs, createNewTab opens a fresh normal tab on the home screen;
     * otherwise a tab of the other type becomes current and is paused.
     */
    private void closeTabsOfCurrentType() {
        try {
            if (currentTabType == incognitoTabType) { // có ẩn danh , luôn xóa hết done
                TabManager.destroyTabs(incognitoTabType);
                ExitRecordDao.getInstance(this).clearExitRecords(incognitoTabType);
                if (TabManager.getTabCount(normalTabType) <= 0)
                    createNewTab();
                else{
                    // Example: with 3 normal tabs left, the last one at index 2 becomes
                    // BrowserFragment.currentTab and App.currentTabIndex is set to 2.
                    MainActivity.currentTabType = normalTabType;
                    BrowserFragment.currentTab = TabManager.getTab(normalTabType, TabManager.getTabCount(normalTabType) - 1);
                    BrowserFragment.currentTab.pause();
                    App.currentTabIndex = TabManager.getTabCount(normalTabType) - 1;
                    sendBroadcast(new Intent("web.fast.browser.explore.close_all_incognito_tab_then_open_nomal_tab").setPackage(getPackageName()));
                }
                // TABS_UPDATED goes out in both outcomes, only after the new current tab has been
                // chosen.
                sendBroadcast(new Intent(BroadcastActions.TABS_UPDATED).setPackage(getPackageName()));
            }
            else{
                TabManager.destroyTabs(normalTabType);
                ExitRecordDao.getInstance(this).clearExitRecords(normalTabType);
                if (TabManager.getTabCount(incognitoTabType) <= 0)
                    createNewTab();
                else {
                    MainActivity.currentTabType = incognitoTabType;
                    // Unlike the incognito branch, which takes the last normal tab, this branch
                    // takes the first incognito tab at index 0.
                    App.currentTabIndex = 0;
                    BrowserFragment.currentTab = TabManager.getTab(MainActivity.currentTabType, App.currentTabIndex);
                    BrowserFragment.currentTab.pause();

                }
                // Sent in both outcomes, so when createNewTab ran it follows the create_new_tab
                // broadcast.
                sendBroadcast(new Intent("web.fast.browser.explore.remove_nomal_tab").setPackage(getPackageName()));
                sendBroadcast(new Intent(BroadcastActions.TABS_UPDATED).setPackage(getPackageName()));
            }

        } catch (Exception e) {
            // Failures are only logged; tabs already destroyed before the failure stay destroyed.
            e.printStackTrace();
        }
    }

    private void openBrowserHome() {
        try {
            // The broadcast is sent before MainActivity starts; this screen is not finished here.
            sendBroadcast(new Intent("web.fast.browser.explore.browser_home").setPackage(getPackageName()));

            Intent intent = new Intent(TabManagerActivity.this, MainActivity.class);
            intent.putExtra("tab_type", MainActivity.currentTabType);
            startActivity(intent);
            overridePendingTransition(web.fast.explore.browser.R.anim.fade_in, web.fast.explore.browser.R.anim.fade_out);
        } catch (Exception e) { ; }
    }

    private void initViewPager(){
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(web.fast.explore.browser.R.color.white));
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to 3 pages on each side alive, so both tab-type pages stay created while
        // swiping between them.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewPager);
        // Opens on the page of the last viewed tab type.
        viewPager.setCurrentItem(currentTabType);
    }

    // ở màn hình tổng quan web( tab) // tạo mới web
    private void createNewTab() {
        // Shared state is reset to the first normal tab before broadcasting, so receivers of
        // create_new_tab see the normal type and index 0.
        MainActivity.currentTabType = normalTabType;
        App.currentTabIndex = 0;
        sendBroadcast(new Intent("web.fast.browser.explore.create_new_tab").setPackage(getPackageName()));
        openBrowserHome();
    }

    private void showOverflowMenu() {
        // The popup is built once and reused; setupMenuItems runs when it is built and again on
        // every page change.
        if (popupMenu == null) {
            // Tablets anchor the popup to the left of the more button, phones to the right.
            int gravity = DeviceUtil.isTablet(this) ? Gravity.LEFT : Gravity.RIGHT;
            Context wrapper = new ContextThemeWrapper(TabManagerActivity.this, web.fast.explore.browser.R.style.PopupMenu);
            popupMenu = new PopupMenu(wrapper, moreButton, gravity);
            Menu menu = popupMenu.getMenu();
            popupMenu.getMenuInflater().inflate(web.fast.explore.browser.R.menu.menu_tab, menu);
            setupMenuItems();
        }
        popupMenu.show();
    }


    private void setupMenuItems() {
        // Before the popup is first built there is nothing to update; showOverflowMenu calls this
        // right after building it.
        if (popupMenu == null) return;
        final MenuItem newTabItem = popupMenu.getMenu().findItem(web.fast.explore.browser.R.id.new_tab);
        final MenuItem newIncognitoItem = popupMenu.getMenu().findItem(web.fast.explore.browser.R.id.new_incognito_tab);

        // Only the entry for the other tab type is shown: the normal page offers a new incognito
        // tab, the incognito page offers a new normal tab.
        if (currentTabType == TabManagerActivity.normalTabType) {
            newIncognitoItem.setVisible(true);
            newTabItem.setVisible(false);
        } else {
            newIncognitoItem.setVisible(false);
            newTabItem.setVisible(true);
        }

        // The listener is reattached on every refresh; close_all_tabs acts on currentTabType as it
        // is at click time.
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case web.fast.explore.browser.R.id.close_all_tabs:
                        closeTabsOfCurrentType();
                        break;
                    case web.fast.explore.browser.R.id.new_tab:
                        openMainActivity(TabManagerActivity.normalTabType);
                        break;
                    case web.fast.explore.browser.R.id.new_incognito_tab:
                        openMainActivity(TabManagerActivity.incognitoTabType);
                        break;
                    default:
                        break;
                }
                // Returning false reports every click as not consumed, whichever item it was.
                return false;
            }
        });
    }

    private void setupWindow() {
        StatusBarUtil.setTranslucent(this);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Clearing all system UI flags drops the light-status-bar flag, so status bar icons stay
        // light over the translucent bar.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        window.setNavigationBarColor(getResources().getColor(web.fast.explore.browser.R.color.tab_page_bg));
    }

    private void confirmCleanTabs() {
        // The dialog appears only when the shown type has at least one tab; with zero tabs the tap
        // does nothing.
        boolean willShowConfirm = (currentTabType == normalTabType) ? (TabManager.getTabCount(normalTabType) != 0) : (TabManager.getTabCount(incognitoTabType) != 0);
        if(!willShowConfirm) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(TabManagerActivity.this);
        builder.setTitle(web.fast.explore.browser.R.string.clean_tab_title);
        builder.setMessage(web.fast.explore.browser.R.string.clean_tab_ask);
        builder.setPositiveButton(web.fast.explore.browser.R.string.app_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                closeTabsOfCurrentType();
                dialog.dismiss();
            }
        }).setNegativeButton(web.fast.explore.browser.R.string.app_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * An item click returns to the tapped tab (now the current one) as Back does, also when this
     * screen was opened from the home screen; a tab deletion elsewhere just closes this screen.
     */
    private class TabActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                if (action.equals("web.fast.browser.explore.item_tab_click")) {
                    goBack();
                } else if (action.equals("web.fast.browser.explore.delete_tab")) {
                    finish();
                }
            }
        }
    }
}
