/*
 * Hosts a browser screen that swaps a search-history start page and a web page fragment in the
 * same container. The swaps are driven by launch intents, the omnibox and the toolbar icons. The
 * searchMode flag decides which swap happens: showStartPage runs only when it is false and then
 * sets it true. showSearchResult attaches the web fragment only when the flag is true and then
 * flips it false; otherwise it loads into the fragment already attached. Page progress comes back
 * through the BrowserController callbacks, and BrowserFragment.currentTab feeds reload,
 * bookmarking and the omnibox text, while find-in-page, engine icon refresh and exit travel as
 * package-scoped broadcasts.
 */
package de.solmemex.browser.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.AppBarLayout;

import de.solmemex.browser.App;
import de.solmemex.browser.View.NinjaWebView;

import java.util.Objects;

import app.browser.data.BookMarkDatabase;
import app.browser.data.MusicSearchDao;

import app.dialog.AddBookmarkDialog;

import net.fenvaro.android.xmlparser.ExitHelper;

import app.fragment.SearchRecordFragment;
import app.fragment.BrowserFragment;

import app.ui.util.BrowserUtils;
import util.BrowserActions;

import popup.SearchEnginePopup;

import app.webview.listeners.BrowserController;
import app.webview.listeners.Tab;

import app.ui.util.ColorCompat;

import app.webview.listeners.BookmarkCallback;
import callback.EngineSelectListener;

import app.ui.util.WindowStyler;

import web.fast.explore.browser.R;

public class BrowserActivity2 extends AppCompatActivity
        implements BrowserController, EngineSelectListener {

    /**
     * True while the start page is shown or a web fragment still has to be attached;
     * showSearchResult consumes it by flipping it to false after attaching, so callers set it true
     * first to force a fresh attach.
     */
    private boolean searchMode = false;
    /**
     * Tab kind read from the intent extra "tab_type", defaulting to the normal tab type; passed to
     * the web fragment and to applyTheme.
     */
    private int tabType = TabManagerActivity.normalTabType;
    // 标识 finish 时是否需要发送退出广播
    private boolean sendExitBroadcast = false;
    /**
     * Read from the "auto_show_soft" extra in handleIntent and checked at the end of onCreate,
     * once the views exist.
     */
    private boolean autoShowSoftInput = false; // 是否需要自动弹出键盘

    private ProgressBar progressBar;
    private View navigationView;
    private RelativeLayout searchLayout;

    private View divider;
    private RelativeLayout searchPanel;
    private ImageView searchCancelIcon;
    private ImageView searchDownIcon;
    private ImageView searchUpIcon;
    private EditText searchBox;
    private AppBarLayout appBarLayout;
    private ImageView searchActionIcon;
    private ImageView engineIcon;
    public EditText searchInput;
    public TextView omniboxTitle;
    private ImageView bookmarkIcon;
    private ImageView reloadIcon;

    /**
     * Kept so dismissDialog can close the bookmark dialog on a configuration change.
     */
    private AddBookmarkDialog dialog;
    /**
     * Created on first use and reused afterwards.
     */
    private SearchEnginePopup enginePopup;

    private SharedPreferences preferences;

    /**
     * Created once and reused across searches; its arguments are replaced each time it is
     * reattached.
     */
    private BrowserFragment webFragment;
    private SearchRecordFragment startPageFragment;

    /**
     * Held so onDestroy unregisters the same instance that onCreate registered.
     */
    private BrowserReceiver browserReceiver;

    /**
     * When searchMode is true, it switches the toolbar to page mode, hands the query and tab
     * settings to the web fragment as arguments and replaces the container. Otherwise the web
     * fragment is already attached, so it is found by tag and told to load the query. Example: a
     * search for "news" from the start page attaches the fragment and leaves searchMode false, so
     * a later search for "weather" takes the lookup path.
     */
    private void showSearchResult(String query, boolean needCleanWeb) {
        if (searchMode) {
            // Page mode hides the keyboard, engine icon and search icon, and shows the title,
            // bookmark and reload icons.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            divider.setVisibility(View.INVISIBLE);
            omniboxTitle.setVisibility(View.VISIBLE);
            bookmarkIcon.setVisibility(View.VISIBLE);
            reloadIcon.setVisibility(View.VISIBLE);
            engineIcon.setVisibility(View.INVISIBLE);
            searchActionIcon.setVisibility(View.INVISIBLE);
            if (webFragment == null) {
                webFragment = new BrowserFragment();
            }
            Intent intent = getIntent();
            Bundle bundle = new Bundle();
            bundle.putString("intent_action", Intent.ACTION_WEB_SEARCH);
            bundle.putString("query", query);
            // EXTRA_TEXT comes from the activity's current intent, not from the query, so shared
            // text travels with whichever search attaches the fragment.
            bundle.putString(Intent.EXTRA_TEXT, intent.getStringExtra(Intent.EXTRA_TEXT));
            bundle.putInt("tab_type", tabType);
            bundle.putBoolean("clean_web_content", needCleanWeb);
            // Publishes the tab type through a static field on MainActivity before the fragment
            // starts.
            MainActivity.currentTabType = tabType;
            webFragment.setArguments(bundle);
            webFragment.setBrowserController(this);
            // onBackPressed and the else branch below find this fragment again through this tag.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment, webFragment, BrowserFragment.TAG).commit();
            // Always ends false here, since this branch only runs when the flag was true.
            searchMode = !searchMode;
        } else {
            // If no fragment carries the tag, for example while the start page is still shown,
            // nothing is loaded.
            Fragment f = getSupportFragmentManager().findFragmentByTag(BrowserFragment.TAG);
            if (f != null && f instanceof BrowserFragment) {
                ((BrowserFragment) f).loadInitialTab(query);
            }
        }
    }

    /**
     * Does nothing when searchMode is already true, so repeated calls do not replace the container
     * again. Otherwise it switches the toolbar to input mode, shows the history fragment and sets
     * searchMode true.
     */
    private void showStartPage() {
        if (!searchMode) {
            // Keeps the keyboard up on the start page, the opposite of the hidden mode set when a
            // result is shown.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            bookmarkIcon.setVisibility(View.INVISIBLE);
            reloadIcon.setVisibility(View.INVISIBLE);
            engineIcon.setVisibility(View.VISIBLE);
            searchActionIcon.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            divider.setVisibility(View.VISIBLE);
            omniboxTitle.setVisibility(View.GONE);
            if (startPageFragment == null) {
                startPageFragment = new SearchRecordFragment();
            }
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment, startPageFragment, SearchRecordFragment.TAG).commit();
            searchMode = !searchMode;
        }
    }

    private void initPreferences() {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this);
    }

    /**
     * Called from a background thread in performSearch; it skips saving when the "saveHistory"
     * preference is off, and that preference defaults to on.
     */
    private void recordHistory(String query) {
        if (preferences.getBoolean("saveHistory", true)) {
            MusicSearchDao.getInstance(this).saveQuery(this, query);
        }
    }

    private void showEnginePopup() {
        if (enginePopup == null)
            enginePopup = new SearchEnginePopup(this);
        // The listener is set on every show, so each selection reaches onEngineSelected of this
        // activity.
        enginePopup.setOnEngineSelectListener(this);
        enginePopup.showAsDropDown(engineIcon);
    }

    /**
     * A null intent falls back to the start page; otherwise the extras choose between reopening
     * the existing tab and handling a query. Every extra has a default, so missing extras mean a
     * normal tab, no cleaning, no old tab and no automatic keyboard.
     */
    private void handleIntent(Intent intent) {
        if (intent != null) {
            tabType = intent.getIntExtra("tab_type", TabManagerActivity.normalTabType);
            final boolean needCleanWeb = intent.getBooleanExtra("clean_web_content", false);
            boolean startWithOldTab = intent.getBooleanExtra("start_with_old_tab", false);
            autoShowSoftInput = intent.getBooleanExtra("auto_show_soft", false);
            if (startWithOldTab) {
                // searchMode is set, also when the start page already set it, so showSearchResult
                // takes the branch that attaches the web fragment with an empty query.
                searchMode = true;
                showSearchResult("", needCleanWeb);
            } else {
                handleQueryIntent(intent, needCleanWeb);
            }
        } else {
            showStartPage();
        }
    }

    /**
     * When editText is searchInput, clearing focus first also fires the omnibox focus listener,
     * which restores the title in page mode.
     */
    private void hideKeyboard(EditText editText) {
        editText.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * The three actions share one receiver, which is registered as not exported through
     * ContextCompat.
     */
    private void registerExitReceiver() {
        browserReceiver = new BrowserReceiver();
        final IntentFilter filter = new IntentFilter();
        filter.addAction("web.fast.browser.explore.change_engine_icon");
        filter.addAction("web.fast.browser.explore.web_view_exit");
        filter.addAction("browser_activity_finish");
        ContextCompat.registerReceiver(this, browserReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Must run before any other setup, because every later step dereferences these views.
     */
    private void bindViews() {
        setContentView(R.layout.activity_browser2);
        searchActionIcon = findViewById(R.id.iv_search_action_icon);
        searchInput = findViewById(R.id.et_search);
        omniboxTitle = findViewById(R.id.omnibox_title);
        progressBar = findViewById(R.id.main_progress_bar);
        engineIcon = findViewById(R.id.iv_engine_icon);
        divider = findViewById(R.id.line);
        searchPanel = findViewById(R.id.main_search_panel);
        searchCancelIcon = findViewById(R.id.main_search_cancel);
        searchDownIcon = findViewById(R.id.main_search_down);
        searchUpIcon = findViewById(R.id.main_search_up);
        searchBox = findViewById(R.id.main_search_box);
        searchLayout = findViewById(R.id.rl_search_layout);
        navigationView = findViewById(R.id.navigation_view);
        bookmarkIcon = findViewById(R.id.iv_book_mark_icon);
        reloadIcon = findViewById(R.id.iv_reload_action_icon);
        appBarLayout = findViewById(R.id.appBar);
    }

    /**
     * A "query" that is present but null or empty counts as no query and opens the start page.
     * searchMode is forced true so showSearchResult attaches the web fragment instead of looking
     * for one.
     */
    private void handleQueryIntent(Intent intent, boolean needCleanWeb) {
        if (intent.hasExtra("query")) {
            String query = intent.getStringExtra("query");
            if (query != null && !query.isEmpty()) {
                searchMode = true;
                showSearchResult(query, needCleanWeb);
            } else showStartPage();
        } else showStartPage();
    }

    /**
     * Only dismisses a dialog that exists and is on screen, so calling it before any dialog was
     * built does nothing.
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Skips the reload when there is no current tab; the tab is cast to NinjaWebView.
     */
    private void reloadPage() {
        Tab currentTab = BrowserFragment.currentTab;
        if (currentTab != null) {
            ((NinjaWebView) currentTab).reload();
        }
    }

    /**
     * An empty find box shows a toast and sends nothing. Otherwise the keyboard closes and the
     * page is asked, through a broadcast limited to this package, to jump to the next match.
     */
    private void findNextInPage() {
        if (searchBox.getText().toString().isEmpty()) {
            Toast.makeText(BrowserActivity2.this, getString(R.string.toast_input_empty), Toast.LENGTH_SHORT).show();
        } else {
            hideKeyboard(searchBox);
            sendBroadcast(new Intent("web.fast.browser.explore.search_in_site_down").setPackage(getPackageName()));
        }
    }

    /**
     * Same as findNextInPage, but the broadcast asks for the previous match.
     */
    private void findPreviousInPage() {
        if (searchBox.getText().toString().isEmpty()) {
            Toast.makeText(BrowserActivity2.this, getString(R.string.toast_input_empty), Toast.LENGTH_SHORT).show();
        } else {
            hideKeyboard(searchBox);
            sendBroadcast(new Intent("web.fast.browser.explore.search_in_site_up").setPackage(getPackageName()));
        }
    }

    /**
     * Maps a stored engine index to its icon. Indices 0 and 1 share one drawable, and any index
     * outside 0 to 7 leaves the current icon unchanged.
     */
    private void setEngineIcon(int engineIndex) {
        if (engineIcon != null) {
            switch (engineIndex) {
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
                default:
                    break;
            }
        }
    }

    /**
     * Runs when the title is tapped: hides the title, shows the input with the search icon in
     * place of reload, and opens the keyboard.
     */
    private void switchToEditMode() {
        if (omniboxTitle != null) {
            if (omniboxTitle.getVisibility() == View.VISIBLE) {
                omniboxTitle.setVisibility(View.INVISIBLE);
            }
        }
        if (searchInput != null) {
            searchInput.setVisibility(View.VISIBLE);
            reloadIcon.setVisibility(View.INVISIBLE);
            searchActionIcon.setVisibility(View.VISIBLE);
            BrowserUtils.showKeyboard(BrowserActivity2.this, searchInput);
        }
    }

    /**
     * The engine index is stored as a string preference and parsed here; the default "5" selects
     * the drawable set in case 5 of setEngineIcon. A stored value that is not an integer makes
     * Integer.valueOf throw NumberFormatException.
     */
    private void loadEngineIcon() {
        int engine = Integer.valueOf(Objects.requireNonNull(preferences.getString(
                getString(R.string.sp_search_engine),
                "5")));
        setEngineIcon(engine);
    }

    /**
     * One click listener dispatches on view id for all toolbar and find-panel icons; the editor
     * action, find box watcher and omnibox focus listener are added separately.
     */
    private void setListeners() {
        View.OnClickListener iconClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_search_action_icon:  // 一直是搜索按钮图标
                        String inputText = searchInput.getText().toString();
                        performSearch(inputText, true);
                        break;
                    case R.id.iv_engine_icon:
                        openEngineMenu(BrowserActivity2.this);
                        break;
                    case R.id.main_search_cancel:
                        setSearchPanelVisible(false);
                        break;
                    case R.id.main_search_down:
                        onSearchDownClicked(BrowserActivity2.this);
                        break;
                    case R.id.main_search_up:
                        onSearchUpClicked(BrowserActivity2.this);
                        break;
                    case R.id.omnibox_title:
                        onTitleClicked(BrowserActivity2.this);
                        break;
                    case R.id.iv_book_mark_icon:
                        onBookmarkClicked(BrowserActivity2.this);
                        break;
                    case R.id.iv_reload_action_icon:
                        onReloadClicked(BrowserActivity2.this);
                        break;
                    default:
                        break;
                }
            }
        };

        searchActionIcon.setOnClickListener(iconClickListener);
        engineIcon.setOnClickListener(iconClickListener);
        searchCancelIcon.setOnClickListener(iconClickListener);
        searchUpIcon.setOnClickListener(iconClickListener);
        searchDownIcon.setOnClickListener(iconClickListener);
        bookmarkIcon.setOnClickListener(iconClickListener);
        reloadIcon.setOnClickListener(iconClickListener);
        omniboxTitle.setOnClickListener(iconClickListener);

        // Any editor action, whatever its action id, runs the search and consumes the event.
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                String inputText = searchInput.getText().toString();
                performSearch(inputText, true);
                return true;
            }
        });

        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Each edit, including clearing the box to "", broadcasts the full text so the page
            // can highlight all matches.
            @Override
            public void afterTextChanged(Editable editable) {
                Intent intent = new Intent("web.fast.browser.explore.search_in_site_find_all");
                intent.putExtra("search_in_site_query", editable.toString());
                sendBroadcast(intent.setPackage(getPackageName()));
            }
        });

        searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                try {
                    // Focus swaps between title and URL only in page mode, when searchMode is
                    // false; on the start page the input is left alone.
                    if (!isInSearchMode(BrowserActivity2.this)) {
                        // 当焦点由omnibox转移到searchInput时, 需要将title换成url
                        if (searchInput.hasFocus()) {
                            omniboxTitle.setVisibility(View.GONE);
                            searchInput.setText(((NinjaWebView)(BrowserFragment.currentTab)).getUrl());
                            // Selecting the whole URL means the next keystroke replaces it.
                            searchInput.setSelection(0, searchInput.getText().toString().length());
                            getReloadIcon(BrowserActivity2.this).setVisibility(View.INVISIBLE);
                            getSearchActionIcon(BrowserActivity2.this).setVisibility(View.VISIBLE);
                        } else {
                            omniboxTitle.setVisibility(View.VISIBLE);
                            omniboxTitle.setText(((NinjaWebView)(BrowserFragment.currentTab)).getTitle());
                            hideKeyboardFor(BrowserActivity2.this, searchInput);
                            getReloadIcon(BrowserActivity2.this).setVisibility(View.VISIBLE);
                            getSearchActionIcon(BrowserActivity2.this).setVisibility(View.INVISIBLE);
                        }
                    }
                } catch (Exception e) {
                    // With no current tab, getUrl or getTitle throws on the null tab; the
                    // exception is printed and the toolbar stays as it was.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Does nothing without a current tab. When a bookmark is added, the callback refreshes the
     * bookmark icon; duplicate and error results are ignored. The dialog is stored in the field
     * for dismissDialog.
     */
    private void showAddBookmarkDialog() {
        Tab currentTab = BrowserFragment.currentTab;
        if (currentTab != null) {
            NinjaWebView ninjaWebView = (NinjaWebView) currentTab;
            dialog = BrowserUtils.showBookmarkDialog(BrowserActivity2.this,
                    ninjaWebView.getAlbumTitle(), ninjaWebView.getUrl(),
                    AddBookmarkDialog.selectedIconKind, new BookmarkCallback() {
                        @Override
                        public void onDuplicate(int index, String title, String url) {

                        }

                        @Override
                        public void onError(int index, String title, String url) {

                        }

                        @Override
                        public void onAdded(int index, String title, String url) {
                            updateBookmarkIcon();
                        }
                    });
        }
    }

    /**
     * The BrowserController callbacks this screen does not use are left empty.
     */
    @Override
    public void switchToTab(Tab tab) {

    }

    @Override
    public void closeTab(Tab tab) {

    }

    @Override
    public void onTabsChanged() {

    }

    @Override
    public void onPageFinished() {

    }

    @Override
    public void onNavigationChanged() {

    }

    @Override
    public void onLinkLongPressed(String url) {

    }

    @Override
    public void showFileChooser(ValueCallback<Uri[]> filePathCallback) {

    }

    @Override
    public void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {

    }

    /**
     * Returns false, reporting that no custom view was hidden.
     */
    @Override
    public boolean hideCustomView() {
        return false;
    }

    /**
     * Progress under 100 keeps the bar visible; at 100 the bar hides and the bookmark icon is
     * refreshed for the loaded page. Example: 42 shows the bar at 42, while 100 hides it and
     * queries the bookmark database.
     */
    @Override
    public void onProgressChanged(int progress) {
        progressBar.setProgress(progress);
        if (progress < 100) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.INVISIBLE);
            updateBookmarkIcon();
        }
    }

    @Override
    public void onDownloadRequested(String url) {

    }

    /**
     * Hides the keyboard first; a null or empty query only shows the hint toast. Otherwise the
     * query is copied into both title and input, saved to history on a new thread so the database
     * write stays off the UI thread, and shown through showSearchResult.
     */
    public void performSearch(String query, boolean needCleanWeb) {
        BrowserUtils.hideKeyboard(this, searchInput);
        if (query != null && !query.isEmpty()) {
            if (omniboxTitle != null) {
                omniboxTitle.setText(query);
            }
            if (searchInput != null) {
                searchInput.setText(query);
            }
            new Thread(() -> recordHistory(query)).start();
            showSearchResult(query, needCleanWeb);
        } else {
            Toast.makeText(this, getResources().getString(R.string.search_hint), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 设置上方导航栏的书签图标
     */
    public void updateBookmarkIcon() {
        // Opens a fresh database connection for each check and closes it afterwards; the filled
        // icon is used when the title and URL pair is found. Any exception is printed and the icon
        // is left unchanged.
        try {
            Tab currentTab = BrowserFragment.currentTab;
            if (currentTab != null) {
                NinjaWebView ninjaWebView = (NinjaWebView) currentTab;
                BookMarkDatabase bookMarkDatabase = new BookMarkDatabase(this);
                bookMarkDatabase.open();
                if (bookMarkDatabase.isBookmarked(ninjaWebView.getAlbumTitle(), ninjaWebView.getUrl())) {
                    bookmarkIcon.setImageResource(R.drawable.ic_collect_2_top_on);
                } else {
                    bookmarkIcon.setImageResource(R.drawable.ic_collect_2_top);
                }
                bookMarkDatabase.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        // The flag is set only after a web view exit broadcast, so a plain back exit sends
        // nothing.
        if (sendExitBroadcast) {
            sendBroadcast(new Intent(BrowserActions.ACTION_FINISH).
                    setPackage(getPackageName()));
        }
        super.finish();
        // Called after super.finish so the fade animation replaces the default closing transition.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onBackPressed() {
        // While the web fragment is attached, back navigation goes to it; from the start page,
        // back closes the activity.
        final Fragment fragment = getSupportFragmentManager().findFragmentByTag(BrowserFragment.TAG);
        if (fragment != null && fragment instanceof BrowserFragment) {
            hideKeyboard(searchInput);
            ((BrowserFragment) fragment).goBackOrClose();
        } else {
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The bookmark dialog is closed on rotation and other configuration changes instead of
        // being carried across.
        dismissDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views come before the preference-backed icon and the listeners, and
        // intent handling comes before theming because it sets tabType. The keyboard request comes
        // last, once autoShowSoftInput is known.
        super.onCreate(savedInstanceState);
        initAppTheme();
        bindViews();
        initPreferences();
        loadEngineIcon();
        setListeners();
        handleIntent(getIntent());
        applyTheme(tabType);
        registerExitReceiver();
        if (autoShowSoftInput && searchInput != null) {
            BrowserUtils.showKeyboard(BrowserActivity2.this, searchInput);
        }
    }

    @Override
    protected void onDestroy() {
        // Nulling the field makes any later pass skip unregistering.
        if (browserReceiver != null) {
            unregisterReceiver(browserReceiver);
            browserReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent lets getIntent in showSearchResult read this intent's EXTRA_TEXT.
        setIntent(intent);
        // A tab switch request only re-selects the current tab in the existing fragment and skips
        // everything below.
        if (intent.getBooleanExtra("switch_normal_inc_tab", false)) {
            if (webFragment != null && BrowserFragment.currentTab != null) {  // 要切换到该对应标签
                webFragment.switchToTab(BrowserFragment.currentTab);
            }
        } else {
            final boolean offline = intent.getBooleanExtra("offline", false);
            final boolean hasOldTabExtra = intent.hasExtra("start_with_old_tab");
            // Only offline or old-tab intents go through handleIntent; the checks below still run
            // after it.
            if (offline || hasOldTabExtra) {
                handleIntent(intent);
            }
            // Reads the extras again even when handleIntent already did, so the theme and the
            // fragment use this intent's values.
            tabType = intent.getIntExtra("tab_type", TabManagerActivity.normalTabType);
            boolean needCleanWeb = intent.getBooleanExtra("clean_web_content", false);
            // A new tab request shows the start page, which does nothing if searchMode is already
            // true.
            if (intent.hasExtra("start_with_new_tab")) {
                showStartPage();
            }
            if (intent.hasExtra("query")) {
                String query = intent.getStringExtra("query");
                if (query != null && !query.isEmpty()) {
                    // Forcing searchMode makes showSearchResult reattach the fragment with new
                    // arguments; the query is then also loaded straight into the reused fragment.
                    searchMode = true;
                    showSearchResult(query, needCleanWeb);
                    if (webFragment != null) {
                        webFragment.loadInitialTab(query);
                    }
                } else showStartPage();
            }
            applyTheme(tabType);
            // Same parsing as loadEngineIcon, so an engine changed while the activity was in the
            // background shows up.
            int engine = Integer.valueOf(Objects.requireNonNull(preferences.getString(
                    getString(R.string.sp_search_engine),
                    "5")));
            setEngineIcon(engine);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing focus fires the focus listener, so in page mode the title comes back before the
        // activity leaves the screen.
        searchInput.clearFocus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the engine on each resume so changes made in other screens appear.
        int engine = Integer.valueOf(Objects.requireNonNull(preferences.getString(
                getString(R.string.sp_search_engine),
                "5")));
        setEngineIcon(engine);
    }

    public void setSearchLayoutVisible(boolean isVisible) {
        if (searchLayout != null)
            searchLayout.setVisibility(isVisible ? View.GONE : View.VISIBLE);
    }

    /**
     * Whatever the argument, the keyboard is hidden and the find box is emptied. Emptying the box
     * also broadcasts an empty find query through the box's watcher.
     */
    public void setSearchPanelVisible(boolean isVisible) {
        if (searchPanel != null)
            searchPanel.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        hideKeyboard(searchBox);
        searchBox.setText("");
    }

    /**
     * Stores the tab type and colors the system bars and app bar. A skin id of 0 or more gives
     * normal tabs white bars with dark icons; other tabs get a white navigation bar, a
     * night-colored status bar, and dark icons only on the navigation bar. Negative skin ids use
     * the night color for both bars on every tab type.
     */
    public void applyTheme(int tabType) {
        this.tabType = tabType;
        if (tabType == TabManagerActivity.normalTabType) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (App.getSkinId() >= 0) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                window.setNavigationBarColor(Color.WHITE);
                window.setStatusBarColor(Color.WHITE);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                window.setNavigationBarColor(getResources().getColor(R.color.colorAccent_skinnight));
                window.setStatusBarColor(getResources().getColor(R.color.colorAccent_skinnight));
            }
            appBarLayout.setBackgroundColor(ColorCompat.getColor(this, R.color.skin_tab_page_bg));
        } else {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (App.getSkinId() >= 0) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                window.setNavigationBarColor(Color.WHITE);
                window.setStatusBarColor(getResources().getColor(R.color.colorAccent_skinnight));
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                window.setNavigationBarColor(getResources().getColor(R.color.colorAccent_skinnight));
                window.setStatusBarColor(getResources().getColor(R.color.colorAccent_skinnight));
            }
            appBarLayout.setBackgroundColor(getResources().getColor(R.color.tab_page_bg));
        }
    }

    /**
     * These static helpers take the activity explicitly and reach its private state; the listeners
     * in setListeners and BrowserReceiver call them.
     */
    static boolean isInSearchMode(BrowserActivity2 activity) {
        return activity.searchMode;
    }

    static ImageView getReloadIcon(BrowserActivity2 activity) {
        return activity.reloadIcon;
    }

    static ImageView getSearchActionIcon(BrowserActivity2 activity) {
        return activity.searchActionIcon;
    }

    static SharedPreferences getPreferences(BrowserActivity2 activity) {
        return activity.preferences;
    }

    /**
     * Called on the web view exit broadcast before ExitHelper runs, so finish then sends the
     * finish broadcast.
     */
    static void setSendExitBroadcast(BrowserActivity2 activity, boolean exit) {
        activity.sendExitBroadcast = exit;
    }

    static void openEngineMenu(BrowserActivity2 activity) {
        activity.showEnginePopup();
    }

    static void hideKeyboardFor(BrowserActivity2 activity, EditText editText) {
        activity.hideKeyboard(editText);
    }

    static void onReloadClicked(BrowserActivity2 activity) {
        activity.reloadPage();
    }

    // search in page
    static void onSearchDownClicked(BrowserActivity2 activity) {
        activity.findNextInPage();
    }

    // search in page
    static void onSearchUpClicked(BrowserActivity2 activity) {
        activity.findPreviousInPage();
    }

    static void onEngineChanged(BrowserActivity2 activity, int engine) {
        activity.setEngineIcon(engine);
    }

    static void onTitleClicked(BrowserActivity2 activity) {
        activity.switchToEditMode();
    }

    // bookmark
    static void onBookmarkClicked(BrowserActivity2 activity) {
        activity.showAddBookmarkDialog();
    }

    /**
     * Handles the three registered actions: it refreshes the engine icon from preferences, sets
     * the exit flag and passes exit to ExitHelper, or finishes directly. Intents without an action
     * are ignored.
     */
    private class BrowserReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action != null) {
                if (action.equals("web.fast.browser.explore.change_engine_icon")) {
                    int engine = Integer.valueOf(Objects.requireNonNull(getPreferences(BrowserActivity2.this).getString(
                            getString(R.string.sp_search_engine), "5")));
                    onEngineChanged(BrowserActivity2.this, engine);
                } else if (action.equals("web.fast.browser.explore.web_view_exit")) {
                    setSendExitBroadcast(BrowserActivity2.this, true);
                    ExitHelper.onExit(BrowserActivity2.this);
                } else if (action.equals("browser_activity_finish")) {
                    finish();
                }
            }
        }
    }

    private void initAppTheme() {
        // Runs from onCreate before bindViews inflates the layout.
        WindowStyler.apply(getWindow());
    }

    @Override
    public void onEngineSelected(int engineIndex) {
        // The icon follows the popup choice directly, without reading the preference.
        setEngineIcon(engineIndex);
    }

}
