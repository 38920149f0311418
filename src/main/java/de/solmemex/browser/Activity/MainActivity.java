/*
 * Runs the browser's home screen: a search bar, an engine icon and a bottom bar of back, next,
 * home, bookmark, tab and settings buttons, with an OtherWebFragment as the page content. It also
 * keeps the tab books: each tab is a NinjaWebView held in TabManager under its type (normal or
 * incognito), the active tab sits in the static BrowserFragment.currentTab, and tab state is
 * stored as ExitRecord rows through ExitRecordDao, with the active tab id under the preference key
 * exit_current_index. Once the root layout has been measured, saved normal-tab records are rebuilt
 * into tabs, or a blank tab is made, but only while App.tabsRestored is false. Menu popups report
 * back through the listener callbacks this class implements. Other screens drive it through
 * package-scoped broadcasts that ActionReceiver handles, and searches or real pages are handed to
 * BrowserActivity2.
 */
package de.solmemex.browser.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import callback.EngineSelectListener;

import app.ui.util.ColorCompat;
import app.browser.data.ExitRecordDao;
import de.solmemex.browser.Adapter.OtherWebAdapter;
import de.solmemex.browser.App;
import de.solmemex.browser.Service.HolderService;
import de.solmemex.browser.View.NinjaWebView;
import app.dialog.AddBookmarkDialog;
import popup.SearchEnginePopup;
import app.fragment.BrowserFragment;
import app.fragment.OtherWebFragment;
import app.browser.util.BrowserDataCleaner;
import util.ServiceUtils;
import util.BitmapUtils;
import listener.MainMenuListener;
import listener.MenuActionListener;
import listener.PopupAlphaListener;
import listener.TextSizeListener;
import app.browser.model.ExitRecord;
import popup.BottomMenuPopup;
import popup.TextSizePopup;
import popup.ToolPopup;
import app.webview.listeners.BrowserController;
import app.webview.listeners.Tab;
import app.webview.listeners.TabManager;
import util.BrowserActions;
import app.ui.util.BrowserUtils;
import app.ui.util.DialogHelper;
import app.ui.util.WindowStyler;
import web.fast.explore.browser.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import net.fenvaro.android.xmlparser.GiftCallback;
import net.fenvaro.android.xmlparser.GiftItem;
import net.fenvaro.android.xmlparser.PromotionManager;

public class MainActivity extends AppCompatActivity implements
        MainMenuListener,
        PopupAlphaListener,
        MenuActionListener,
        TextSizeListener,
        BrowserController,
        EngineSelectListener,
        GiftCallback {

    /**
     * startWithNewTab comes from the launch intent and is passed on once by openSearch, then
     * cleared; canBack and searchBackToHome are also read from the intent in readLaunchIntent;
     * appExiting is set and cleared by the exit broadcasts and by onBackPressed and onDestroy.
     */
    private boolean startWithNewTab, appExiting = false, canBack, searchBackToHome = false;
    /**
     * Static, so the tab type chosen here is shared by every instance and is forwarded as the
     * tab_type extra to the screens this activity opens.
     */
    public static int currentTabType = TabManagerActivity.normalTabType;

    private RelativeLayout rootLayout, contentLayout, searchLayout, prvLayout, nextLayout;
    private RelativeLayout homeLayout, bookmarkLayout, tabLayout, settingLayout;
    private SearchEnginePopup engineDialog;
    private ImageView searchIcon, engineIcon, backIcon, nextIcon, incognitoIcon, exitFullScreen;

    private View bottomBar;
    private TextView tabCount;
    private BottomMenuPopup settingPopup;
    private ToolPopup moreMenu;
    private TextSizePopup bottomMenu;
    private View navigationView;
    private AddBookmarkDialog dialog;
    private SharedPreferences preferences;
    /**
     * Pixel sizes read from dimension resources in initPreferences; cardWidth and cardHeight are
     * the target size of every tab thumbnail captured in this class, so they stay 0 until
     * initPreferences has run.
     */
    private float cardHeightLarge, cardWidthLarge, cardWidth, cardHeight;
    private ActionReceiver actionReceiver;
    private Handler handler;

    /**
     * Opens BrowserActivity2 with the keyboard shown and a flag to come back here afterwards; the
     * pending new-tab request travels in the intent, and the flag is cleared so a second search
     * does not ask for another new tab.
     */
    private void openSearch() {
        Intent intent = new Intent(MainActivity.this, BrowserActivity2.class);
        intent.putExtra("start_with_new_tab", startWithNewTab);
        intent.putExtra("tab_type", MainActivity.currentTabType);
        intent.putExtra("search_back_to_home",true);
        intent.putExtra("auto_show_soft",true);
        startWithNewTab = false;
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

    }

    /**
     * Starts this same activity again with the current tab type; the new intent reaches
     * onNewIntent if the existing instance is reused.
     */
    private void openHome() {
        Intent intent = new Intent(MainActivity.this, MainActivity.class);
        intent.putExtra("tab_type", MainActivity.currentTabType);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Toggles night mode, then redraws the navigation bar and buttons 100 ms later, and broadcasts
     * change_skin, which ActionReceiver in this activity also handles to re-style the window.
     */
    @Override
    public void onNightMode() {
        BrowserUtils.toggleNightMode(this);
        new Handler().postDelayed(this::refreshNavigation, 100);
        sendBroadcast(new Intent("web.fast.browser.explore.change_skin").setPackage(getPackageName()));
    }

    @Override
    public void onShare() {
        // The share text is the share_app_link string with the package name appended directly to
        // it.
        String text = getResources().getString(R.string.share_app_link) + getPackageName();
        BrowserUtils.shareText(this, getResources().getString(R.string.app_name), text);
    }

    /**
     * Static accessors over private members; ActionReceiver and the layout listener in
     * waitForLayout go through several of these rather than touching the fields.
     */
    static ToolPopup getMoreMenu(MainActivity mainActivity) {
        return mainActivity.moreMenu;
    }

    static float getThumbHeight(MainActivity mainActivity) {
        return mainActivity.cardHeight;
    }

    static void callDismissPopups(MainActivity mainActivity) {
        mainActivity.dismissPopups();
    }

    static void callCreateNewTab(MainActivity mainActivity) {
        mainActivity.createNewTab();
    }

    static void callUpdateEngineIcon(MainActivity mainActivity, int engine) {
        mainActivity.updateEngineIcon(engine);
    }

    static void setExitingFlag(MainActivity mainActivity, boolean exiting) {
        mainActivity.appExiting = exiting;
    }

    static float getThumbWidth(MainActivity mainActivity) {
        return mainActivity.cardWidth;
    }

    static void callCreateNormalTab(MainActivity mainActivity) {
        mainActivity.createNormalTab();
    }

    static boolean callRestoreTab(MainActivity mainActivity, int index, ExitRecord exitRecord) {
        return mainActivity.restoreTabAt(index, exitRecord);
    }

    static List callLoadSavedTabs(MainActivity mainActivity) {
        return mainActivity.loadSavedTabs();
    }

    /**
     * Makes the given tab active: the old active tab is paused before the new one is resumed, and
     * the shared tab type follows the new tab. The browser screen is opened only when the tab's
     * title differs from the new_tab string, so a blank tab stays on this home screen. The tab id
     * is written with commit, so the stored active id is on disk before the method returns.
     */
    @Override
    public void switchToTab(Tab tab) {
        if (BrowserFragment.currentTab != null) {
            BrowserFragment.currentTab.pause();
        }

        tab.resume();

        currentTabType = tab.getTabType();

        BrowserFragment.currentTab = tab;

        if (!tab.getAlbumTitle().equals(getResources().getString(R.string.new_tab))) {
            Intent intent = new Intent(MainActivity.this, BrowserActivity2.class);
            intent.putExtra("start_with_old_tab", true);
            intent.putExtra("search_back_to_home",true);
            intent.putExtra("tab_type", currentTabType);
            startActivity(intent);
        }
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("exit_current_index", tab.getTabId()).commit();
    }

    /**
     * Moves the active tab between the normal and incognito lists. It is removed from its old list
     * first; if it was normal, its saved ExitRecord is deleted by saveExitIndex. It is then
     * re-typed, appended to the new list and its index recomputed. A tab that becomes normal gets
     * a full ExitRecord; one that becomes incognito only has its id stored. Listeners then get a
     * refresh_tab_count broadcast and the badge is updated. Nothing happens when no tab is active.
     */
    @Override
    public void onSaveHistoryChanged(boolean saveHistory) {
        Tab tab = BrowserFragment.currentTab;
        if (tab == null) {
            return;
        }
        TabManager.removeTab(this, currentTabType, tab);
        if (currentTabType == TabManagerActivity.normalTabType) {
            saveExitIndex();
        }
        // saveHistory true means the tab becomes normal; false means incognito.
        currentTabType = saveHistory ? TabManagerActivity.normalTabType : TabManagerActivity.incognitoTabType;
        BrowserFragment.currentTab.setTabType(currentTabType);
        TabManager.addTab(this, currentTabType, BrowserFragment.currentTab);
        App.currentTabIndex = TabManager.indexOfTab(currentTabType, BrowserFragment.currentTab);
        if (currentTabType == TabManagerActivity.normalTabType) {
            saveCurrentTab();
        } else {
            PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("exit_current_index", BrowserFragment.currentTab.getTabId()).commit();
        }
        sendBroadcast(new Intent("web.fast.browser.explore.refresh_tab_count").setPackage(getPackageName()));
        updateTabCount();
    }

    /**
     * switchUA is passed to the active tab's user-agent setter before a reload, so the page is
     * fetched again with the new agent; the toast is shown even when no tab is active.
     */
    @Override
    public void onDesktopModeChanged(boolean switchUA) {
        if (BrowserFragment.currentTab != null) {
            ((NinjaWebView) BrowserFragment.currentTab).setUserAgent(switchUA);
            ((NinjaWebView) BrowserFragment.currentTab).reload();
        }
        Toast.makeText(this, switchUA ? R.string.open_web_mode_success : R.string.close_web_mode_success, Toast.LENGTH_SHORT).show();
    }

    /**
     * Inflates the layout and caches every view this class uses; it must run before anything that
     * reads these fields, including readLaunchIntent, whose setBackEnabled and createNewTab use
     * them.
     */
    private void initViews()
    {
        setContentView(R.layout.activity_main);

        contentLayout = findViewById(R.id.content_layout);

        searchIcon = findViewById(R.id.iv_search_icon);
        searchLayout = findViewById(R.id.rl_search_layout);
        engineIcon = findViewById(R.id.iv_engine_icon);
        prvLayout = findViewById(R.id.rl_prv);
        backIcon = findViewById(R.id.iv_back);
        nextLayout = findViewById(R.id.rl_next);
        nextIcon = findViewById(R.id.iv_next);

        homeLayout = findViewById(R.id.rl_home);
        bookmarkLayout = findViewById(R.id.rl_book_mark);
        tabLayout = findViewById(R.id.rl_tab);
        tabCount = findViewById(R.id.tv_tab_count);
        incognitoIcon = findViewById(R.id.incognito_tag);
        settingLayout = findViewById(R.id.rl_setting);
        navigationView = findViewById(R.id.navigation_view);
        exitFullScreen = findViewById(R.id.exit_full_screen);
        bottomBar = findViewById(R.id.bottom_bar);
        rootLayout = findViewById(R.id.root);
    }

    /**
     * Loads the promotion app list and registers this activity as gift callback, then prepares
     * preferences, the main-thread Handler used by onTools and onTextSize, and the thumbnail
     * sizes.
     */
    private void initPreferences() {
        PromotionManager.loadAppList(this, "/MediaAppList.xml");

        PromotionManager.setGiftCallback(this, this);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Set search engine to “Baidu” by default
        if (Locale.getDefault().getCountry().equals("CN") && !preferences.contains(getString(R.string.sp_search_engine))) {
            preferences.edit().putString(getString(R.string.sp_search_engine), "2").apply();
        }

        handler = new Handler();
        cardWidthLarge = getResources().getDimensionPixelSize(R.dimen.layout_width_156dp);
        cardWidth = getResources().getDimensionPixelSize(R.dimen.layout_width_144dp);
        cardHeightLarge = getResources().getDimensionPixelSize(R.dimen.layout_height_117dp);
        cardHeight = getResources().getDimensionPixelSize(R.dimen.layout_height_108dp);
    }

    private void setStrictPolicy() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    /**
     * The settings popup is built here, before the receiver is registered, so a
     * main_page_notify_bottom_popu broadcast finds a popup to update. The stored engine must be a
     * numeric string, or Integer.valueOf throws; the default "5" selects the ic_1_google drawable.
     * Both arrows start disabled.
     */
    private void initSearchEngine() {
        if (settingPopup == null) {
            settingPopup = new BottomMenuPopup(MainActivity.this, true,this);
        }
        String engine = preferences.getString(getString(R.string.sp_search_engine), "5");
        updateEngineIcon(Integer.valueOf(Objects.requireNonNull(engine)));
        setNextEnabled(false);
        setBackEnabled(false);
    }

    /**
     * Used for intents that arrive after creation: the new-tab flag and tab type are re-read every
     * time, and a new tab is created at once when the flag is set.
     */
    private void readIntentExtras(Intent intent) {
        startWithNewTab = intent.getBooleanExtra("start_with_new_tab", false);
        currentTabType = intent.getIntExtra("tab_type", TabManagerActivity.normalTabType);
        if (startWithNewTab) {
            createNewTab();
        }
    }

    /**
     * Maps the stored engine index to an icon; 0 and 1 both show ic_4_startpage, and a value
     * outside 0 to 7 leaves the current icon in place. Does nothing before initViews has set
     * engineIcon.
     */
    private void updateEngineIcon(int engine) {
        if (engineIcon != null) {
            switch (engine) {
                case 0:
                    engineIcon.setImageResource(R.drawable.ic_4_startpage);
                    break;
                case 1:
                    engineIcon.setImageResource(R.drawable.ic_4_startpage);
                    break;
                case 2:
                    engineIcon.setImageResource(R.drawable.ic_6_baidu);
                    break;
                case 3:
                    engineIcon.setImageResource(R.drawable.ic_2_bing);
                    break;
                case 4:
                    engineIcon.setImageResource(R.drawable.ic_5_duckduckgo);
                    break;
                case 5:
                    engineIcon.setImageResource(R.drawable.ic_1_google);
                    break;
                case 6:
                    engineIcon.setImageResource(R.drawable.ic_8_searx);
                    break;
                case 7:
                    engineIcon.setImageResource(R.drawable.ic_9_qwant);
                    break;
            }
        }
    }

    /**
     * Enables the forward button and swaps its drawable to match; every call in this class passes
     * false. A NullPointerException, such as nextIcon being unset while nextLayout is set, is
     * printed and ignored.
     */
    private void setNextEnabled(boolean enable) {
        try {
            if (nextLayout != null) {
                nextLayout.setEnabled(enable);
                nextIcon.setImageDrawable(ColorCompat.getDrawable(this, enable ? R.drawable.home_ic_back_2 : R.drawable.home_ic_back_2_no));
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as setNextEnabled for the back button; its enabled state comes from the can_back intent
     * extra through readLaunchIntent.
     */
    private void setBackEnabled(boolean enable) {
        try {
            if (prvLayout != null) {
                prvLayout.setEnabled(enable);
                backIcon.setImageDrawable(ColorCompat.getDrawable(this, enable ? R.drawable.home_ic_back : R.drawable.home_ic_back_no));
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-applies the back button's current enabled state so its drawable is reloaded under the new
     * skin, keeps forward disabled, and asks the popups to resync through the
     * main_page_notify_bottom_popu broadcast.
     */
    private void refreshNavigation() {
        applyNavigationBarColor();
        setBackEnabled(prvLayout.isEnabled());
        setNextEnabled(false);
        sendBroadcast(new Intent("web.fast.browser.explore.main_page_notify_bottom_popu")
                .setPackage(getPackageName()));
    }

    /**
     * One shared listener routes every bottom-bar and search click through handleClick, which
     * dispatches on the view id.
     */
    private void bindClickListeners() {
        View.OnClickListener onClickListener = this::handleClick;

        searchIcon.setOnClickListener(onClickListener);
        searchLayout.setOnClickListener(onClickListener);
        engineIcon.setOnClickListener(onClickListener);
        prvLayout.setOnClickListener(onClickListener);
        nextLayout.setOnClickListener(onClickListener);
        homeLayout.setOnClickListener(onClickListener);
        bookmarkLayout.setOnClickListener(onClickListener);
        tabLayout.setOnClickListener(onClickListener);
        settingLayout.setOnClickListener(onClickListener);
        exitFullScreen.setOnClickListener(onClickListener);
    }

    /**
     * The bookmark, tab and exit-full-screen actions go through DialogHelper.runAfterCheck rather
     * than running directly; the others run at once.
     */
    private void handleClick(View view) {
        switch (view.getId()) {
            case R.id.rl_search_layout: // 搜索框提示文字
            case R.id.iv_search_icon:
                openSearch();
                break;
            case R.id.rl_book_mark:
                DialogHelper.runAfterCheck(this, this::openBookmarks);
                break;
            case R.id.rl_prv:
                goBack();
                break;
            case R.id.rl_next:
                goNext();
                break;
            case R.id.rl_home:
                openHome();
                break;
            case R.id.iv_engine_icon:
                showEnginePopup();
                break;
            case R.id.rl_tab:
                DialogHelper.runAfterCheck(this, this::openTabManager);
                break;
            case R.id.rl_setting:
                showSettings();
                break;
            case R.id.exit_full_screen:
                DialogHelper.runAfterCheck(this, this::closeFullScreen);
                break;
        }
    }

    private void openBookmarks() {
        Intent intent = new Intent(MainActivity.this, BookMarkListActivity.class);
        intent.putExtra("tab_type", currentTabType);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private void openTabManager() {
        BrowserUtils.openTabManager(this);
    }

    /**
     * Only acts when the launching intent allowed going back. It marks the active tab's view and
     * the App state as not clean, then reopens the existing tab in BrowserActivity2 without
     * clearing its content; it casts the active tab to NinjaWebView, so a tab must be active.
     */
    private void goBack() {
        if (canBack) {
            Log.e("webCleanHistory","prv  cleanSetClean");
            ( (NinjaWebView)BrowserFragment.currentTab).setViewClean(false);
            App.setClean();
            Intent intent = new Intent(MainActivity.this, BrowserActivity2.class);
            intent.putExtra("start_with_old_tab", true);
            intent.putExtra("clean_web_content", false);
            intent.putExtra("search_back_to_home",true);
            startActivity(intent);
        }
    }

    /**
     * Only logs and calls App.setClean; it opens no screen.
     */
    private void goNext() {
        Log.e("webCleanHistory","next  cleanSetClean");
        App.setClean();
    }

    /**
     * The text-size popup is created once and reused, anchored to the settings button; any failure
     * while building or showing it is printed and ignored.
     */
    private void showBottomMenu() {
        try {
            if (bottomMenu == null) {
                bottomMenu = new TextSizePopup(MainActivity.this,this);
                bottomMenu.setAlphaListener(this);
            }
            bottomMenu.showAtAnchor(settingLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The engine popup is reused across clicks; the listener is set on each show, and a pick comes
     * back through onEngineSelected.
     */
    private void showEnginePopup() {
        if (engineDialog == null) {
            engineDialog = new SearchEnginePopup(MainActivity.this);
        }
        engineDialog.setOnEngineSelectListener(this);
        engineDialog.showAsDropDown(engineIcon);
    }

    /**
     * The same BottomMenuPopup that initSearchEngine created is reused; its alpha listener dims
     * the window while it is open.
     */
    private void showSettings() {
        if (settingPopup == null) {
            settingPopup = new BottomMenuPopup(MainActivity.this, true,this);
        }
        settingPopup.setAlphaListener(this);
        settingPopup.showAtAnchor(settingLayout);
    }

    private void showMoreMenu() {
        try {
            if (moreMenu == null) {
                moreMenu = new ToolPopup(MainActivity.this,this);
            }
            moreMenu.setAlphaListener(this);
            moreMenu.showAtAnchor(settingLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides each popup that has been created; popups never opened stay null and are skipped.
     */
    private void dismissPopups() {
        if (settingPopup != null) settingPopup.hidePopup();
        if (moreMenu != null) moreMenu.hidePopup();
        if (bottomMenu != null) bottomMenu.hidePopup();
    }

    /**
     * Applies the text size to the active tab only; the setting is not stored, and with no active
     * tab nothing changes.
     */
    private void applyTextSize(WebSettings.TextSize size) {
        try {
            if (BrowserFragment.currentTab != null) {
                ((NinjaWebView) BrowserFragment.currentTab).getSettings().setTextSize(size);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a blank tab of the current type, with a thumbnail of the home screen scaled to the
     * card size in RGB_565. If the capture throws, the tab keeps no cover. The new tab is
     * appended, so it is last: with 3 tabs already, the count becomes 4 and the index 3. Because
     * its title is the new_tab string, switchToTab keeps it on this screen. A placeholder
     * ExitRecord with an empty URL is saved, which restoreTabAt later rebuilds as a blank tab
     * through restoreTab.
     */
    private void createNewTab() {
        NinjaWebView webView = new NinjaWebView(this, true);
        webView.setBrowserController(this);
        webView.setAlbumTitle(getString(R.string.new_tab));
        webView.setTabType(currentTabType);
        Bitmap bitmap = null;
        try {
            bitmap = BitmapUtils.captureView(rootLayout, cardWidth, cardHeight, Bitmap.Config.RGB_565);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap != null) {
            webView.setAlbumCover(bitmap);
        }

        BitmapUtils.initAlbum(this,webView);

        TabManager.addTab(this, currentTabType, webView);
        int position = TabManager.getTabCount(currentTabType) - 1;
        // If position is invalid, reset to index 0
        App.currentTabIndex = (position >= 0 && position < TabManager.getTabCount(currentTabType)) ? position : 0;
        switchToTab(webView);
        updateTabCount();

        ExitRecord exitRecord = new ExitRecord();
        exitRecord.setId(webView.getTabId());
        exitRecord.setTitle("aaa");
        exitRecord.setUrl("");
        ExitRecordDao.getInstance(MainActivity.this).saveExitRecord(webView.getTabType(),exitRecord);
    }

    /**
     * Rebuilds a blank tab from an ExitRecord whose URL is empty. The saved id is reused so that
     * the stored active id in exit_current_index can match it. The tab becomes active only when
     * that id equals the record's id; otherwise it is just added and the badge updated. With no
     * stored id, App.currentTabIndex is the fallback value compared against the record id.
     */
    private void restoreTab(ExitRecord exitRecord) {
        NinjaWebView webView = new NinjaWebView(this, true);

        webView.setTabId(exitRecord.getId());


        webView.setBrowserController(this);
        webView.setAlbumTitle(getString(R.string.new_tab));
        webView.setTabType(currentTabType);
        webView.setAlbumCover(BitmapUtils.captureView(rootLayout, cardWidth, cardHeight, Bitmap.Config.RGB_565));
        BitmapUtils.initAlbum(this,webView);

        TabManager.addTab(this, currentTabType, webView);

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        int currentTabId = sp.getInt("exit_current_index", App.currentTabIndex);
        if (currentTabId == exitRecord.getId()) {
            App.currentTabIndex = TabManager.indexOfTab(currentTabType, webView);
            switchToTab(webView);
            updateTabCount();
            return;
        }else {
            updateTabCount();
            return;
        }
    }

    /**
     * Adds a blank normal tab in the background: the tab is paused and never switched to, so the
     * active tab and tab type stay as they were. Only the badge and a refresh_tab_count broadcast
     * report the change, and no ExitRecord is written here.
     */
    private void createNormalTab() {
        NinjaWebView webView = new NinjaWebView(MainActivity.this, true);
        webView.setBrowserController(this);
        webView.setAlbumTitle(getString(R.string.new_tab));
        webView.setTabType(TabManagerActivity.normalTabType);
        webView.setAlbumCover(BitmapUtils.captureView(rootLayout, cardWidth, cardHeight, Bitmap.Config.RGB_565));
        webView.pause();

        BitmapUtils.initAlbum(this,webView);

        TabManager.addTab(this, TabManagerActivity.normalTabType, webView);
        int position = TabManager.getTabCount(TabManagerActivity.normalTabType) - 1;
        if (position >= 0) {
            TabManager.getTabCount(TabManagerActivity.normalTabType);
        }
        updateTabCount();
        sendBroadcast(new Intent("web.fast.browser.explore.refresh_tab_count")
                .setPackage(getPackageName()));
    }

    /**
     * The badge shows the total over all tab types; the incognito mark is shown whenever the
     * current type is not normal. Views not yet set are skipped and any error is printed.
     */
    private void updateTabCount() {
        try {
            if (tabCount != null) {
                tabCount.setText(String.valueOf(TabManager.getTotalTabCount()));
            }
            if (incognitoIcon != null) {
                incognitoIcon.setVisibility(currentTabType == TabManagerActivity.normalTabType ? View.GONE : View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds one saved tab; index is the record's position in the list that waitForLayout loops
     * over. A record with an empty URL goes to restoreTab and counts as handled, returning true.
     * Otherwise the URL is loaded and the tab keeps its saved title, type and id. It becomes
     * active, with App.currentTabIndex set to index, only if its id equals the stored active id;
     * the result is true exactly then.
     */
    private boolean restoreTabAt(int index, ExitRecord exitRecord) {
        if (TextUtils.isEmpty(exitRecord.getUrl())) {
            restoreTab(exitRecord);
            return true;
        }
        NinjaWebView webView = new NinjaWebView(MainActivity.this, true);
        webView.loadUrl(exitRecord.getUrl());
        webView.setBrowserController(this);
        webView.setAlbumTitle(exitRecord.getTitle());
        webView.setTabType(exitRecord.getSelfType());


        webView.setTabId(exitRecord.getId());

        // The thumbnail is captured from the new web view itself, right after loadUrl, not from
        // the home screen.
        webView.setAlbumCover(BitmapUtils.captureView(webView, cardWidth, cardHeight, Bitmap.Config.RGB_565));
        BitmapUtils.initAlbum(this,webView);

        TabManager.addTab(this, exitRecord.getSelfType(), webView);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        int currentTabId = sp.getInt("exit_current_index", App.currentTabIndex);
        if (currentTabId == exitRecord.getId()) {
            // Make the restored tab the active one
            App.currentTabIndex = index;
            switchToTab(webView);
            updateTabCount();
            return true;
        }else {
            updateTabCount();
            return false;
        }
    }

    /**
     * Returns the records stored for the current tab type; waitForLayout further keeps only those
     * whose own type is normal.
     */
    private List<ExitRecord> loadSavedTabs() {

        // 从 ExitRecordDao 读取当前类型保存的记录
        return ExitRecordDao.getInstance(MainActivity.this).getExitRecords(currentTabType);
    }


    /**
     * Writes the active tab as a full ExitRecord (id, title, URL, own type, selected index and
     * type) under its own type, then stores its id as the active one with commit. A tab must be
     * active, since every field is read from BrowserFragment.currentTab.
     */
    private void saveCurrentTab() {
        int tabType = BrowserFragment.currentTab.getTabType();

        ExitRecord record = new ExitRecord();
        record.setId(BrowserFragment.currentTab.getTabId());
        record.setTitle(BrowserFragment.currentTab.getAlbumTitle());
        record.setUrl(((NinjaWebView)BrowserFragment.currentTab).getUrl());
        record.setSelfType(tabType);
        record.setCurrentSelectIndex(App.currentTabIndex);
        record.setCurrentSelectType(currentTabType);
        ExitRecordDao.getInstance(MainActivity.this).saveExitRecord(tabType, record);
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("exit_current_index", BrowserFragment.currentTab.getTabId()).commit();
    }


    /**
     * Deletes the active tab's record from the normal list and stores its id as the active id; any
     * failure, including no active tab, is swallowed.
     */
    private void saveExitIndex() {
        try {
            ExitRecord record = new ExitRecord();
            record.setId(BrowserFragment.currentTab.getTabId());
            ExitRecordDao.getInstance(MainActivity.this).deleteExitRecord(TabManagerActivity.normalTabType, record);
            PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("exit_current_index", BrowserFragment.currentTab.getTabId()).commit();
        } catch (Throwable th) {

        }
    }

    /**
     * Only removes the tab's saved record, keyed by the current tab type, and broadcasts
     * delete_tab to listeners; it does not remove the tab from TabManager.
     */
    private void deleteTab(NinjaWebView webView) {

        ExitRecord exitRecord = new ExitRecord();
        exitRecord.setId(webView.getTabId());
        ExitRecordDao.getInstance(MainActivity.this).deleteExitRecord(currentTabType, exitRecord);
        sendBroadcast(new Intent("web.fast.browser.explore.delete_tab")
                .setPackage(getPackageName()));
    }

    /**
     * Removes a tab and shows the one now at its old position, or the new last tab when it was
     * last. With 4 tabs, closing index 3 leaves 3 tabs, so 3 >= 3 clamps the index to 2; closing
     * index 1 keeps index 1 and shows whatever tab TabManager now holds there. Callers make sure
     * at least one tab of that type remains.
     */
    private void removeTabAndShow(Tab tab) {
        int lastIndex = TabManager.indexOfTab(tab.getTabType(), tab);
        TabManager.removeTab(this, tab.getTabType(), tab);
        if (lastIndex >= TabManager.getTabCount(tab.getTabType())) {
            lastIndex = TabManager.getTabCount(tab.getTabType()) - 1;
        }
        App.currentTabIndex = lastIndex;
        showTab(TabManager.getTab(tab.getTabType(), lastIndex));
    }

    // Closes the given tab and switches to the first incognito tab
    private void switchToOtherTabType(Tab tab) {
        TabManager.removeTab(this, tab.getTabType(), tab);
        Tab other = TabManager.getTab(TabManagerActivity.incognitoTabType, 0);
        showTab(other);
        App.currentTabIndex = TabManager.indexOfTab(TabManagerActivity.incognitoTabType, other);
        BrowserFragment.currentTab = other;
        currentTabType = other.getTabType();
        BrowserFragment.currentTab.resume();
    }

    /**
     * Hands the loaded gifts to the promotion manager and to the gift view inside
     * OtherWebFragment's adapter. If the fragment is not attached, the cast yields null and the
     * resulting exception is printed and ignored. The return value is true on every path.
     */
    @Override
    public boolean onGiftsLoaded(ArrayList<GiftItem> list) {

        PromotionManager.setGifts(list);

        PromotionManager.updateGifts(this);
        try {
            OtherWebFragment fragment = (OtherWebFragment) getSupportFragmentManager().findFragmentByTag(OtherWebFragment.TAG);

            fragment.adapter.giftView.setGift(list);
            fragment.adapter.giftView.reload();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * A negative skin id gives the night accent colour; any other id gives white.
     */
    public void applyNavigationBarColor() {
        Window window = getWindow();
        if (App.getSkinId() < 0) {
            window.setNavigationBarColor(getResources().getColor(R.color.colorAccent_skinnight));
        } else {
            window.setNavigationBarColor(Color.WHITE);
        }
    }

    /**
     * The bottom bar changes at once, but the exit icon only changes 500 ms later on a fresh
     * Handler. The state is stored synchronously under full_screen.
     */
    private void setFullScreenMode(boolean isFullScreen) {
        if (bottomBar != null) {
            bottomBar.setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
        }
        new Handler().postDelayed(() -> setFullScreenIconVisible(isFullScreen), 500);

        PreferenceManager.getDefaultSharedPreferences(MainActivity.this)
                .edit()
                .putBoolean("full_screen", isFullScreen)
                .commit();
    }

    private void setFullScreenIconVisible(boolean isFullScreen) {
        if (exitFullScreen != null) {
            exitFullScreen.setVisibility(isFullScreen ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Leaves full screen and syncs the tools menu's toggle when that menu exists.
     */
    private void closeFullScreen() {
        setFullScreenMode(false);
        if (moreMenu != null) {
            moreMenu.updateFullScreen(false);
        }
    }

    /**
     * Sets the whole window's alpha; popups call this to dim the screen behind them and restore it
     * when they close.
     */
    @Override
    public void onAlphaChanged(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Image blocking is read from the sp_images preference (default true, meaning images shown)
     * and negated, not taken from showImages; the page is reloaded so the setting takes effect.
     */
    @Override
    public void onImagesChanged(boolean showImages) {
        if (BrowserFragment.currentTab != null) {
            NinjaWebView webView = (NinjaWebView) BrowserFragment.currentTab;
            webView.getSettings().setBlockNetworkImage(!preferences.getBoolean(getString(R.string.sp_images), true));
            webView.reload();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PromotionManager.onActivityResult(this, requestCode, resultCode);
    }

    /**
     * In OtherWebAdapter's edit mode, back only leaves edit mode and redraws the list. Otherwise
     * it broadcasts browser_activity_finish, marks the app as exiting and lets
     * PromotionManager.exit handle the exit; the activity itself does not call finish here.
     */
    @Override
    public void onBackPressed() {
        if (OtherWebAdapter.isEditMode()) {
            OtherWebFragment fragment = (OtherWebFragment) getSupportFragmentManager().findFragmentByTag(OtherWebFragment.TAG);
            OtherWebAdapter adapter = fragment.adapter;
            OtherWebAdapter.setEditMode(false);
            adapter.notifyDataSetChanged();
            return;
        }
        sendBroadcast(new Intent("browser_activity_finish")
                .setPackage(getPackageName()));
        appExiting = true;
        PromotionManager.exit(this);

    }

    /**
     * An open bookmark dialog is dismissed on any configuration change, such as rotation.
     */
    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        dismissDialog();
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * The order matters: views exist before the launch intent may create a tab or set the back
     * button; preferences exist before the engine icon is read and before the receiver, which
     * reads them, is registered; and tab restore waits for the first layout pass at the end.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BrowserUtils.applyTheme(this);
        applyWindowFlags();
        setStrictPolicy();
        initViews();
        if (!App.tabsRestored) {
            readLaunchIntent(true);
        }
        initPreferences();
        initSearchEngine();
        registerActionReceiver();
        bindClickListeners();
        showMainFragment();
        waitForLayout();
    }

    /**
     * Tears down the ad SDK, then, inside one try block, optionally clears IndexedDB and browsing
     * data per the stored settings, stops HolderService, deletes the FOSS_Browser_temp folder
     * under public Pictures and unregisters the receiver. An exception in any step skips the
     * remaining steps in that block.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        releaseAdSdk();
        try {
            if (preferences != null && preferences.getBoolean("sp_clearIndexedDB", false)) {
                BrowserDataCleaner.clearIndexedDB(this);
            }
            Intent intent = new Intent(MainActivity.this, HolderService.class);
            ServiceUtils.setRunning(false);
            stopService(intent);
            if (preferences != null && preferences.getBoolean(getString(R.string.sp_clear_quit), false)) {
                BrowserUtils.clearBrowsingData(this);
            }
            File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            BrowserDataCleaner.deleteDir(new File(path + "/FOSS_Browser_temp"));

            if (actionReceiver != null) {
                unregisterReceiver(actionReceiver);
                actionReceiver = null;
            }
            if (appExiting) {
                appExiting = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The new intent replaces the stored one first, since readLaunchIntent reads getIntent; the
     * engine icon is refreshed in case the choice changed elsewhere.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        readLaunchIntent(false);
        String engine = preferences.getString(getString(R.string.sp_search_engine), "5");
        updateEngineIcon(Integer.valueOf(Objects.requireNonNull(engine)));
    }

    /**
     * Each return refreshes the tab badge and engine icon from shared state, which other screens
     * may have changed, and runs any promotion task left pending.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateTabCount();
        setNextEnabled(false);
        String engine = preferences.getString(getString(R.string.sp_search_engine), "5");
        updateEngineIcon(Integer.valueOf(Objects.requireNonNull(engine)));

        PromotionManager.onResume(this);
        if (PromotionManager.hasPendingTask()) {
            PromotionManager.runPendingTask(this);
        }
    }

    /**
     * Forwards window focus to the promotion manager; both outcomes of its callback are ignored.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        PromotionManager.onWindowFocusChanged(this, new com.fenvaro.promotion.ads.helper.AdCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(String error) {

            }
        });
    }


    /**
     * Adds the fragment under its TAG; onGiftsLoaded and onBackPressed find it by that tag.
     */
    private void showMainFragment() {
        getSupportFragmentManager().beginTransaction().add(R.id.content_layout, new OtherWebFragment(), OtherWebFragment.TAG).commit();
    }

    /**
     * The receiver is registered as not exported, and this class always sends with setPackage, so
     * these actions only arrive from this app. It is unregistered in onDestroy.
     */
    private void registerActionReceiver() {
        actionReceiver = new ActionReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("web.fast.browser.explore.change_engine_icon");
        filter.addAction("web.fast.browser.explore.main_page_notify_bottom_popu");
        filter.addAction("web.fast.browser.explore.close_activity");
        filter.addAction("web.fast.browser.explore.browser_home");
        filter.addAction("web.fast.browser.explore.create_new_tab");
        filter.addAction("web.fast.browser.explore.create_nomal_tab");
        filter.addAction("web.fast.browser.explore.app_exit");
        filter.addAction(BrowserActions.ACTION_FINISH);
        filter.addAction("web.fast.browser.explore.web_view_exit");
        filter.addAction("web.fast.browser.explore.change_skin");
        filter.addAction("web.fast.browser.explore.web_view_exit_to_main");
        ContextCompat.registerReceiver(this, actionReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * On creation, extras are read only while tabs are not yet restored; a start_with_new_tab
     * launch creates the tab and sets App.tabsRestored, so waitForLayout will not also restore
     * saved tabs. On a later intent, readIntentExtras always applies. In both cases the back
     * button follows can_back (default false).
     */
    private void readLaunchIntent(boolean isOnCreate) {
        Intent intent = getIntent();
        if (isOnCreate) {
            if (!App.tabsRestored) {
                startWithNewTab = intent.getBooleanExtra("start_with_new_tab", false);
                currentTabType = intent.getIntExtra("tab_type", TabManagerActivity.normalTabType);
                if (startWithNewTab) {
                    createNewTab();
                    App.tabsRestored = true;
                }
            }
        } else {
            readIntentExtras(intent);
        }
        canBack = intent.getBooleanExtra("can_back", false);
        searchBackToHome = intent.getBooleanExtra("search_back_to_home", false);
        setBackEnabled(canBack);
    }

    @Override
    public void onLinkLongPressed(String url) {
    }

    /**
     * Closes a tab. With more than one tab of its type, the neighbour is shown. For the last tab
     * of its type, with sp_reopenLastTab off: an incognito tab hands over to the last normal tab
     * if any exist, a normal tab hands over to the first incognito tab if any exist, and when the
     * other type is empty only its saved record is deleted. With sp_reopenLastTab on,
     * onTabsChanged is called, which does nothing here. Any exception is swallowed and then the
     * remove_tab broadcast is skipped.
     */
    @Override
    public void closeTab(Tab tab) {
        try {
            if (TabManager.getTabCount(tab.getTabType()) <= 1) {
                if (!preferences.getBoolean("sp_reopenLastTab", false)) {
                    if (tab.getTabType() == TabManagerActivity.incognitoTabType) {
                        if (TabManager.getTabCount(TabManagerActivity.normalTabType) <= 0) {
                            deleteTab((NinjaWebView) tab);
                        } else {
                            TabManager.removeTab(this, tab.getTabType(), tab);
                            int newPos = TabManager.getTabCount(TabManagerActivity.normalTabType) - 1;
                            Tab newTab = TabManager.getTab(TabManagerActivity.normalTabType, newPos);
                            // switchToTab may open the browser screen if that normal tab holds a
                            // page; the lines after it set the same active state again.
                            switchToTab(newTab);
                            App.currentTabIndex = TabManager.indexOfTab(TabManagerActivity.normalTabType, newTab);
                            BrowserFragment.currentTab = newTab;
                            currentTabType = newTab.getTabType();
                            BrowserFragment.currentTab.resume();
                        }
                    } else {
                        if (TabManager.getTabCount(TabManagerActivity.incognitoTabType) <= 0) {
                            Log.e("browser", "main removeAlbum");
                            deleteTab((NinjaWebView) tab);
                        } else {
                            switchToOtherTabType(tab);
                        }
                    }
                } else {
                    onTabsChanged();
                }
            } else {
                removeTabAndShow(tab);
            }
            sendBroadcast(new Intent("web.fast.browser.explore.remove_tab")
                    .setPackage(getPackageName()));
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onDownloadRequested(String url) {
    }

    @Override
    public void onEngineSelected(int engine) {
        updateEngineIcon(engine);
    }

    @Override
    public boolean hideCustomView() {
        return false;
    }

    @Override
    public void onFullScreenChanged(boolean fullScreen) {
        setFullScreenMode(fullScreen);
    }

    /**
     * The isError argument does not change the message; the same unavailable toast is shown.
     */
    public void showSaveUnavailable(boolean isError) {
        Toast.makeText(this, getString(R.string.current_page_not_available), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
    }

    @Override
    public void onPageSearch() {
        Toast.makeText(this, getString(R.string.current_page_not_available), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNavigationChanged() {
    }

    @Override
    public void onTabsChanged() {
    }

    /**
     * Same activation order as switchToTab, but it never opens the browser screen. The stored
     * current-tab id is written synchronously.
     */
    public void showTab(Tab tab) {
        if (BrowserFragment.currentTab != null) {
            BrowserFragment.currentTab.pause();
        }
        tab.resume();
        currentTabType = tab.getTabType();
        BrowserFragment.currentTab = tab;
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("exit_current_index", tab.getTabId()).commit();
    }

    /**
     * The tools popup is shown 500 ms later through the Handler from initPreferences, so this
     * callback needs onCreate to have run.
     */
    @Override
    public void onTools() {
        handler.postDelayed(this::showMoreMenu, 500);
    }

    @Override
    public void onAdBlockChanged() {
        BrowserUtils.toggleAdBlock(this);
    }

    /**
     * The text-size callbacks map onto WebView sizes: 50 to SMALLEST, 75 to SMALLER, 100 to
     * NORMAL, 150 to LARGER and 200 to LARGEST.
     */
    @Override
    public void onTextSize100() {
        applyTextSize(WebSettings.TextSize.NORMAL);
    }

    @Override
    public void onSaveImage() {
        Toast.makeText(this, getString(R.string.current_page_not_available), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showFileChooser(ValueCallback<Uri[]> uploadFile) {
    }

    /**
     * Sends app_exit, which this activity's own receiver turns into the exiting flag plus
     * onBackPressed.
     */
    @Override
    public void onExit() {
        sendBroadcast(new Intent("web.fast.browser.explore.app_exit")
                .setPackage(getPackageName()));
    }

    @Override
    public void onSavePdf() {
        Toast.makeText(this, getString(R.string.current_page_not_available), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDownloads() {
        BrowserUtils.openDownloads(this);
    }

    @Override
    public void onBookmarks() {
        BrowserUtils.openBookmarks(this, currentTabType);
    }

    @Override
    public void onTextSize200() {
        applyTextSize(WebSettings.TextSize.LARGEST);
    }

    @Override
    public void onTheme() {
        BrowserUtils.openSkinSettings(this);
    }

    @Override
    public void onSettings() {
        BrowserUtils.openSettings(this);
    }

    /**
     * Shown after the same 500 ms delay as the tools popup.
     */
    @Override
    public void onTextSize() {
        handler.postDelayed(this::showBottomMenu, 500);
    }

    @Override
    public void onTextSize75() {
        applyTextSize(WebSettings.TextSize.SMALLER);
    }

    @Override
    public void onTextSize50() {
        applyTextSize(WebSettings.TextSize.SMALLEST);
    }

    @Override
    public void onTextSize150() {
        applyTextSize(WebSettings.TextSize.LARGER);
    }

    @Override
    public void onProgressChanged(int value) {
    }

    @Override
    public void onPageFinished() {
    }

    @Override
    public void onOfflinePage() {
        Toast.makeText(this, getString(R.string.current_page_not_available), Toast.LENGTH_SHORT).show();
    }

    /**
     * The dialog is kept in a field so onConfigurationChanged can dismiss it.
     */
    @Override
    public void onAddShortcut() {
        dialog = BrowserUtils.showBookmarkDialog(MainActivity.this, "", "", AddBookmarkDialog.homeIconKind, null);
    }

    /**
     * Dispatches the package-scoped broadcasts registered in registerActionReceiver; an intent
     * with no action is ignored, and actions not listed fall through without effect.
     */
    private class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if (action.equals("web.fast.browser.explore.change_engine_icon")) {
                // Reads the engine from this activity's preferences, default "5", and throws if
                // the stored value is not numeric.
                String queryEngine = MainActivity.getPreferences(MainActivity.this).getString(getString(R.string.sp_search_engine), "5");
                int engine = Integer.valueOf(Objects.requireNonNull(queryEngine));
                callUpdateEngineIcon(MainActivity.this, engine);
            } else if (action.equals("web.fast.browser.explore.main_page_notify_bottom_popu")) {
                // Syncs the settings popup toggles (save history, desktop mode, night mode, ad
                // block) and the tools popup toggles (images, full screen) with their stored
                // preference values; popups that were never created are skipped.
                if (getSettingPopup(MainActivity.this) != null) {
                    getSettingPopup(MainActivity.this).updateSaveHistory(PreferenceManager.getDefaultSharedPreferences(context)
                            .getBoolean("saveHistory", true));
                    getSettingPopup(MainActivity.this).updateDesktopMode(PreferenceManager.getDefaultSharedPreferences(context)
                            .getBoolean("web_ua", false));
                    getSettingPopup(MainActivity.this).updateNightMode(PreferenceManager.getDefaultSharedPreferences(context)
                            .getBoolean("sp_invert", false));
                    getSettingPopup(MainActivity.this).updateAdBlock(PreferenceManager.getDefaultSharedPreferences(context)
                            .getBoolean(context.getString(R.string.sp_ad_block), true));
                }
                if (getMoreMenu(MainActivity.this) != null) {
                    getMoreMenu(MainActivity.this).updateImages(PreferenceManager.getDefaultSharedPreferences(context)
                            .getBoolean(context.getString(R.string.sp_images), true));
                    getMoreMenu(MainActivity.this).updateFullScreen(PreferenceManager.getDefaultSharedPreferences(context)
                            .getBoolean(context.getString(R.string.full_screen), false));
                }

            } else if (action.equals("web.fast.browser.explore.close_activity")) {
                finish();
            } else if (action.equals("web.fast.browser.explore.browser_home")) {
                if (BrowserFragment.currentTab != null) {
                    BrowserFragment.currentTab.setAlbumTitle(getResources().getString(R.string.new_tab));
                    Log.e("keyCodeBack", "BROWSER_HOME setAlbumCover ");
                    // Resetting the title to the new-tab string makes switchToTab treat this tab as
                    // blank later, so it will not reopen the browser screen.
                    BrowserFragment.currentTab.setAlbumCover(BitmapUtils.captureView(getRootLayout(MainActivity.this), getThumbWidth(MainActivity.this), getThumbHeight(MainActivity.this), Bitmap.Config.RGB_565));
                }
            } else if (action.equals("web.fast.browser.explore.create_new_tab")) {
                MainActivity.callCreateNewTab(MainActivity.this);
            } else if (action.equals("web.fast.browser.explore.create_nomal_tab")) {
                MainActivity.callCreateNormalTab(MainActivity.this);
            } else if (action.equals("web.fast.browser.explore.app_exit")) {
                // Exit sets the flag before onBackPressed so the flag is already on while the back
                // path runs; in edit mode, back only leaves edit mode.
                MainActivity.setExitingFlag(MainActivity.this, true);
                MainActivity.this.onBackPressed();
            } else if (action.equals("web.fast.browser.explore.web_view_exit")) {
                MainActivity.setExitingFlag(MainActivity.this, false);
            } else if (action.equals("web.fast.browser.explore.change_skin")) {
                try {
                    // Re-applies window flags, navigation bar colour and bar background for the
                    // new skin, and closes open popups; any failure is printed and ignored.
                    applyWindowFlags();
                    applyNavigationBarColor();
                    getNavigationView(MainActivity.this).setBackgroundColor(ColorCompat.getColor(MainActivity.this,R.color.navigation_bar_color));
                    callDismissPopups(MainActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (action.equals(BrowserActions.ACTION_FINISH)) {
                MainActivity.this.finish();
            }
        }
    }

    static BottomMenuPopup getSettingPopup(MainActivity mainActivity) {
        return mainActivity.settingPopup;
    }

    static View getNavigationView(MainActivity mainActivity) {
        return mainActivity.navigationView;
    }

    static RelativeLayout getRootLayout(MainActivity mainActivity) {
        return mainActivity.rootLayout;
    }

    static SharedPreferences getPreferences(MainActivity mainActivity) {
        return mainActivity.preferences;
    }

    private void applyWindowFlags() {
        WindowStyler.apply(getWindow());
    }

    private void releaseAdSdk()
    {
        PromotionManager.release(this.getApplication());
    }

    /**
     * Tab restore waits for the first global layout so the root layout has a size when thumbnails
     * are captured from it. The listener removes itself first, so it runs once. While
     * App.tabsRestored is false, every saved record of normal type is rebuilt in list order, with
     * its list index as its position; with no records, one blank tab is created. The flag is then
     * set so later instances skip this.
     */
    private void waitForLayout() {
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getRootLayout(MainActivity.this).getViewTreeObserver().removeOnGlobalLayoutListener(this);

                if (App.tabsRestored == false) {
                    List<ExitRecord> exitRecords = callLoadSavedTabs(MainActivity.this);

                    if (exitRecords != null && exitRecords.size() > 0) {
                        for (int i = 0; i < exitRecords.size(); i++) {
                            if (exitRecords.get(i).getSelfType() == TabManagerActivity.normalTabType) {
                                callRestoreTab(MainActivity.this, i, exitRecords.get(i));
                            }
                        }
                    } else {
                        callCreateNewTab(MainActivity.this);
                    }
                    App.tabsRestored = true;
                }

            }
        });
    }
}
