/*
 * Hosts the active browser tab, a NinjaWebView kept in the static currentTab, inside the main
 * content frame and runs everything around it: the bottom bar, the floating nav button with its
 * gestures, bottom-sheet menus, the tab overview with start sites, bookmarks and history, and
 * full-screen video. onCreateView binds views and listeners in a fixed order, then
 * handleLaunchIntent picks what to load from the fragment arguments. Tab changes go through
 * attachTab and switchToTab, which keep currentTab, tabType, MainActivity.currentTabType and
 * App.currentTabIndex equal. Most controller callbacks go first to an optional outer
 * BrowserController. A private receiver reacts to in-app broadcasts, and preference flags carry
 * PDF and screenshot work over to onResume.
 */
package app.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.solmemex.browser.Activity.BookMarkListActivity;
import de.solmemex.browser.Activity.BrowserActivity2;
import de.solmemex.browser.Activity.MainActivity;
import de.solmemex.browser.Activity.Settings_Activity;
import de.solmemex.browser.Activity.TabManagerActivity;
import de.solmemex.browser.App;
import de.solmemex.browser.Service.HolderService;
import de.solmemex.browser.View.MySwipeRefreshLayout;
import de.solmemex.browser.View.NinjaWebView;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import app.webview.listeners.AdBlockWhitelistStore;
import app.webview.listeners.BrowserController;
import app.webview.listeners.CookieWhitelistStore;
import webview.JavascriptWhitelist;
import app.webview.listeners.Tab;
import app.webview.listeners.TabManager;
import app.ui.util.ColorCompat;
import app.key.SavedKeyReader;
import app.browser.data.BookMarkDatabase;
import app.browser.data.ExitRecordDao;
import app.browser.data.HistoryItem;
import app.browser.data.WebDataDao;
import app.dialog.AddBookmarkDialog;
import app.ui.util.BrowserUtils;
import app.ui.util.DialogHelper;
import app.ui.util.FaviconCache;
import app.webview.listeners.BookmarkCallback;
import listener.LinkMenuListener;
import listener.MenuActionListener;
import listener.PopupAlphaListener;
import listener.TextSizeListener;
import app.browser.model.ExitRecord;
import popup.BottomMenuPopup;
import popup.LinkMenuPopup;
import popup.TextSizePopup;
import popup.ToolPopup;
import task.ScreenshotTask;
import app.util.AppUtils;
import util.BitmapUtils;
import util.ImageStorage;
import util.ServiceUtils;
import web.fast.explore.browser.R;
import app.ui.AlbumItem;
import app.ui.AppEntry;
import widget.FullScreenContainer;
import widget.HistoryAdapter;
import app.ui.IconAdapter;
import widget.NavGestureListener;
import widget.StartSiteAdapter;
import app.ui.ToastHelper;

/**
 * The fragment is its own click listener for page-menu rows, the menu, text-size and alpha
 * listener for its popups, and the swipe-refresh child-scroll callback, so all of those objects
 * call straight back into the methods below.
 */
public class BrowserFragment extends Fragment implements BrowserController, View.OnClickListener, MenuActionListener, TextSizeListener, PopupAlphaListener, MySwipeRefreshLayout.ChildScrollCallback {

    /**
     * Static, so it outlives any single fragment instance and can be read by activities and
     * receivers. Every switching path writes it: attachTab, switchToTab, the close paths and
     * loadInitialTab. It is cast to NinjaWebView throughout, so only NinjaWebView tabs may be
     * stored here.
     */
    public static Tab currentTab = null;
    public static final String TAG = BrowserFragment.class.getSimpleName();
    /**
     * Chooses which TabManager list, normal or incognito, this fragment works on. Every place that
     * changes it also writes MainActivity.currentTabType, so the two stay equal.
     */
    private int tabType = TabManagerActivity.normalTabType;
    private TextView menuTitleView;
    private View customView;
    private SharedPreferences prefs;
    private ImageButton newTabButton;
    private ImageButton bookmarkButton;
    private ImageButton historyButton;
    private ImageButton menuButton;
    private LinearLayout tabContainer;
    private BottomSheetDialog overviewSheet;
    private FloatingActionButton navFab;
    private View bottomBar;
    private ImageView exitFullScreenIcon;
    private TextView tabCountText;
    /**
     * Holds the link URL captured by showLinkMenu; the popup callbacks read this field later, so a
     * newer long press replaces it.
     */
    private String currentUrl = "";
    private ImageView incognitoTag;
    private View nightView = null;
    /**
     * Kind of the long-pressed target: 1 is an image hit-test result, 0 a plain link. Only kind 1
     * enables saving the image.
     */
    private int linkType = 0;
    private ToolPopup toolPopup;
    private BottomSheetBehavior overviewBehavior;
    private HorizontalScrollView homeScrollView;
    private LinearLayout overviewTop;
    private LinearLayout overviewTopButtons;
    private ImageButton tabPlusButton;
    private LinearLayout menuNewTabOpen;
    private LinearLayout menuCloseTab;
    private ImageButton floatTabButton;
    private ImageButton floatShareButton;
    private ImageButton floatSaveButton;
    private ImageButton floatMoreButton;
    private LinearLayout menuSharePdf;
    private View floatTabView;
    private View floatSaveView;
    private View floatShareView;
    private View floatMoreView;
    private TextSizePopup textSizePopup;
    private BottomMenuPopup mainMenuPopup;
    private LinearLayout menuShareScreenshot;
    private LinearLayout menuQuit;
    private LinearLayout menuDownload;
    private LinearLayout menuHelp;
    private LinearLayout menuSaveBookmark;
    private LinearLayout menuShareLink;
    private LinearLayout menuOpenWith;
    private LinearLayout menuSearchSite;
    private LinearLayout menuSettings;
    private LinearLayout menuSaveAs;
    private LinearLayout menuTabPreview;
    private LinearLayout menuSaveScreenshot;
    private LinearLayout menuSaveStart;
    private FrameLayout fullScreenContainer;
    /**
     * The WebView's pending file-chooser callback. showFileChooser answers a leftover one with
     * null, and onActivityResult delivers a value to the current one and clears it, so each
     * request receives exactly one answer.
     */
    private ValueCallback<Uri[]> fileUploadCallback;
    /**
     * Path with a "file:" prefix of the photo the camera was asked to write. onActivityResult
     * returns it when the camera result comes back without a data intent.
     */
    private String cameraImagePath;
    private View startIndicator;
    private View bookmarksIndicator;
    private View historyTitleIndicator;
    private JavascriptWhitelist javascriptHelper;
    private CookieWhitelistStore cookieHelper;
    private AdBlockWhitelistStore adBlockHelper;
    private BrowserController browserController;
    private String linkUrl;
    private String linkTitle;
    private int shortAnimTime;
    /**
     * Callback from the page's full-screen request. hideCustomView invokes it once and clears it;
     * showCustomView turns away a second request while customView is set.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;
    private ListView bookmarkList;
    private View newTabIndicator;
    private View bookmarkIndicator;
    private View historyIndicator;
    /**
     * Name of the overview section on screen. It is compared with the album_title_* strings to
     * decide menu rows, sort keys and delete targets. setupTabOverview ends by clicking a section
     * button, so it is set once the overview exists.
     */
    private String currentAlbumTitle;
    private StartSiteAdapter startSiteAdapter;
    /**
     * Pixel width for start-site thumbnails made in onClick; the *Small pair below sizes the tab
     * covers.
     */
    private float thumbWidth;
    private float thumbHeight;
    /**
     * Decrypts stored bookmark credentials. It stays null when the saved key fails to load in
     * onCreateView.
     */
    private SavedKeyReader savedKeyReader;
    private float thumbWidthSmall;
    private Context appContext;
    private Activity hostActivity;
    private Handler handler;
    private VideoView customVideoView;
    private NinjaWebView currentWebView;
    /**
     * Orientation the activity had before a custom view went full screen; hideCustomView restores
     * it.
     */
    private int fullScreenRequestedOrientation;
    private ValueCallback<Uri[]> pendingValueCallback = null;
    private float thumbHeightSmall;
    private int tintColor;
    private RelativeLayout prevLayout;
    private ImageView backIcon;
    private RelativeLayout nextLayout;
    private ImageView nextIcon;
    private RelativeLayout homeLayout;
    private RelativeLayout bookmarkLayout;
    private RelativeLayout tabLayout;
    private RelativeLayout webViewRoot;
    private FrameLayout mainContentFrame;
    private RelativeLayout settingLayout;
    private TabChangeReceiver tabReceiver;
    /**
     * The add-bookmark dialog from onAddShortcut, kept so onConfigurationChanged can resize it
     * while it is showing.
     */
    private AddBookmarkDialog activeDialog;
    /**
     * The single bottom sheet opened by showSheet; hideSheet dismisses and clears it. The overview
     * uses its own overviewSheet.
     */
    private BottomSheetDialog sheetDialog;
    /**
     * Receivers for the two copy actions of the credential notification. They hold the decrypted
     * values in their closures until unregisterCopyReceivers runs, which happens on the next
     * notification or in onDestroyView.
     */
    private BroadcastReceiver userNameReceiver;
    private BroadcastReceiver passwordReceiver;

    /**
     * Builds the screen in a fixed order in which each step relies on fields set by the one
     * before: preferences and context, then views, then listeners, then the initial tab.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        appContext = getContext();
        hostActivity = getActivity();
        prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        // Stores the accent colour under vibrantColor with commit(), which writes synchronously
        // before the method continues.
        prefs.edit().putInt("vibrantColor", getResources().getColor(R.color.colorAccent)).commit();
        View view = inflater.inflate(R.layout.fragment_browser, null);
        try {
            // When the stored key is missing or rejected, the exception is only printed and
            // savedKeyReader stays null. Decryption in showCopyNotification then fails into its
            // catch.
            savedKeyReader = SavedKeyReader.fromKey(Objects.requireNonNull(prefs.getString("saved_key", "")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        mainContentFrame = view.findViewById(R.id.main_content);
        MySwipeRefreshLayout swipeRefresh = view.findViewById(R.id.swipe_refresh);
        swipeRefresh.setChildScrollCallback(this);
        // The spinner is cleared as soon as the reload is requested, not when the page finishes.
        // With no current web view, a pull only clears it.
        swipeRefresh.setOnRefreshListener(() -> {
            if (currentWebView != null) {
                currentWebView.reload();
            }
            swipeRefresh.setRefreshing(false);
        });
        // The system's short animation duration. It is reused as the delay for posts that must run
        // after a sheet's show animation.
        shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
        thumbWidth = getResources().getDimensionPixelSize(R.dimen.layout_width_156dp);
        thumbWidthSmall = getResources().getDimensionPixelSize(R.dimen.layout_width_144dp);
        thumbHeight = getResources().getDimensionPixelSize(R.dimen.layout_height_117dp);
        thumbHeightSmall = getResources().getDimensionPixelSize(R.dimen.layout_height_108dp);
        tintColor = ContextCompat.getColor(appContext, R.color.colorAccent);
        // Can be null on a first launch; loadInitialTab replaces it later.
        currentWebView = ((NinjaWebView) BrowserFragment.currentTab);

        // bottom bar
        bindBottomBar(view);

        setupHandler();
        restoreViewState();
        setupNavButton(view);
        // The overview has to exist before handleLaunchIntent: the shortcut branches click
        // overview buttons, and loadInitialTab fills tabContainer, which is found here.
        setupTabOverview();
        registerTabReceiver();
        bindNavListeners();

        new CookieWhitelistStore(appContext);
        new JavascriptWhitelist(appContext);
        new AdBlockWhitelistStore(appContext);
        // Arguments must be set, because handleLaunchIntent reads from the bundle without a null
        // check.
        handleLaunchIntent(getArguments());

        // With start_tabStart on, the overview opens collapsed and is expanded one animation
        // later, once the sheet is on screen.
        if (prefs.getBoolean("start_tabStart", false)) {
            showTabOverview();
            new Handler().postDelayed(() -> openOverviewSheetDelayed(), shortAnimTime);
        }

        return view;
    }

    /**
     * Stops the holder service, then reads the action, query, shared text and tab type from the
     * arguments and picks a branch. Web search and shared text load that text. The three shortcut
     * actions open the overview on a section. Anything else reattaches the existing tabs through
     * loadInitialTab(null).
     */
    private void handleLaunchIntent(Bundle arguments) {
        // handle intent
        Intent holderService = new Intent(appContext, HolderService.class);
        ServiceUtils.setRunning(false);
        getActivity().stopService(holderService);
        String intentAction = arguments.getString("intent_action", "");
        String filterUrl = arguments.getString("query", "");
        String intentUrl = arguments.getString(Intent.EXTRA_TEXT, "");
        // tab_type defaults to the normal list. It is mirrored into MainActivity.currentTabType
        // before any tab loads, so the tab code elsewhere sees the same type.
        tabType = arguments.getInt("tab_type", TabManagerActivity.normalTabType);
        MainActivity.currentTabType = tabType;

        if (intentAction.equals(Intent.ACTION_WEB_SEARCH)) {
            loadInitialTab(filterUrl);
        } else if (pendingValueCallback != null) {
            pendingValueCallback = null;
        } else if ("sc_history".equals(intentAction)) {
            showTabOverview();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    historyButton.performClick();
                }
            }, shortAnimTime);
        } else if ("sc_bookmark".equals(intentAction)) {
            showTabOverview();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    bookmarkButton.performClick();
                }
            }, shortAnimTime);
        } else if ("sc_startPage".equals(intentAction)) {
            showTabOverview();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    newTabButton.performClick();
                }
            }, shortAnimTime);
        } else if (Intent.ACTION_SEND.equals(intentAction)) {
            loadInitialTab(intentUrl);
        } else {
            // A null URL tells loadInitialTab to reuse the current or remembered tab instead of
            // loading a new page.
            loadInitialTab(null);
        }

        // Clears the action on the host activity's intent. The action handled above came from the
        // fragment arguments, not from this intent.
        getActivity().getIntent().setAction("");
    }

    /**
     * nav_position picks the floating button: "0" right, "1" left, "2" center, and any other
     * number right. A non-numeric value makes parseInt throw. A tap opens the page menu and a long
     * press the quick toggles. When sp_gestures_use is on (the default), swipes map through
     * handleGesture, with one preference key per direction.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupNavButton(@NonNull View view) {
        switch (Integer.parseInt(Objects.requireNonNull(prefs.getString("nav_position", "0")))) {
            case 0:
                navFab = view.findViewById(R.id.fab_imageButtonNav_right);
                break;
            case 1:
                navFab = view.findViewById(R.id.fab_imageButtonNav_left);
                break;
            case 2:
                navFab = view.findViewById(R.id.fab_imageButtonNav_center);
                break;
            default:
                navFab = view.findViewById(R.id.fab_imageButtonNav_right);
                break;
        }
        navFab.setVisibility(View.VISIBLE);

        navFab.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showQuickToggles();
                return false;
            }
        });

        navFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPageMenu();
            }
        });

        if (prefs.getBoolean("sp_gestures_use", true)) {
            navFab.setOnTouchListener(new NavGestureListener(appContext) {
                @Override
                public void onSwipeDown() {
                    handleGesture("setting_gesture_nav_down");
                }

                @Override
                public void onSwipeLeft() {
                    handleGesture("setting_gesture_nav_left");
                }

                @Override
                public void onSwipeRight() {
                    handleGesture("setting_gesture_nav_right");
                }

                @Override
                public void onSwipeUp() {
                    handleGesture("setting_gesture_nav_up");
                }
            });
        }

        // Pushes the initial page and navigation state to the outer controller and to the
        // bottom-bar icons once the button is set up.
        onPageFinished();
        onNavigationChanged();
    }

    /**
     * Quick-settings sheet. Three checkboxes switch JavaScript, ad blocking and cookies globally
     * through preferences. Three buttons add or remove the current page's host from the matching
     * whitelist store, showing green when listed and red otherwise. Border views mark the history,
     * location, images, remote and invert options: visible means on. Preference writes happen at
     * once, but the web view applies them only when OK is pressed.
     */
    private void showQuickToggles() {
        View quickSettingsDialog = View.inflate(appContext, R.layout.dialog_toggle, null);
        CheckBox switchJs = quickSettingsDialog.findViewById(R.id.switch_js);
        ImageButton imageButtonJs = quickSettingsDialog.findViewById(R.id.imageButton_js);
        CheckBox switchAb = quickSettingsDialog.findViewById(R.id.switch_adBlock);
        ImageButton imageButtonAb = quickSettingsDialog.findViewById(R.id.imageButton_ab);
        CheckBox switchCookie = quickSettingsDialog.findViewById(R.id.switch_cookie);
        ImageButton imageButtonCookie = quickSettingsDialog.findViewById(R.id.imageButton_cookie);

        // Each getter returns the field just assigned, so each pair leaves a new store instance
        // for this context in the field. The click handlers read it back through the getters.
        javascriptHelper = new JavascriptWhitelist(appContext);
        javascriptHelper = getJavascriptHelper();
        adBlockHelper = new AdBlockWhitelistStore(appContext);
        adBlockHelper = getAdBlockHelper();
        cookieHelper = new CookieWhitelistStore(appContext);
        cookieHelper = getCookieHelper();
        currentWebView = ((NinjaWebView) BrowserFragment.currentTab);
        // Captured when the sheet opens. The add and remove handlers take the host from this
        // value, while their whitelist check reads the web view's URL at click time.
        final String url = currentWebView.getUrl();

        if (prefs.getBoolean(getString(R.string.sp_javascript), true)) {
            switchJs.setChecked(true);
        } else {
            switchJs.setChecked(false);
        }
        if (prefs.getBoolean(getString(R.string.sp_ad_block), true)) {
            switchAb.setChecked(true);
        } else {
            switchAb.setChecked(false);
        }
        if (prefs.getBoolean(getString(R.string.sp_cookies), true)) {
            switchCookie.setChecked(true);
        } else {
            switchCookie.setChecked(false);
        }
        if (javascriptHelper.isWhite(url)) {
            imageButtonJs.setImageResource(R.drawable.check_green);
        } else {
            imageButtonJs.setImageResource(R.drawable.ic_action_close_red);
        }
        if (adBlockHelper.isWhite(url)) {
            imageButtonAb.setImageResource(R.drawable.check_green);
        } else {
            imageButtonAb.setImageResource(R.drawable.ic_action_close_red);
        }
        if (cookieHelper.isWhite(url)) {
            imageButtonCookie.setImageResource(R.drawable.check_green);
        } else {
            imageButtonCookie.setImageResource(R.drawable.ic_action_close_red);
        }

        imageButtonJs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getJavascriptHelper().isWhite(currentWebView.getUrl())) {
                    imageButtonJs.setImageResource(R.drawable.ic_action_close_red);
                    getJavascriptHelper().removeDomain(Objects.requireNonNull(Uri.parse(url).getHost()).replace("www.", "").trim());
                } else {
                    imageButtonJs.setImageResource(R.drawable.check_green);
                    getJavascriptHelper().addDomain(Objects.requireNonNull(Uri.parse(url).getHost()).replace("www.", "").trim());
                }
            }
        });

        imageButtonAb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getAdBlockHelper().isWhite(currentWebView.getUrl())) {
                    imageButtonAb.setImageResource(R.drawable.ic_action_close_red);
                    getAdBlockHelper().removeDomain(Objects.requireNonNull(Uri.parse(url).getHost()).replace("www.", "").trim());
                } else {
                    imageButtonAb.setImageResource(R.drawable.check_green);
                    getAdBlockHelper().addDomain(Objects.requireNonNull(Uri.parse(url).getHost()).replace("www.", "").trim());
                }
            }
        });

        imageButtonCookie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getCookieHelper().isWhite(currentWebView.getUrl())) {
                    imageButtonCookie.setImageResource(R.drawable.ic_action_close_red);
                    getCookieHelper().removeDomain(Objects.requireNonNull(Uri.parse(url).getHost()).replace("www.", "").trim());
                } else {
                    imageButtonCookie.setImageResource(R.drawable.check_green);
                    getCookieHelper().addDomain(Objects.requireNonNull(Uri.parse(url).getHost()).replace("www.", "").trim());
                }
            }
        });

        // Each checkbox writes its preference at once with commit(). The change reaches the open
        // page only through applySettings when OK is pressed.
        switchJs.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    prefs.edit().putBoolean(getString(R.string.sp_javascript), true).commit();
                } else {
                    prefs.edit().putBoolean(getString(R.string.sp_javascript), false).commit();
                }
            }
        });

        switchAb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    prefs.edit().putBoolean(getString(R.string.sp_ad_block), true).commit();
                } else {
                    prefs.edit().putBoolean(getString(R.string.sp_ad_block), false).commit();
                }
            }
        });

        switchCookie.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    prefs.edit().putBoolean(getString(R.string.sp_cookies), true).commit();
                } else {
                    prefs.edit().putBoolean(getString(R.string.sp_cookies), false).commit();
                }
            }
        });

        ImageButton historyToggle = quickSettingsDialog.findViewById(R.id.toggle_history);
        View historyBorder = quickSettingsDialog.findViewById(R.id.toggle_historyView);
        ImageButton locationToggle = quickSettingsDialog.findViewById(R.id.toggle_location);
        View locationBorder = quickSettingsDialog.findViewById(R.id.toggle_locationView);
        ImageButton imageToggle = quickSettingsDialog.findViewById(R.id.toggle_images);
        View imageBorder = quickSettingsDialog.findViewById(R.id.toggle_imagesView);
        ImageButton remoteToggle = quickSettingsDialog.findViewById(R.id.toggle_remote);
        View remoteBorder = quickSettingsDialog.findViewById(R.id.toggle_remoteView);
        ImageButton invertToggle = quickSettingsDialog.findViewById(R.id.toggle_invert);
        View invertBorder = quickSettingsDialog.findViewById(R.id.toggle_invertView);

        ImageButton fontToggle = quickSettingsDialog.findViewById(R.id.toggle_font);
        fontToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(appContext, Settings_Activity.class);
                startActivity(intent);
            }
        });

        // History, location, images, remote and invert share one pattern: the border is visible
        // while the preference is true, and a tap flips both. Defaults differ: history, images and
        // remote default to true, location and invert to false.
        if (prefs.getBoolean("saveHistory", true)) {
            historyBorder.setVisibility(View.VISIBLE);
        } else {
            historyBorder.setVisibility(View.INVISIBLE);
        }

        historyToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (prefs.getBoolean("saveHistory", true)) {
                    historyBorder.setVisibility(View.INVISIBLE);
                    prefs.edit().putBoolean("saveHistory", false).commit();
                } else {
                    historyBorder.setVisibility(View.VISIBLE);
                    prefs.edit().putBoolean("saveHistory", true).commit();
                }
            }
        });

        if (prefs.getBoolean(getString(R.string.sp_location), false)) {
            locationBorder.setVisibility(View.VISIBLE);
        } else {
            locationBorder.setVisibility(View.INVISIBLE);
        }

        locationToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (prefs.getBoolean(getString(R.string.sp_location), false)) {
                    locationBorder.setVisibility(View.INVISIBLE);
                    prefs.edit().putBoolean(getString(R.string.sp_location), false).commit();
                } else {
                    locationBorder.setVisibility(View.VISIBLE);
                    prefs.edit().putBoolean(getString(R.string.sp_location), true).commit();
                }
            }
        });

        if (prefs.getBoolean(getString(R.string.sp_images), true)) {
            imageBorder.setVisibility(View.VISIBLE);
        } else {
            imageBorder.setVisibility(View.INVISIBLE);
        }

        imageToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (prefs.getBoolean(getString(R.string.sp_images), true)) {
                    imageBorder.setVisibility(View.INVISIBLE);
                    prefs.edit().putBoolean(getString(R.string.sp_images), false).commit();
                } else {
                    imageBorder.setVisibility(View.VISIBLE);
                    prefs.edit().putBoolean(getString(R.string.sp_images), true).commit();
                }
            }
        });

        if (prefs.getBoolean("sp_remote", true)) {
            remoteBorder.setVisibility(View.VISIBLE);
        } else {
            remoteBorder.setVisibility(View.INVISIBLE);
        }

        remoteToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (prefs.getBoolean("sp_remote", true)) {
                    remoteBorder.setVisibility(View.INVISIBLE);
                    prefs.edit().putBoolean("sp_remote", false).commit();
                } else {
                    remoteBorder.setVisibility(View.VISIBLE);
                    prefs.edit().putBoolean("sp_remote", true).commit();
                }
            }
        });

        if (prefs.getBoolean("sp_invert", false)) {
            invertBorder.setVisibility(View.VISIBLE);
        } else {
            invertBorder.setVisibility(View.INVISIBLE);
        }

        // onNightMode changes the night-mode setting and broadcasts the change. The border is then
        // set from the stored sp_invert value rather than flipped locally.
        invertToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNightMode();
                invertBorder.setVisibility(prefs.getBoolean("sp_invert", false) ? View.VISIBLE : View.INVISIBLE);
            }
        });

        Button btnOK = quickSettingsDialog.findViewById(R.id.action_ok);

        // Applies the current preferences to the web view and reloads, so the toggles take effect
        // on the open page, then closes the sheet.
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentWebView != null) {
                    currentWebView.applySettings(false);
                    currentWebView.reload();
                }
                hideSheet();
            }
        });
        showSheet(quickSettingsDialog);
    }

    /**
     * Inflates the page-menu sheet and rebinds every row and top-button field to this new sheet,
     * so onClick always acts on the latest one. All of them share onClick: the four top buttons
     * switch which group of rows is visible, and a row closes the sheet because it is a
     * LinearLayout. Returns true in every case.
     */
    public boolean showPageMenu() {
        View view = View.inflate(appContext, R.layout.dialog_menu, null);
        floatTabButton = view.findViewById(R.id.floatButton_tab);
        floatTabButton.setOnClickListener(this);
        floatShareButton = view.findViewById(R.id.floatButton_share);
        floatShareButton.setOnClickListener(this);
        floatSaveButton = view.findViewById(R.id.floatButton_save);
        floatSaveButton.setOnClickListener(this);
        floatMoreButton = view.findViewById(R.id.floatButton_more);
        floatMoreButton.setOnClickListener(this);

        floatTabView = view.findViewById(R.id.floatButton_tabView);
        floatSaveView = view.findViewById(R.id.floatButton_saveView);
        floatShareView = view.findViewById(R.id.floatButton_shareView);
        floatMoreView = view.findViewById(R.id.floatButton_moreView);

        menuTitleView = view.findViewById(R.id.dialog_title);

        menuNewTabOpen = view.findViewById(R.id.menu_newTabOpen);
        menuNewTabOpen.setOnClickListener(this);
        menuCloseTab = view.findViewById(R.id.menu_closeTab);
        menuCloseTab.setOnClickListener(this);
        menuTabPreview = view.findViewById(R.id.menu_tabPreview);
        menuTabPreview.setOnClickListener(this);
        menuQuit = view.findViewById(R.id.menu_quit);
        menuQuit.setOnClickListener(this);

        menuShareScreenshot = view.findViewById(R.id.menu_shareScreenshot);
        menuShareScreenshot.setOnClickListener(this);
        menuShareLink = view.findViewById(R.id.menu_shareLink);
        menuShareLink.setOnClickListener(this);
        menuSharePdf = view.findViewById(R.id.menu_sharePDF);
        menuSharePdf.setOnClickListener(this);
        menuOpenWith = view.findViewById(R.id.menu_openWith);
        menuOpenWith.setOnClickListener(this);

        menuSaveScreenshot = view.findViewById(R.id.menu_saveScreenshot);
        menuSaveScreenshot.setOnClickListener(this);
        menuSaveBookmark = view.findViewById(R.id.menu_saveBookmark);
        menuSaveBookmark.setOnClickListener(this);
        menuSaveAs = view.findViewById(R.id.contextLink_saveAs);
        menuSaveAs.setOnClickListener(this);
        menuSaveStart = view.findViewById(R.id.menu_saveStart);
        menuSaveStart.setOnClickListener(this);

        menuSearchSite = view.findViewById(R.id.menu_searchSite);
        menuSearchSite.setOnClickListener(this);
        menuSettings = view.findViewById(R.id.menu_settings);
        menuSettings.setOnClickListener(this);
        menuDownload = view.findViewById(R.id.menu_download);
        menuDownload.setOnClickListener(this);
        menuHelp = view.findViewById(R.id.menu_help);
        menuHelp.setOnClickListener(this);

        // Reads the title from currentWebView, so a current web view must exist when the menu
        // opens.
        updateMenuTitle();

        floatTabView.setBackgroundColor(tintColor);
        floatSaveView.setBackgroundColor(tintColor);
        floatShareView.setBackgroundColor(tintColor);
        floatMoreView.setBackgroundColor(tintColor);
        showSheet(view);

        return true;
    }

    /**
     * Finishes work begun elsewhere that returns to this fragment: PDF sharing, screenshot
     * clean-up and the bar state.
     */
    @Override
    public void onResume() {
        super.onResume();

        // printPage sets these flags. When sharing, the first resume finds the file with
        // pdf_delete false, sets pdf_delete and opens the share chooser. The next resume finds
        // pdf_delete true, deletes the file and clears all three flags. If the file is missing, or
        // sharing was not requested, the flags are cleared and any file is kept.
        if (prefs.getBoolean("pdf_create", false)) {
            File file = new File(prefs.getString("pdf_path", ""));
            if (prefs.getBoolean("pdf_share", false)) {
                if (file.exists() && !prefs.getBoolean("pdf_delete", false)) {
                    prefs.edit().putBoolean("pdf_delete", true).commit();

                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.putExtra(Intent.EXTRA_SUBJECT, file.getName());
                    share.putExtra(Intent.EXTRA_TEXT, file.getName());
                    share.setType("application/pdf");
                    share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(appContext, appContext.getPackageName() + ".fileprovider", file));
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(share, getString(R.string.menu_share)));
                } else if (file.exists() && prefs.getBoolean("pdf_delete", false)) {
                    file.delete();
                    prefs.edit().putBoolean("pdf_create", false).commit();
                    prefs.edit().putBoolean("pdf_share", false).commit();
                    prefs.edit().putBoolean("pdf_delete", false).commit();
                } else {
                    prefs.edit().putBoolean("pdf_create", false).commit();
                    prefs.edit().putBoolean("pdf_share", false).commit();
                    prefs.edit().putBoolean("pdf_delete", false).commit();
                }
            } else {
                prefs.edit().putBoolean("pdf_share", false).commit();
                prefs.edit().putBoolean("pdf_create", false).commit();
                prefs.edit().putBoolean("pdf_delete", false).commit();
            }
        }

        // The screenshot file is removed once it exists. The flag stays set while the file is
        // missing, so the check runs again on later resumes.
        if (prefs.getBoolean("delete_screenshot", false)) {
            File file = new File(prefs.getString("screenshot_path", ""));
            if (file.exists()) {
                file.delete();
                prefs.edit().putBoolean("delete_screenshot", false).commit();
            }
        }

        // The tab count and the back and forward icons may have changed while another activity was
        // on top.
        updateTabCount();
        updateNavIcons();
    }

    /**
     * Builds the overview sheet once, with a tab strip, a grid for start sites and one list shared
     * by bookmarks and history. Each section button fills its view from its store, sets the six
     * indicators and records currentAlbumTitle; the title-row icons only click those buttons. The
     * method ends by clicking the section chosen by start_tab, so a section is always loaded.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupTabOverview() {
        overviewSheet = new BottomSheetDialog(appContext);
        @SuppressLint("InflateParams") View overviewView = View.inflate(appContext, R.layout.dialog_overiew, null);
        final ImageButton newTabButtonSheet = overviewView.findViewById(R.id.open_newTab_2);
        newTabButton = newTabButtonSheet;
        bookmarkButton = overviewView.findViewById(R.id.open_bookmark_2);
        historyButton = overviewView.findViewById(R.id.open_history_2);
        menuButton = overviewView.findViewById(R.id.open_menu);
        tabContainer = overviewView.findViewById(R.id.tab_container);
        tabPlusButton = overviewView.findViewById(R.id.tab_plus);
        homeScrollView = overviewView.findViewById(R.id.tab_ScrollView);
        overviewTop = overviewView.findViewById(R.id.overview_top);
        overviewTopButtons = overviewView.findViewById(R.id.overview_topButtons);
        tabPlusButton.setOnClickListener(this);
        bookmarkList = overviewView.findViewById(R.id.home_list_2);
        newTabIndicator = overviewView.findViewById(R.id.open_newTabView);
        bookmarkIndicator = overviewView.findViewById(R.id.open_bookmarkView);
        historyIndicator = overviewView.findViewById(R.id.open_historyView);
        startIndicator = overviewView.findViewById(R.id.overview_titleIcons_startView);
        bookmarksIndicator = overviewView.findViewById(R.id.overview_titleIcons_bookmarksView);
        historyTitleIndicator = overviewView.findViewById(R.id.overview_titleIcons_historyView);
        final GridView grid = overviewView.findViewById(R.id.home_grid_2);
        final ImageButton startButton = overviewView.findViewById(R.id.overview_titleIcons_start);
        final ImageButton bookmarksButton = overviewView.findViewById(R.id.overview_titleIcons_bookmarks);
        final ImageButton historyButtonSheet = overviewView.findViewById(R.id.overview_titleIcons_history);
        grid.setVisibility(View.GONE);
        bookmarkList.setVisibility(View.GONE);
        // While the list is not at its top, the sheet is told not to intercept, so a drag scrolls
        // the list instead of moving the sheet. The event is passed on and always reported as
        // consumed. The grid below does the same.
        bookmarkList.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN && bookmarkList.canScrollVertically(-1))
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                view.onTouchEvent(event);
                return true;
            }
        });
        grid.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN && grid.canScrollVertically(-1))
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                view.onTouchEvent(event);
                return true;
            }
        });
        // Overflow menu whose rows depend on the section: bookmarks show filter and sort, start
        // sites only sort, and history neither. The row that adds a blank favourite is always
        // shown.
        menuButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("InflateParams")
            @Override
            public void onClick(View v) {
                final View view = View.inflate(appContext, R.layout.dialog_menu_overview, null);
                LinearLayout menu_sort = view.findViewById(R.id.bookmark_sort);
                final LinearLayout menu_filter = view.findViewById(R.id.bookmark_filter);
                LinearLayout menu_add = view.findViewById(R.id.bookmark_blank);

                if (currentAlbumTitle.equals(getString(R.string.album_title_bookmarks))) {
                    menu_filter.setVisibility(View.VISIBLE);
                    menu_sort.setVisibility(View.VISIBLE);
                } else if (currentAlbumTitle.equals(getString(R.string.album_title_home))) {
                    menu_filter.setVisibility(View.GONE);
                    menu_sort.setVisibility(View.VISIBLE);
                } else if (currentAlbumTitle.equals(getString(R.string.album_title_history))) {
                    menu_filter.setVisibility(View.GONE);
                    menu_sort.setVisibility(View.GONE);
                }

                menu_filter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showIconFilterDialog();
                    }
                });

                menu_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        hideSheet();
                        AppUtils.addFavorite(appContext, "about:blank");
                    }
                });

                // Sort sheet with two choices. For bookmarks they store "title" or "icon" under
                // sortDBB and reload the list. For start sites they store "title" or "ordinal"
                // under sort_startSite and click the start button again to reload. For history
                // neither choice does anything.
                menu_sort.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        @SuppressLint("InflateParams") final View dialogView = View.inflate(appContext, R.layout.dialog_bookmark_sort, null);
                        LinearLayout sortName = dialogView.findViewById(R.id.dialog_sortName);
                        TextView sortTitle = dialogView.findViewById(R.id.bookmark_sort_tv);

                        if (currentAlbumTitle.equals(getString(R.string.album_title_bookmarks))) {
                            sortTitle.setText(getResources().getString(R.string.dialog_sortIcon));
                        } else if (currentAlbumTitle.equals(getString(R.string.album_title_home))) {
                            sortTitle.setText(getResources().getString(R.string.dialog_sortDate));
                        }

                        sortName.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                hideSheet();
                                if (currentAlbumTitle.equals(getString(R.string.album_title_bookmarks))) {
                                    prefs.edit().putString("sortDBB", "title").apply();
                                    loadPasswordList();
                                } else if (currentAlbumTitle.equals(getString(R.string.album_title_home))) {
                                    prefs.edit().putString("sort_startSite", "title").apply();
                                    newTabButtonSheet.performClick();
                                }
                            }
                        });

                        LinearLayout sortIcon = dialogView.findViewById(R.id.dialog_sortIcon);
                        sortIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                hideSheet();
                                if (currentAlbumTitle.equals(getString(R.string.album_title_bookmarks))) {
                                    prefs.edit().putString("sortDBB", "icon").apply();
                                    loadPasswordList();
                                } else if (currentAlbumTitle.equals(getString(R.string.album_title_home))) {
                                    prefs.edit().putString("sort_startSite", "ordinal").apply();
                                    newTabButtonSheet.performClick();
                                }
                            }
                        });
                        showSheet(dialogView);
                    }
                });
                showSheet(view);
            }
        });
        overviewSheet.setContentView(overviewView);

        // The behaviour belongs to the sheet's container, which exists as the content view's
        // parent only after setContentView.
        overviewBehavior = BottomSheetBehavior.from((View) overviewView.getParent());

        // overView_place sets a peek height of 200 dp in pixels. At density 2.75,
        // Math.round(550.0) gives 550 px.
        if (prefs.getBoolean("overView_place", false)) {
            int height = Math.round(getResources().getDisplayMetrics().density * 200);
            overviewBehavior.setPeekHeight(height);
        }

        // When the sheet is hidden, onTabsChanged notifies the outer controller. Expanding hides
        // either the whole top area (overView_hide on, the default) or just its buttons, and every
        // other state shows them again.
        overviewBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    onTabsChanged();
                } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    if (prefs.getBoolean("overView_hide", true)) {
                        overviewTop.setVisibility(View.GONE);
                    } else {
                        overviewTopButtons.setVisibility(View.GONE);
                    }
                } else {
                    if (prefs.getBoolean("overView_hide", true)) {
                        overviewTop.setVisibility(View.VISIBLE);
                    } else {
                        overviewTopButtons.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        // Shows start sites: expand, swap in the grid, set the indicators, then read the sites
        // through a read-only DAO. The DAO is closed before the adapter runs, since the returned
        // list is already in memory. A click loads the site in the current tab and closes the
        // overview. A long click opens the context menu with the AlbumItem, so delete can remove
        // that site.
        newTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overviewBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                grid.setVisibility(View.VISIBLE);
                bookmarkList.setVisibility(View.GONE);

                newTabIndicator.setVisibility(View.VISIBLE);
                bookmarkIndicator.setVisibility(View.INVISIBLE);
                historyIndicator.setVisibility(View.INVISIBLE);
                startIndicator.setVisibility(View.VISIBLE);
                bookmarksIndicator.setVisibility(View.INVISIBLE);
                historyTitleIndicator.setVisibility(View.INVISIBLE);
                currentAlbumTitle = getString(R.string.album_title_home);

                final WebDataDao dao = new WebDataDao(appContext);
                dao.setWritable(false);
                final List<AlbumItem> startSites = dao.getStartSites(appContext);
                dao.close();
                startSiteAdapter = new StartSiteAdapter(appContext, startSites);

                grid.setAdapter(startSiteAdapter);
                startSiteAdapter.notifyDataSetChanged();
                grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        loadUrl(startSites.get(position).getUrl());
                        onTabsChanged();
                    }
                });

                grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                        showContextMenu(startSites.get(position).getTitle(), startSites.get(position).getUrl(), null, null, 0, null, null, null, null, startSites.get(position));
                        return true;
                    }
                });
            }
        });

        // Switches to bookmarks and resets filter_passBY to "00", which loadPasswordList treats as
        // no filter.
        bookmarkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overviewBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                grid.setVisibility(View.GONE);
                bookmarkList.setVisibility(View.VISIBLE);

                newTabIndicator.setVisibility(View.INVISIBLE);
                bookmarkIndicator.setVisibility(View.VISIBLE);
                historyIndicator.setVisibility(View.INVISIBLE);
                startIndicator.setVisibility(View.INVISIBLE);
                bookmarksIndicator.setVisibility(View.VISIBLE);
                historyTitleIndicator.setVisibility(View.INVISIBLE);
                currentAlbumTitle = getString(R.string.album_title_bookmarks);
                prefs.edit().putString("filter_passBY", "00").apply();
                loadPasswordList();

            }
        });

        bookmarkButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showIconFilterDialog();
                return false;
            }
        });

        // Shows history in the shared list. The same historyItems list backs the adapter and goes
        // to the context menu with the position, so a delete there removes the matching entry and
        // keeps the positions aligned.
        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overviewBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                grid.setVisibility(View.GONE);
                bookmarkList.setVisibility(View.VISIBLE);

                newTabIndicator.setVisibility(View.INVISIBLE);
                bookmarkIndicator.setVisibility(View.INVISIBLE);
                historyIndicator.setVisibility(View.VISIBLE);
                startIndicator.setVisibility(View.INVISIBLE);
                bookmarksIndicator.setVisibility(View.INVISIBLE);
                historyTitleIndicator.setVisibility(View.VISIBLE);
                currentAlbumTitle = getString(R.string.album_title_history);

                final WebDataDao dao = new WebDataDao(appContext);
                dao.setWritable(false);
                final List<HistoryItem> historyItems = dao.getHistory();

                dao.close();
                final HistoryAdapter adapter = new HistoryAdapter(appContext, historyItems);

                bookmarkList.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                bookmarkList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        loadUrl(historyItems.get(position).getUrl());
                        onTabsChanged();
                    }
                });

                bookmarkList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                        showContextMenu(historyItems.get(position).getTitle(), historyItems.get(position).getUrl(), adapter, historyItems, position, null, null, null, null, null);
                        return true;
                    }
                });
            }
        });

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newTabButton.performClick();
            }
        });

        bookmarksButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bookmarkButton.performClick();
            }
        });

        // A long press first switches to bookmarks if another section is showing, then opens the
        // colour filter dialog.
        bookmarksButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (!currentAlbumTitle.equals(getString(R.string.album_title_bookmarks)))
                    bookmarkButton.performClick();
                showIconFilterDialog();
                return false;
            }
        });

        historyButtonSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                historyButton.performClick();
            }
        });

        // Maps start_tab to a section: "0" start sites, "3" bookmarks, "4" history, and any other
        // value start sites. Every branch also hides the top area. For example, "4" clicks
        // historyButton and loads the history list.
        int startTab;
        switch (Objects.requireNonNull(prefs.getString("start_tab", "0"))) {
            case "0":
                startTab = 0;
                break;
            case "3":
                startTab = 1;
                break;
            case "4":
                startTab = 2;
                break;
            default:
                startTab = -1;
                break;
        }
        switch (startTab) {
            case 0:
                overviewTop.setVisibility(View.GONE);
                newTabButton.performClick();
                break;
            case 1:
                overviewTop.setVisibility(View.GONE);
                bookmarkButton.performClick();
                break;
            case 2:
                overviewTop.setVisibility(View.GONE);
                historyButton.performClick();
                break;
            default:
                overviewTop.setVisibility(View.GONE);
                newTabButton.performClick();
                break;
        }
    }

    /**
     * Listens for the in-app actions that TabChangeReceiver handles. RECEIVER_NOT_EXPORTED limits
     * delivery to broadcasts from this app, which is why senders here set the package.
     * onDestroyView unregisters it.
     */
    private void registerTabReceiver() {
        tabReceiver = new TabChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("web.fast.browser.explore.change_text_size");
        filter.addAction("web.fast.browser.explore.search_in_site_down");
        filter.addAction("web.fast.browser.explore.search_in_site_up");
        filter.addAction("web.fast.browser.explore.search_in_site_find_all");
        filter.addAction("web.fast.browser.explore.new_tab");
        filter.addAction("web.fast.browser.explore.item_tab_click");
        filter.addAction("web.fast.browser.explore.close_all_incognito_tab_then_open_nomal_tab");
        filter.addAction("web.fast.browser.explore.refresh_tab_count");
        filter.addAction("web.fast.browser.explore.app_exit");
        filter.addAction("web.fast.browser.explore.night_mode");
        filter.addAction("web.fast.browser.explore.change_skin");
        filter.addAction("web.fast.browser.explore.main_page_notify_bottom_popu");
        ContextCompat.registerReceiver(getActivity(), tabReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Shows the night overlay while sp_invert is set. Does nothing before bindBottomBar has found
     * the view.
     */
    private void updateNightView() {
        if (nightView == null) {
            return;
        }
        nightView.setVisibility(prefs.getBoolean("sp_invert", false) ? View.VISIBLE : View.GONE);
    }

    /**
     * One listener dispatches on the view id. Bookmarks, the tab manager and exit-full-screen run
     * through DialogHelper.runAfterCheck; home, back, forward and the main menu run directly.
     * bindBottomBar must have run first.
     */
    private void bindNavListeners() {
        View.OnClickListener navClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.exit_full_screen:
                        DialogHelper.runAfterCheck(requireActivity(), () -> exitFullScreenMode());
                        break;
                    case R.id.rl_book_mark:
                        DialogHelper.runAfterCheck(requireActivity(), () -> openBookmarks());
                        break;
                    case R.id.rl_home:
                        openHomePage(true);
                        break;
                    case R.id.rl_next:
                        onForwardPressed();
                        break;
                    case R.id.rl_prv:
                        onBackPressed();
                        break;
                    case R.id.rl_setting:
                        showMainMenu();
                        break;
                    case R.id.rl_tab:
                        DialogHelper.runAfterCheck(requireActivity(), () -> openTabManager());
                        break;
                    default:
                        break;
                }
            }
        };
        prevLayout.setOnClickListener(navClickListener);
        nextLayout.setOnClickListener(navClickListener);
        homeLayout.setOnClickListener(navClickListener);
        bookmarkLayout.setOnClickListener(navClickListener);
        tabLayout.setOnClickListener(navClickListener);
        settingLayout.setOnClickListener(navClickListener);
        exitFullScreenIcon.setOnClickListener(navClickListener);
    }

    /**
     * Stores an exit record for the current tab under its type: id, title, URL, its own type and
     * the selected index and type. Its id is also stored as exit_current_index. currentTab must be
     * non-null.
     */
    private void saveTabState() {
        // save current tab state
        int tabType = currentTab.getTabType();
        ExitRecord exitRecord = new ExitRecord();
        exitRecord.setId(currentTab.getTabId());
        exitRecord.setTitle(currentTab.getAlbumTitle());
        exitRecord.setUrl(((NinjaWebView) currentTab).getUrl());
        exitRecord.setSelfType(tabType);
        exitRecord.setCurrentSelectIndex(App.currentTabIndex);
        exitRecord.setCurrentSelectType(MainActivity.currentTabType);
        ExitRecordDao.getInstance(appContext).saveExitRecord(tabType, exitRecord);
        PreferenceManager.getDefaultSharedPreferences(appContext)
                .edit().putInt("exit_current_index", currentTab.getTabId()).commit();

    }

    /**
     * Returns the neighbouring tab, wrapping around. With 3 tabs, index 2 going forward gives 0,
     * and index 0 going back gives 2. With one tab or none, the current tab is returned. If
     * currentTab is not in the list, indexOf gives -1, so forward yields index 0 and backward the
     * last tab.
     */
    private Tab getAdjacentTab(boolean forward) {
        if (TabManager.getTabCount(tabType) <= 1) {
            return currentTab;
        }
        List<Tab> list = TabManager.getTabList(tabType);
        int index = list.indexOf(currentTab);
        if (forward) {
            index++;
            if (index >= list.size()) {
                index = 0;
            }
        } else {
            index--;
            if (index < 0) {
                index = list.size() - 1;
            }
        }
        return list.get(index);
    }

    /**
     * Creates a NinjaWebView tab, records the current view's id as its previous id, and adds it to
     * TabManager and the strip. With show false, it loads the URL while paused and is not
     * attached; currentWebView then refers to the new tab while currentTab stays unchanged. With
     * show true, it is attached and loads the URL, or stays blank for a null or empty URL. An
     * exception at any step is printed and the remaining steps are skipped.
     */
    private synchronized void openNewTab(String title, String url, boolean show, boolean isBackTab) {

        try {
            int parentId = currentWebView.getId();
            currentWebView = new NinjaWebView(appContext, false);
            currentWebView.setBrowserController(this);
            currentWebView.setAlbumTitle(title);
            currentWebView.setCanBackToPrvTab(isBackTab);
            currentWebView.setPrvId(parentId);
            currentWebView.setTabType(tabType);
            BitmapUtils.initAlbum(appContext, currentWebView);
            View albumView = currentWebView.getAlbumView();
            TabManager.addTab(appContext, tabType, currentWebView);
            tabContainer.addView(albumView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (!show) {
                BitmapUtils.initAlbum(appContext, currentWebView);
                currentWebView.loadUrl(url);
                currentWebView.pause();
                return;
            }
            switchToTab(currentWebView);
            if (url == null || url.isEmpty()) {
                return;
            }
            currentWebView.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used while more than one tab of the type is open. After the close, the index is clamped to
     * the new last position: closing index 2 of 3 leaves 2 tabs, so index 1 is shown. A next tab
     * titled new_tab is a home placeholder, so it becomes current and the activity finishes
     * instead of attaching it. Any other tab is shown through attachTab.
     */
    private void closeTabAndSwitch(Tab tab) {
        tabContainer.removeView(tab.getAlbumView());
        int index = TabManager.indexOfTab(tab.getTabType(), tab);
        TabManager.closeTab(appContext, tab.getTabType(), tab);
        if (index >= TabManager.getTabCount(tab.getTabType())) {
            index = TabManager.getTabCount(tab.getTabType()) - 1;
        }
        App.currentTabIndex = index;
        Tab nextTab = TabManager.getTab(tab.getTabType(), index);
        if (nextTab.getAlbumTitle().equals(appContext.getResources().getString(R.string.new_tab))) {
            try {
                currentWebView.setViewClean(true);
                BrowserFragment.currentTab.pause();
                BrowserFragment.currentTab = nextTab;
                tabType = nextTab.getTabType();
                MainActivity.currentTabType = tabType;
                BrowserFragment.currentTab.resume();
                getActivity().finish();
            } catch (Exception e) {
                 //
            }
       } else {
           // open next tab
            attachTab(nextTab);
        }
    }

    /**
     * Closes the last normal tab and moves to the first incognito tab, updating the shared tab,
     * index and type. closeTab calls this only while incognito tabs exist.
     */
    private void closeTabAndShowOld(Tab tab) {
       TabManager.closeTab(appContext, tab.getTabType(), tab);
       Tab nextTab = TabManager.getTab(TabManagerActivity.incognitoTabType, 0);
       attachTab(nextTab);
       App.currentTabIndex = TabManager.indexOfTab(TabManagerActivity.incognitoTabType, nextTab);
       BrowserFragment.currentTab = nextTab;
       MainActivity.currentTabType = nextTab.getTabType();
       BrowserFragment.currentTab.resume();
    }

    /**
     * Path for the last tab: removes the tab's exit record for the current type, broadcasts
     * delete_tab and opens home without back navigation.
     */
    private void deleteTab(NinjaWebView ninjaWebView) {
        // go to home
        final ExitRecord exitRecord = new ExitRecord();
        exitRecord.setId(ninjaWebView.getTabId());
        ExitRecordDao.getInstance(appContext).deleteExitRecord(MainActivity.currentTabType, exitRecord);
        appContext.sendBroadcast(new Intent("web.fast.browser.explore.delete_tab").setPackage(appContext.getPackageName()));
        openHomePage(false);
    }

    /**
     * Runs the action stored for a swipe direction. "02" goes forward; "03" goes back, or closes
     * the tab when there is no history; "04" pages up; "05" pages down; "06" shows the previous
     * tab; "07" the next tab; "08" the overview; "09" opens a new tab on favoriteURL; "10" closes
     * the tab. Any other value, including the default "0", does nothing. For example, "06" on the
     * first of three tabs shows the third.
     */
    private void handleGesture(String action) {
        String userAction = prefs.getString(action, "0");
        Objects.requireNonNull(userAction);
        Tab active = BrowserFragment.currentTab;
        currentWebView = ((NinjaWebView) active);

        switch (userAction) {
            case "02":
                if (currentWebView.canGoForward()) {
                    currentWebView.goForward();
                } else {
                    ToastHelper.showBottomToastRes(appContext, R.string.toast_webview_forward);
                }
                break;

            case "03":
                if (currentWebView.canGoBack()) {
                    currentWebView.goBack();
                } else {
                    closeTab(BrowserFragment.currentTab);
                }
                break;

            case "09":
                openNewTab(getString(R.string.new_tab), prefs.getString("favoriteURL", "https://start.example/"), true, false);
                break;

            case "06":
                switchToTab(getAdjacentTab(false));
                break;

            case "07":
                switchToTab(getAdjacentTab(true));
                break;

            case "08":
                showTabOverview();
                break;

            case "10":
                closeTab(active);
                break;

            case "04":
                currentWebView.pageUp(true);
                break;

            case "05":
                currentWebView.pageDown(true);
                break;

            default:
                break;
        }
    }

    /**
     * Shows both top rows, opens the overview collapsed and tints the six indicators. One
     * animation later the strip scrolls to the current tab's album view, so currentTab must be
     * non-null when that post runs.
     */
    private void showTabOverview() {
        overviewTop.setVisibility(View.VISIBLE);
        overviewTopButtons.setVisibility(View.VISIBLE);
        overviewBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

        if (currentTab != null) {
            currentTab.pause();
            currentTab.resume();
        }

        if (currentTab != null) {
            currentTab.pause();
            currentTab.resume();
        }

        newTabIndicator.setBackgroundColor(tintColor);
        historyIndicator.setBackgroundColor(tintColor);
        bookmarkIndicator.setBackgroundColor(tintColor);
        startIndicator.setBackgroundColor(tintColor);
        bookmarksIndicator.setBackgroundColor(tintColor);
        historyTitleIndicator.setBackgroundColor(tintColor);

        overviewSheet.show();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                homeScrollView.smoothScrollTo(currentTab.getAlbumView().getLeft(), 0);
            }
        }, shortAnimTime);
    }

    /**
     * In full screen, hides the bottom bar and shows the exit icon. Passes the flag to the host's
     * search layout and stores full_screen, which restoreViewState reads on the next onCreateView.
     * The host must be a BrowserActivity2.
     */
    private void setFullScreen(boolean fullScreen) {

        if (bottomBar != null) {
            bottomBar.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
        }

        if (exitFullScreenIcon != null) {
            exitFullScreenIcon.setVisibility(fullScreen ? View.VISIBLE : View.GONE);
        }

        if (getActivity() != null) {
            ((BrowserActivity2)getActivity()).setSearchLayoutVisible(fullScreen);
        }

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(appContext).edit();
        editor.putBoolean("full_screen", fullScreen);
        editor.commit();

    }

    /**
     * Enabled, the content is drawn behind the bars and the status and navigation bars are hidden;
     * a swipe brings them back only briefly (sticky immersive). Disabled, the flags reset to
     * SYSTEM_UI_FLAG_VISIBLE and both bars show.
     */
    private void setImmersiveMode(boolean enable) {
        View view = getActivity().getWindow().getDecorView();
        int flags = enable ? View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY : View.SYSTEM_UI_FLAG_VISIBLE;
        view.setSystemUiVisibility(flags);
    }

    private void openBookmarks() {
        Intent bookmarkIntent = new Intent(getContext(), BookMarkListActivity.class);
        bookmarkIntent.putExtra("tab_type", tabType);
        MainActivity.currentTabType = tabType;
        startActivity(bookmarkIntent);
        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * The main menu popup is created once and reused; the alpha listener is set again on every
     * show.
     */
    private void showMainMenu() {
        if (mainMenuPopup == null) {
            mainMenuPopup = new BottomMenuPopup(getActivity(), false, this);
        }
        mainMenuPopup.setAlphaListener(this);
        mainMenuPopup.showAtAnchor(settingLayout);
    }

    /**
     * With sp_close_browser_confirm off, the activity finishes at once; otherwise a sheet asks
     * first. The dialog is shown only while the activity exists and is not finishing, and
     * setDialogStyle is applied after show.
     */
    private void confirmQuit() {
        if (!prefs.getBoolean("sp_close_browser_confirm", true)) {
            getActivity().finish();
            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            return;
        }

        BottomSheetDialog dialog = new BottomSheetDialog(appContext);
        View dialogView = View.inflate(appContext, R.layout.dialog_action, null);
        TextView textView = dialogView.findViewById(R.id.dialog_text);
        textView.setText(R.string.toast_quit);
        final Button action_ok = dialogView.findViewById(R.id.action_ok);
        action_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        dialogView.findViewById(R.id.action_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(dialogView);
        if (getActivity() != null && !getActivity().isFinishing()) {
            dialog.show();
        }
        AppUtils.setDialogStyle(dialog, dialogView, BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Also resets the tool popup's full-screen switch so it matches the restored layout.
     */
    private void exitFullScreenMode() {
        setFullScreen(false);
        if (toolPopup != null) {
            toolPopup.updateFullScreen(false);
        }
    }

    private void openTabManager() {
        BrowserUtils.openTabManager(getActivity());
    }

    /**
     * next true searches forward and false backward. Does nothing without a current tab.
     */
    private void findInPage(boolean next) {
        if (BrowserFragment.currentTab == null) {
            return;
        }
        NinjaWebView ninjaWebView = (NinjaWebView) BrowserFragment.currentTab;
        ninjaWebView.findNext(next);
    }

    private void updateMenuTitle() {
        menuTitleView.setText(currentWebView.getTitle());
    }

    /**
     * If currentWebView is already the current tab, its title goes to the omnibox. currentWebView
     * is then re-synced to currentTab, and onProgressChanged refreshes the omnibox and the search
     * field. A null omnibox is caught and printed.
     */
    private void updateCurrentTab() {
        if (currentWebView == BrowserFragment.currentTab) {
            try {
                ((BrowserActivity2)requireActivity()).omniboxTitle.setText(BrowserFragment.currentTab.getAlbumTitle());
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        currentWebView = ((NinjaWebView) BrowserFragment.currentTab);
        onProgressChanged(currentWebView.getProgress());
    }

    private void setTextSize(WebSettings.TextSize textSize) {
        if (currentWebView == null) {
            return;
        }
        currentWebView.getSettings().setTextSize(textSize);
    }

    private void hideToolbarViews() {
        ((BrowserActivity2)getActivity()).searchInput.setVisibility(View.GONE);
        ((BrowserActivity2)getActivity()).omniboxTitle.setVisibility(View.GONE);
    }

    /**
     * A host that is not BrowserActivity2, or a missing view, is silently ignored.
     */
    private void showToolbars() {
        try {
            ((BrowserActivity2)getActivity()).omniboxTitle.setVisibility(View.VISIBLE);
            ((BrowserActivity2)getActivity()).searchInput.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
    }

    private void hideKeyboard(EditText editText) {
        editText.clearFocus();
        InputMethodManager inputMethodManager =
                (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Marks the view clean, stops loading, saves the tab position, broadcasts browser_home and
     * starts MainActivity with the tab type and canBack. loadInitialTab later swaps a clean view
     * for a fresh web view. Finally the current tab's normal exit record is deleted. Any exception
     * ends the method silently.
     */
    private void openHomePage(boolean canBack) {
        try {
            currentWebView.setViewClean(true);
            currentWebView.stopLoading();
            App.saveTabPosition(tabType, App.currentTabIndex, 1);
            appContext.sendBroadcast(new Intent("web.fast.browser.explore.browser_home").setPackage(appContext.getPackageName()));
            Intent intent = new Intent(appContext, MainActivity.class);
            intent.putExtra("tab_type", tabType);
            intent.putExtra("can_back", canBack);
            intent.putExtra("search_back_to_home", true);
            MainActivity.currentTabType = tabType;
            appContext.startActivity(intent);
            if (getActivity() != null) {
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
            saveCurrentTab();
        } catch (Exception e) {
            // Do nothing
        }
    }

    /**
     * Despite its name, deletes the normal-type exit record whose id is the current tab's id.
     */
    private void saveCurrentTab() {
        ExitRecord exitRecord = new ExitRecord();
        exitRecord.setId(currentTab.getTabId());
        ExitRecordDao.getInstance(appContext).deleteExitRecord(TabManagerActivity.normalTabType, exitRecord);
    }

    /**
     * Rebuilds the strip from TabManager's list, pausing every tab, then picks what to show. With
     * no tabs and no URL, it opens a new tab on favoriteURL. With tabs, it reuses the current tab,
     * or a fresh copy if that one was cleaned, or else the tab at App.currentTabIndex; it attaches
     * it and loads url. With no tabs but a URL, it creates a tab on that URL. Does nothing while
     * the fragment has no context.
     */
    public synchronized void loadInitialTab(String url) {
        if (appContext == null) {
            return;
        }
        showToolbars();
        if (tabContainer != null) {
            tabContainer.removeAllViews();
        }
        currentWebView = new NinjaWebView(appContext, false);

        for (Tab tab : TabManager.getTabList(tabType)) {
            // set the webBrowser
            ((NinjaWebView) tab).setBrowserController(this);

            // get overview tab
            View overview = tab.getAlbumView();
            // Album views can still sit in an earlier strip, and addView throws
            // IllegalStateException for a view that has a parent. removeAllViews clears that whole
            // old parent.
            ViewGroup viewGroup = (ViewGroup) overview.getParent();
            if (viewGroup != null) {
                viewGroup.removeAllViews();
            }
            tabContainer.addView(overview, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            tab.getAlbumView().setVisibility(View.VISIBLE);
            tab.pause();
        }

        if (TabManager.getTabCount(tabType) < 1 && url == null) {
            openNewTab("", prefs.getString("favoriteURL", "https://start.example/"), true, false);
        } else if (TabManager.getTabCount(tabType) >= 1) {
            boolean isCurrentTabClosed = false;
            if (BrowserFragment.currentTab != null) {
                isCurrentTabClosed = ((NinjaWebView) BrowserFragment.currentTab).getViewClean();
            }
            int currentIndex = TabManager.getTabList(tabType).indexOf(BrowserFragment.currentTab);
            // If the current tab view was cleaned, replace it with a fresh one, otherwise load the current tab
            if (isCurrentTabClosed && currentIndex >= 0) {
                // The fresh web view takes the old one's ids, type and title, so TabManager and
                // the exit records treat it as the same tab. It is restored at the old index after
                // the old view is closed and destroyed. Its cover is captured from
                // mainContentFrame as the frame looks at this moment.
                BrowserFragment.currentTab.pause();
                currentWebView.setId(((NinjaWebView) BrowserFragment.currentTab).getId());
                currentWebView.setTabType(((NinjaWebView) BrowserFragment.currentTab).getTabType());
                currentWebView.setAlbumTitle(((NinjaWebView) BrowserFragment.currentTab).getAlbumTitle());
                currentWebView.setPrvId(((NinjaWebView) BrowserFragment.currentTab).getPrvId());
                currentWebView.setSelfId(((NinjaWebView) BrowserFragment.currentTab).getSelfId());
                TabManager.closeTab(appContext, tabType, BrowserFragment.currentTab);
                ((NinjaWebView) BrowserFragment.currentTab).destroy();
                BrowserFragment.currentTab = currentWebView;
                BrowserFragment.currentTab.resume();
                BrowserFragment.currentTab.setAlbumCover(BitmapUtils.captureView(mainContentFrame,
                        thumbWidthSmall, thumbHeightSmall, Bitmap.Config.RGB_565));
                TabManager.restoreTab(appContext, tabType, BrowserFragment.currentTab, currentIndex);
            } else {
                // Otherwise the remembered index chooses the tab; a null result returns just
                // below.
                BrowserFragment.currentTab = TabManager.getTab(tabType, App.currentTabIndex);
            }

            //set webBrowser
            if (currentTab==null)
                return;
            ((NinjaWebView) BrowserFragment.currentTab).setBrowserController(this);
            ViewGroup viewGroup = (ViewGroup) ((NinjaWebView) BrowserFragment.currentTab).getParent();
            if (viewGroup != null) {
                viewGroup.removeAllViews();
            }
            // The frame holds one web view: the tab is detached from any earlier parent, the frame
            // is cleared, and the tab is added and resumed.
            mainContentFrame.removeAllViews();
            mainContentFrame.addView(((NinjaWebView) BrowserFragment.currentTab));
            BrowserFragment.currentTab.resume();
            ((NinjaWebView) BrowserFragment.currentTab).loadUrl(url);
        } else if (url != null) {
            currentWebView.setBrowserController(this);
            currentWebView.setAlbumTitle(getString(R.string.new_tab));
            BitmapUtils.initAlbum(appContext, currentWebView);
            currentWebView.loadUrl(url);
            TabManager.addTab(appContext, tabType, currentWebView);
            View view = currentWebView.getAlbumView();
            tabContainer.addView(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            BrowserFragment.currentTab = currentWebView;
            BrowserFragment.currentTab.resume();
        }
        // One animation later, switchToTab attaches the chosen tab and sets the shared index and
        // type.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                switchToTab(BrowserFragment.currentTab);
            }
        }, shortAnimTime);
    }

    /**
     * Only forwards to the outer controller, when one is set.
     */
    @Override
    public void onPageFinished() {
        if (browserController != null) {
            browserController.onPageFinished();
        }
    }

    /**
     * Looks up the bottom-bar views. Later methods null-check some of them before use.
     */
    private void bindBottomBar(@NonNull View view) {
        prevLayout = view.findViewById(R.id.rl_prv);
        backIcon = view.findViewById(R.id.iv_back);
        nextLayout = view.findViewById(R.id.rl_next);
        nextIcon = view.findViewById(R.id.iv_next);
        homeLayout = view.findViewById(R.id.rl_home);
        bookmarkLayout = view.findViewById(R.id.rl_book_mark);
        tabLayout = view.findViewById(R.id.rl_tab);
        settingLayout = view.findViewById(R.id.rl_setting);
        bottomBar = view.findViewById(R.id.bottom_bar);
        exitFullScreenIcon = view.findViewById(R.id.exit_full_screen);
        tabCountText = view.findViewById(R.id.tv_tab_count);
        incognitoTag = view.findViewById(R.id.incognito_tag);
        nightView = view.findViewById(R.id.night_view);
        webViewRoot = view.findViewById(R.id.veb_view_root);
    }

    /**
     * Reapplies the stored full-screen state, the nav icons and the night overlay.
     */
    private void restoreViewState() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(appContext);
        boolean fullScreen = sharedPreferences.getBoolean("full_screen", false);
        setFullScreen(fullScreen);
        updateNavIcons();
        updateNightView();
    }

    /**
     * Long-press menu shared by all three sections; which arguments matter depends on
     * currentAlbumTitle. History uses adapter, historyItems and position. Start sites use
     * albumItem. Bookmarks use userName, password, bookmarkId and iconCode. Edit is hidden for
     * history. The opened bookmark database is passed to the edit listener and the delete handler.
     */
    private void showContextMenu(final String title, final String url, final HistoryAdapter adapter, final List<HistoryItem> historyItems,
                                 final int position, String userName, String password, String bookmarkId, String iconCode,
                                 final AlbumItem albumItem) {

        @SuppressLint("InflateParams") final View dialogView = View.inflate(appContext, R.layout.dialog_menu_context_list, null);

        final BookMarkDatabase bookMarkDatabase = new BookMarkDatabase(appContext);
        bookMarkDatabase.open();

        LinearLayout contextList_edit = dialogView.findViewById(R.id.menu_contextList_edit);
        LinearLayout contextList_fav = dialogView.findViewById(R.id.menu_contextList_fav);
        LinearLayout contextList_sc = dialogView.findViewById(R.id.menu_contextList_sc);
        LinearLayout contextList_newTab = dialogView.findViewById(R.id.menu_contextList_newTab);
        LinearLayout contextList_newTabOpen = dialogView.findViewById(R.id.menu_contextList_newTabOpen);
        LinearLayout contextList_delete = dialogView.findViewById(R.id.menu_contextList_delete);

        if (currentAlbumTitle.equals(getString(R.string.album_title_history))) {
            contextList_edit.setVisibility(View.GONE);
        } else {
            contextList_edit.setVisibility(View.VISIBLE);
        }

        contextList_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSheet();
                AppUtils.addFavorite(appContext, url);
            }
        });

        contextList_sc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSheet();
                AppUtils.addShortcut(appContext, title, url);
            }
        });

        // Opens the entry in a background tab and leaves the current one on screen.
        contextList_newTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSheet();
                BrowserFragment.this.openNewTab(BrowserFragment.this.getString(R.string.new_tab), url, false, false);
                ToastHelper.showBottomToast(appContext, getString(R.string.toast_new_tab_successful));
            }
        });

        contextList_newTabOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSheet();
                BrowserFragment.this.openNewTab(BrowserFragment.this.getString(R.string.new_tab), url, true, false);
                onTabsChanged();
            }
        });

        contextList_edit.setOnClickListener(new EditClickListener(this, title, albumItem, userName, password, url,
                bookMarkDatabase, bookmarkId, iconCode));

        // Delete acts on the current section. History removes the row from storage and the shared
        // list, then refreshes the adapter. Start sites remove the AlbumItem and reload by
        // clicking the start button. Bookmarks delete by the numeric _id string and reload the
        // list.
        contextList_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSheet();
                if (currentAlbumTitle.equals(getString(R.string.album_title_history))) {
                    WebDataDao dao = new WebDataDao(appContext);
                    dao.setWritable(true);
                    dao.removeHistory(historyItems.get(position));
                    dao.close();
                    historyItems.remove(position);
                    adapter.notifyDataSetChanged();
                } else if (currentAlbumTitle.equals(getString(R.string.album_title_home))) {
                    WebDataDao dao = new WebDataDao(appContext);
                    dao.setWritable(true);
                    dao.removeSite(albumItem);
                    dao.close();
                    newTabButton.performClick();
                } else {
                    bookMarkDatabase.deleteBookmark(Integer.parseInt(bookmarkId));
                    loadPasswordList();
                }
            }
        });
        showSheet(dialogView);
    }

    /**
     * Returns a file named after the current time in milliseconds with ".jpg", in a fixed
     * subfolder of the public Pictures directory. mkdirs makes the folder when needed and its
     * result is not checked. The file itself is not created here.
     */
    private File createImageFile() {
        String timeStamp = Objects.toString(System.currentTimeMillis(), null);
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File dirFiles = new File(storageDir + "/FOSS_Browser_temp");
        dirFiles.mkdirs();
        String imageFileName = timeStamp + ".jpg";
        return new File(dirFiles, imageFileName);
    }

    @Override
    public void onOfflinePage() {
        try {
            // The title names the file (and its icon), so characters a file name cannot hold go.
            String name = Objects.toString(currentWebView.getTitle(), "").replaceAll("[\\\\/:*?\"<>|\\r\\n]+", "_").trim();
            // A run of such characters becomes one underscore, so title "A/B: C?" becomes "A_B_
            // C_". A name that is empty after trim falls back to one made from the URL.
            if (name.isEmpty()) {
                name = AppUtils.generateFileName(currentWebView.getUrl());
            }
            // The archive goes into App.offlinePath as name plus ".mht", and the favicon is cached
            // under the same name, so one name finds both. Any failure shows the failure toast.
            File offlineFile = new File(App.offlinePath, name + ".mht");
            currentWebView.saveWebArchive(offlineFile.getAbsolutePath());
            FaviconCache.saveFavicon(currentWebView.getFavicon(), name);
            Toast.makeText(getContext(), R.string.save_offline_success, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getContext(), R.string.save_offline_fail, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shares "title link: url", followed by a line with the share_app_link text and this app's
     * package name. Does nothing without a web view.
     */
    @Override
    public void onShare() {
        if (currentWebView != null) {
            String url = currentWebView.getUrl();
            String title = currentWebView.getTitle() + " link: " + url;
            String appLink = getResources().getString(R.string.share_app_link)
                    + getActivity().getPackageName();
            BrowserUtils.shareText(getActivity(), getResources().getString(R.string.app_name), title + "\n" + appLink);
        }
    }

    /**
     * Sets pdf_create and pdf_share for onResume, records the expected PDF path in Downloads under
     * a name made from the URL, and starts a print job with the web view's adapter. The job name
     * is the file name with ".pdf" removed. An exception clears pdf_create, so onResume ignores
     * the attempt.
     */
    private void printPage(boolean isShare) {
        try {
            prefs.edit().putBoolean("pdf_create", true).commit();
            if (isShare) {
                prefs.edit().putBoolean("pdf_share", true).commit();
            } else {
                prefs.edit().putBoolean("pdf_share", false).commit();
            }
            String title = AppUtils.generateFileName(currentWebView.getUrl());

            File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            File file = new File(path, title + ".pdf"); // PDF file name
            prefs.edit().putString("pdf_path", file.getPath()).apply();

            PrintManager printManager = (PrintManager) getContext().getSystemService(Context.PRINT_SERVICE);
            PrintDocumentAdapter printAdapter = currentWebView.createPrintDocumentAdapter(title);
            Objects.requireNonNull(printManager).print(file.getName().replace(".pdf", ""), printAdapter,
                    new PrintAttributes.Builder().build());
        } catch (Exception e) {
            prefs.edit().putBoolean("pdf_create", false).commit();
            e.printStackTrace();
        }
    }

    private boolean isBlankPage() {
        WebView webView = (NinjaWebView) BrowserFragment.currentTab;
        String title = webView.getTitle();
        String url = webView.getUrl();
        return title == null || title.isEmpty() || url == null || url.isEmpty() || url.startsWith("about:") ||
                url.startsWith("mailto:") || url.startsWith("intent://");
    }

    private void resizeActiveDialog() {
        if (activeDialog != null && activeDialog.isShowing()) {
            activeDialog.setWidth();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        resizeActiveDialog();
    }

    /**
     * Fills the shared list with bookmarks. Filter "00" queries every row; any other code selects
     * rows whose pass_creation equals it. The adapter binds only pass_title, and getView adds the
     * icon from pass_creation. Clicks read pass_content as the URL, pass_icon and pass_attachment
     * as the encrypted user name and password, and _id as the bookmark id.
     */
    private void loadPasswordList() {

        final BookMarkDatabase bookmarkDb = new BookMarkDatabase(appContext);
        bookmarkDb.open();

        Cursor cursor;
        int[] to;
        String[] from;

        to = new int[]{R.id.record_item_title};
        from = new String[]{"pass_title"};
        String passBY = prefs.getString("filter_passBY", "00");
        Objects.requireNonNull(passBY);

        if ((passBY).equals("00")) {
            cursor = bookmarkDb.queryAll(hostActivity, null);
        } else {
            cursor = bookmarkDb.queryFiltered(passBY, "pass_creation");
        }

        SimpleCursorAdapter adapter = new SimpleCursorAdapter(appContext, R.layout.list_item_bookmark, cursor, from, to, 0) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                // CursorAdapter.getItem moves the shared cursor to this position and returns it,
                // so the column read below belongs to the row being drawn.
                Cursor cursor = (Cursor) bookmarkList.getItemAtPosition(position);
                String iconCode = cursor.getString(cursor.getColumnIndexOrThrow("pass_creation"));
                view = super.getView(position, view, parent);
                ImageView icon = view.findViewById(R.id.ib_icon);
                AppUtils.setIcon(hostActivity, iconCode, "pass_creation", icon);
                return view;
            }
        };
        bookmarkList.setAdapter(adapter);
        bookmarkList.setOnItemClickListener((parent, view, position, id) -> onPasswordItemClick(cursor, parent, view, position, id));
        bookmarkList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Cursor cursor = (Cursor) bookmarkList.getItemAtPosition(position);
                String bookmarkId = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                String title = cursor.getString(cursor.getColumnIndexOrThrow("pass_title"));
                String url = cursor.getString(cursor.getColumnIndexOrThrow("pass_content"));
                String userName = cursor.getString(cursor.getColumnIndexOrThrow("pass_icon"));
                String password = cursor.getString(cursor.getColumnIndexOrThrow("pass_attachment"));
                String iconCode = cursor.getString(cursor.getColumnIndexOrThrow("pass_creation"));
                BrowserFragment.this.showContextMenu(title, url, null, null, 0, userName, password, bookmarkId, iconCode, null);
                return true;
            }
        });

    }

    /**
     * Moves the cursor to the tapped row, loads its URL in the current tab, posts the copy
     * notification for its credentials and closes the overview.
     */
    private void onPasswordItemClick(Cursor cursor, AdapterView<?> parent, View view, int position, long id) {
        cursor.moveToPosition(position);
        String url = cursor.getString(cursor.getColumnIndexOrThrow("pass_content"));
        String userName = cursor.getString(cursor.getColumnIndexOrThrow("pass_icon"));
        String password = cursor.getString(cursor.getColumnIndexOrThrow("pass_attachment"));
        loadUrl(url);
        showCopyNotification(userName, password);
        onTabsChanged();
    }

    /**
     * First clicks the bookmark button, which shows the list unfiltered. Then offers up to eleven
     * colour entries. Each title comes from icon_NN, defaulting to a colour name, and an entry is
     * listed only while filter_NN is true (the default). A tap stores the entry's code as
     * filter_passBY and reloads the list; a long press renames the entry.
     */
    private void showIconFilterDialog() {
        bookmarkButton.performClick();
        View filterView = View.inflate(appContext, R.layout.dialog_edit_icon, null);
        GridView grid = filterView.findViewById(R.id.grid_filter);
        AppEntry entry01 = new AppEntry(prefs.getString("icon_01", getResources().getString(R.string.color_red)),
                "icon_01", getResources().getDrawable(R.drawable.circle_red), "01");
        AppEntry entry02 = new AppEntry(prefs.getString("icon_02", getResources().getString(R.string.color_pink)),
                "icon_02", getResources().getDrawable(R.drawable.circle_pink), "02");
        AppEntry entry03 = new AppEntry(prefs.getString("icon_03", getResources().getString(R.string.color_purple)),
                "icon_03", getResources().getDrawable(R.drawable.circle_purple), "03");
        AppEntry entry04 = new AppEntry(prefs.getString("icon_04", getResources().getString(R.string.color_blue)),
                "icon_04", getResources().getDrawable(R.drawable.circle_blue), "04");
        AppEntry entry05 = new AppEntry(prefs.getString("icon_05", getResources().getString(R.string.color_teal)),
                "icon_05", getResources().getDrawable(R.drawable.circle_teal), "05");
        AppEntry entry06 = new AppEntry(prefs.getString("icon_06", getResources().getString(R.string.color_green)),
                "icon_06", getResources().getDrawable(R.drawable.circle_green), "06");
        AppEntry entry07 = new AppEntry(prefs.getString("icon_07", getResources().getString(R.string.color_lime)),
                "icon_07", getResources().getDrawable(R.drawable.circle_lime), "07");
        AppEntry entry08 = new AppEntry(prefs.getString("icon_08", getResources().getString(R.string.color_yellow)),
                "icon_08", getResources().getDrawable(R.drawable.circle_yellow), "08");
        AppEntry entry09 = new AppEntry(prefs.getString("icon_09", getResources().getString(R.string.color_orange)),
                "icon_09", getResources().getDrawable(R.drawable.circle_orange), "09");
        AppEntry entry10 = new AppEntry(prefs.getString("icon_10", getResources().getString(R.string.color_brown)),
                "icon_10", getResources().getDrawable(R.drawable.circle_brown), "10");
        AppEntry entry11 = new AppEntry(prefs.getString("icon_11", getResources().getString(R.string.color_grey)),
                "icon_11", getResources().getDrawable(R.drawable.circle_grey), "11");
        final List<AppEntry> entries = new LinkedList<>();
        if (prefs.getBoolean("filter_01", true)) {
            // Adding at index size() appends, so the entries keep their 01 to 11 order, with
            // disabled ones skipped.
            entries.add(entries.size(), entry01);
        }
        if (prefs.getBoolean("filter_02", true)) {
            entries.add(entries.size(), entry02);
        }
        if (prefs.getBoolean("filter_03", true)) {
            entries.add(entries.size(), entry03);
        }
        if (prefs.getBoolean("filter_04", true)) {
            entries.add(entries.size(), entry04);
        }
        if (prefs.getBoolean("filter_05", true)) {
            entries.add(entries.size(), entry05);
        }
        if (prefs.getBoolean("filter_06", true)) {
            entries.add(entries.size(), entry06);
        }
        if (prefs.getBoolean("filter_07", true)) {
            entries.add(entries.size(), entry07);
        }
        if (prefs.getBoolean("filter_08", true)) {
            entries.add(entries.size(), entry08);
        }
        if (prefs.getBoolean("filter_09", true)) {
            entries.add(entries.size(), entry09);
        }
        if (prefs.getBoolean("filter_10", true)) {
            entries.add(entries.size(), entry10);
        }
        if (prefs.getBoolean("filter_11", true)) {
            entries.add(entries.size(), entry11);
        }
        BaseAdapter adapter = new IconAdapter(appContext, entries);
        grid.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideSheet();
                prefs.edit().putString("filter_passBY", entries.get(position).getPackageName()).apply();
                loadPasswordList();
            }
        });
        grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                editIconTitle(entries.get(position).getTitle(), entries.get(position).getSubtitle());
                return true;
            }
        });
        showSheet(filterView);
    }

    /**
     * Edits a filter entry's title stored under key. An entry that is empty after trim only shows
     * a toast and keeps the sheet open. A non-empty one is saved and the filter dialog reopens,
     * rebuilding its entries from preferences so the new title shows. Cancel hides the keyboard
     * and the sheet.
     */
    private void editIconTitle(String title, final String key) {
        View dialogView = View.inflate(appContext, R.layout.dialog_edit_title, null);
        final EditText editTitle = dialogView.findViewById(R.id.dialog_edit);
        editTitle.setHint(R.string.dialog_title_hint);
        editTitle.setText(title);
        Button action_ok = dialogView.findViewById(R.id.action_ok);
        action_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = editTitle.getText().toString().trim();
                if (text.isEmpty()) {
                    ToastHelper.showBottomToast(appContext, getString(R.string.toast_input_empty));
                } else {
                    prefs.edit().putString(key, text).apply();
                    showIconFilterDialog();
                }
            }
        });
        Button action_cancel = dialogView.findViewById(R.id.action_cancel);
        action_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(editTitle);
                hideSheet();
            }
        });
        showSheet(dialogView);
    }

    /**
     * Decrypts both credentials and posts a notification with two actions, one copying the user
     * name and one the password to the clipboard. Earlier receivers are unregistered first, so
     * only the newest pair answers. Any failure, including a null key reader, shows an error
     * toast.
     */
    private void showCopyNotification(String encryptedUserName, String encryptedPassword) {
        try {
            final String userName = savedKeyReader.decrypt(encryptedUserName);
            final String password = savedKeyReader.decrypt(encryptedPassword);
            final ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            unregisterCopyReceivers();
            userNameReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    ClipData clip = ClipData.newPlainText("text", userName);
                    clipboard.setPrimaryClip(clip);
                    ToastHelper.showBottomToastRes(context, R.string.toast_copy_successful);
                }
            };
            passwordReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    ClipData clip = ClipData.newPlainText("text", password);
                    clipboard.setPrimaryClip(clip);
                    ToastHelper.showBottomToastRes(context, R.string.toast_copy_successful);
                }
            };
            IntentFilter userNameFilter = new IntentFilter("unCopy");
            ContextCompat.registerReceiver(getActivity(), userNameReceiver, userNameFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
            // Each action broadcast is limited to this package, so it matches the not-exported
            // receiver registered just above.
            Intent userNameIntent = new Intent("unCopy").setPackage(appContext.getPackageName());
            // FLAG_CANCEL_CURRENT | FLAG_IMMUTABLE
            PendingIntent userNamePending = PendingIntent.getBroadcast(appContext, 0, userNameIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            IntentFilter passwordFilter = new IntentFilter("pwCopy");
            ContextCompat.registerReceiver(getActivity(), passwordReceiver, passwordFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
            Intent passwordIntent = new Intent("pwCopy").setPackage(appContext.getPackageName());
            // Request codes 0 and 1 keep the two PendingIntents apart. FLAG_CANCEL_CURRENT
            // replaces one left over from an earlier notification, so stale actions stop working.
            PendingIntent passwordPending = PendingIntent.getBroadcast(appContext, 1, passwordIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            NotificationManager channelManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder;
            // From API 26 (O) a channel is required, and creating it again with the same id only
            // updates it. Older versions use the builder without a channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelName = getString(R.string.app_name);
                channelManager.createNotificationChannel(new NotificationChannel("browser_not", channelName, NotificationManager.IMPORTANCE_HIGH));
                builder = new NotificationCompat.Builder(appContext, "browser_not");
            } else {
                builder = new NotificationCompat.Builder(appContext);
            }
            NotificationCompat.Action userNameAction = new NotificationCompat.Action.Builder(R.drawable.icon_earth,
                    getString(R.string.toast_titleConfirm_pasteUN), userNamePending).build();
            NotificationCompat.Action passwordAction = new NotificationCompat.Action.Builder(R.drawable.icon_earth,
                    getString(R.string.toast_titleConfirm_pastePW), passwordPending).build();
            Notification notification = builder.setCategory("msg").setSmallIcon(R.drawable.ic_notification_ninja)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(getString(R.string.toast_titleConfirm_paste))
                    .setColor(ContextCompat.getColor(appContext, R.color.colorAccent)).setAutoCancel(true).setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setVibrate(new long[0]).addAction(userNameAction).addAction(passwordAction).build();
            NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
            // Id 0 makes each new notification replace the previous one. Nothing is posted when
            // both values are empty.
            if (userName.length() > 0 || password.length() > 0) {
                notificationManager.notify(0, notification);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.showBottomToastRes(appContext, R.string.toast_error);
        }
    }

    /**
     * Stores the link and its kind before the context check, since the popup callbacks read those
     * fields. Share checks isBlankPage on the current page, not on the link. Save image works only
     * for kind 1. Both open-in-tab actions pass isBackTab true, so going back from the new tab can
     * return here.
     */
    private void showLinkMenu(String url, int type) {
        currentUrl = url;
        linkType = type;
        if (appContext == null) {
            return;
        }
        LinkMenuPopup linkMenuPopup = new LinkMenuPopup(appContext, linkType, new LinkMenuListener() {
            @Override
            public void onShareLink() {
                if (isBlankPage()) {
                    ToastHelper.showBottomToast(appContext, getString(R.string.toast_share_failed));
                } else {
                    ServiceUtils.share(appContext, appContext.getResources().getString(R.string.app_name), currentUrl);
                }
            }

            @Override
            public void onSaveImage() {
                if (linkType == 1) {
                    BrowserUtils.showRenameDialog(getActivity(), currentUrl);
                }
            }

            @Override
            public void onOpenInBackground() {
                openNewTab(getString(R.string.new_tab), currentUrl, false, true);
                ToastHelper.showBottomToast(appContext, getString(R.string.toast_new_tab_successful));
                updateTabCount();
            }

            @Override
            public void onOpenInNewTab() {
                openNewTab(getString(R.string.new_tab), currentUrl, true, true);
                updateTabCount();
            }

            @Override
            public void onCopyLink() {
                BrowserUtils.copyToClipboard(appContext, currentUrl,
                        appContext.getResources().getString(R.string.copy_link_success));
            }
        });
        linkMenuPopup.setAlphaListener(this);
        // Anchored on the current web view, which must be non-null at this point.
        linkMenuPopup.showAtAnchor(currentWebView);
    }

    private void setupHandler() {
        handler = new Handler();
    }

    private void openOverviewSheetDelayed() {
        overviewBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * The popup is created on first use and reused. requireContext throws when detached, which is
     * caught and printed; showToolPopup below does the same.
     */
    private void showTextSizePopup() {
        try {
            if (textSizePopup == null) {
                textSizePopup = new TextSizePopup(requireContext(), this);
                textSizePopup.setAlphaListener(this);
            }
            textSizePopup.showAtAnchor(settingLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showToolPopup() {
        try {
            if (toolPopup == null) {
                toolPopup = new ToolPopup(requireContext(), this);
            }
            toolPopup.setAlphaListener(this);
            toolPopup.showAtAnchor(settingLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismissMenuPopups() {
        if (mainMenuPopup != null) {
            mainMenuPopup.hidePopup();
        }
        if (toolPopup != null) {
            toolPopup.hidePopup();
        }
        if (textSizePopup != null) {
            textSizePopup.hidePopup();
        }
    }

    private AdBlockWhitelistStore getAdBlockHelper() {
        return adBlockHelper;
    }

    private CookieWhitelistStore getCookieHelper() {
        return cookieHelper;
    }

    private JavascriptWhitelist getJavascriptHelper() {
        return javascriptHelper;
    }

    /**
     * Optional outer controller. Most BrowserController callbacks here forward to it first, then
     * do this fragment's own work.
     */
    public void setBrowserController(BrowserController controller) {
        this.browserController = controller;
    }

    /**
     * Toggles night mode and broadcasts change_skin and a popup refresh at once. After 100 ms it
     * reapplies the theme and refreshes the popups again, but only while still attached.
     */
    @Override
    public void onNightMode() {
        BrowserUtils.toggleNightMode(appContext);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    ((BrowserActivity2)getActivity()).applyTheme(tabType);
                    appContext.sendBroadcast(new Intent("web.fast.browser.explore.main_page_notify_bottom_popu").setPackage(appContext.getPackageName()));
                }
            }
        }, 100L);
        appContext.sendBroadcast(new Intent("web.fast.browser.explore.change_skin").setPackage(appContext.getPackageName()));
        appContext.sendBroadcast(new Intent("web.fast.browser.explore.main_page_notify_bottom_popu").setPackage(appContext.getPackageName()));
    }

    @Override
    public void onBookmarks() {
        BrowserUtils.openBookmarks(getActivity(), tabType);
    }

    @Override
    public void onTheme() {
        BrowserUtils.openSkinSettings(getActivity());
    }

    @Override
    public void onDownloads() {
        BrowserUtils.openDownloads(getActivity());
    }

    @Override
    public void onSettings() {
        BrowserUtils.openSettings(getActivity());
    }

    @Override
    public void onAdBlockChanged() {
        // Toggled through BrowserUtils; the broadcast makes any open popup re-read its switches.
        BrowserUtils.toggleAdBlock(appContext);
        appContext.sendBroadcast(new Intent("web.fast.browser.explore.main_page_notify_bottom_popu").setPackage(appContext.getPackageName()));
    }

    @Override
    public void onFullScreenChanged(boolean fullScreen) {
        setFullScreen(fullScreen);
    }

    @Override
    public void onTextSize() {
        // Both popups open 500 ms later on the fragment's handler, after the current popup
        // callback has returned.
        handler.postDelayed(() -> showTextSizePopup(), 500L);
    }

    @Override
    public void onTools() {
        handler.postDelayed(() -> showToolPopup(), 500L);
    }

    @Override
    public void onExit() {
        try {
            appContext.sendBroadcast(new Intent("web.fast.browser.explore.web_view_exit").setPackage(appContext.getPackageName()));
        } catch (Exception e) {
           e.printStackTrace();
        }
    }

    /**
     * Takes over the page's full-screen view; a second request while one is shown is told to hide
     * at once. The view is wrapped in a FullScreenContainer on the window's decor view, kept
     * awake, made immersive and forced to landscape, and the previous orientation is saved. When
     * the focused child is a VideoView, the end of playback calls hideCustomView.
     */
    @Override
    public void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        if (browserController != null) {
            browserController.showCustomView(view, callback);
        }
        if (view == null) {
            return;
        }
        if (customView != null && callback != null) {
            callback.onCustomViewHidden();
            return;
        }
        customView = view;
        fullScreenRequestedOrientation = getActivity().getRequestedOrientation();
        fullScreenContainer = new FullScreenContainer(appContext);
        fullScreenContainer.addView(customView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        FrameLayout decor = (FrameLayout) getActivity().getWindow().getDecorView();
        decor.addView(fullScreenContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        customView.setKeepScreenOn(true);
        setImmersiveMode(true);
        if (view instanceof FrameLayout) {
            FrameLayout frameLayout = (FrameLayout) view;
            if (frameLayout.getFocusedChild() instanceof VideoView) {
                customVideoView = (VideoView) frameLayout.getFocusedChild();
                customVideoView.setOnErrorListener(new MediaCompletionListener());
                customVideoView.setOnCompletionListener(new MediaCompletionListener());
            }
        }
        customViewCallback = callback;
        try {
            // A failure to force landscape is ignored and the view stays full screen.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } catch (Exception e) {
        }
    }

    /**
     * Back order: close the overview, leave full screen if it is showing, go back in page history,
     * close the tab and return to its previous tab, or else open home. Returns true except on the
     * full-screen path, which returns hideCustomView's result.
     */
    public boolean goBackOrClose() {
        onTabsChanged();
        if (fullScreenContainer != null || customView != null || customVideoView != null) {
            return hideCustomView();
        }
        if (currentWebView.canGoBack()) {
            currentWebView.goBack();
        } else if (currentWebView.canBackToPrvTab()) {
            closeTabBackToPrevious(BrowserFragment.currentTab);
            updateTabCount();
        } else {
            openHomePage(false);
        }
        updateNavIcons();
        return true;
    }

    /**
     * Forward order: close the overview, leave full screen if it is showing, otherwise go forward
     * when the history allows it.
     */
    public boolean goForward() {
        onTabsChanged();
        if (fullScreenContainer != null || customView != null || customVideoView != null) {
            return hideCustomView();
        }
        if (currentWebView.canGoForward()) {
            currentWebView.goForward();
        }
        updateNavIcons();
        return true;
    }

    /**
     * Undoes showCustomView in reverse: removes the container, ends keep-awake and immersive mode,
     * releases the VideoView, tells the page once, and restores orientation and theme. Returns
     * false when nothing is shown or there is no current tab.
     */
    @Override
    public boolean hideCustomView() {
        if (browserController != null) {
            browserController.hideCustomView();
        }
        if (customView == null || customViewCallback == null || currentTab == null) {
            return false;
        }
        FrameLayout decor = (FrameLayout) requireActivity().getWindow().getDecorView();
        decor.removeView(fullScreenContainer);
        customView.setKeepScreenOn(false);
        setImmersiveMode(false);
        fullScreenContainer = null;
        customView = null;
        if (customVideoView != null) {
            customVideoView.setOnErrorListener(null);
            customVideoView.setOnCompletionListener(null);
            customVideoView.stopPlayback();
            customVideoView = null;
        }
        customViewCallback.onCustomViewHidden();
        customViewCallback = null;
        try {
            getActivity().setRequestedOrientation(fullScreenRequestedOrientation);
            ((BrowserActivity2)getActivity()).applyTheme(tabType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void onNavigationChanged() {
        updateNavIcons();
        if (browserController != null) {
            browserController.onNavigationChanged();
        }
    }

    /**
     * The forward icon greys out according to canGoForward. The back icon never changes, because
     * goBackOrClose always has an action to take.
     */
    private void updateNavIcons() {
        if (currentWebView == null || nextIcon == null || appContext == null) {
            return;
        }
        nextIcon.setImageDrawable(ColorCompat.getDrawable(appContext, currentWebView.canGoForward() ? R.drawable.home_ic_back_2 : R.drawable.home_ic_back_2_no));
        backIcon.setImageDrawable(ColorCompat.getDrawable(appContext, R.drawable.home_ic_back));
    }

    /**
     * Also cancels the overview sheet, so calling this after loading from the overview closes it.
     */
    @Override
    public void onTabsChanged() {
        if (browserController != null) {
            browserController.onTabsChanged();
        }
        if (overviewSheet != null) {
            overviewSheet.cancel();
        }
    }

    /**
     * Moves the current tab between the normal and incognito lists; normalMode true means normal.
     * The tab leaves the old list (a normal tab's exit record is deleted), is retyped and added to
     * the new list, and the index is recomputed. Entering normal saves the exit state and adds the
     * URL to history if absent. Entering incognito stores the exit index and removes that URL from
     * history. The theme and tab count are then refreshed.
     */
    @Override
    public void onSaveHistoryChanged(boolean normalMode) {
        try {
            Intent intent = new Intent("web.fast.browser.explore.main_page_notify_bottom_popu");
            getActivity().sendBroadcast(intent.setPackage(getActivity().getPackageName()));
            TabManager.removeTab(appContext, tabType, BrowserFragment.currentTab);
            if (tabType == TabManagerActivity.normalTabType) {
                saveCurrentTab();
            }
            tabType = normalMode ? TabManagerActivity.normalTabType : TabManagerActivity.incognitoTabType;
            MainActivity.currentTabType = tabType;
            BrowserFragment.currentTab.setTabType(tabType);
            TabManager.addTab(appContext, tabType, BrowserFragment.currentTab);
            App.currentTabIndex = TabManager.indexOfTab(tabType, BrowserFragment.currentTab);
            WebDataDao dao = new WebDataDao(appContext);
            dao.setWritable(true);
            if (tabType == TabManagerActivity.normalTabType) {
                saveTabState(); // save current tab state
                if (!dao.hasHistory(currentWebView.getUrl())) {
                    dao.addHistory(new HistoryItem(currentWebView.getTitle(), currentWebView.getUrl(), System.currentTimeMillis()));
                }
            } else {
                PreferenceManager.getDefaultSharedPreferences(appContext)
                        .edit().putInt("exit_current_index", BrowserFragment.currentTab.getTabId()).commit();
                if (dao.hasHistory(currentWebView.getUrl())) {
                    dao.removeHistoryByUrl(currentWebView.getUrl());
                }
            }
            dao.close();

            if (getActivity() != null) {
              ((BrowserActivity2)getActivity()).applyTheme(tabType);
            }

            updateTabCount();
        } catch (Exception e) {
           e.printStackTrace();
        }
    }

    /**
     * Broadcasts the new mode as web_ua so the popups update, shows a toast, then switches the
     * user agent and reloads.
     */
    @Override
    public void onDesktopModeChanged(boolean webMode) {
        try {
            Intent intent = new Intent("web.fast.browser.explore.main_page_notify_bottom_popu");
            intent.putExtra("web_ua", webMode);
            getActivity().sendBroadcast(intent.setPackage(getActivity().getPackageName()));
            Toast.makeText(getContext(), webMode ? R.string.open_web_mode_success : R.string.close_web_mode_success, Toast.LENGTH_SHORT).show();
            if (currentWebView != null) {
                Log.e("webMode", "webMode:" + webMode);
                currentWebView.setUserAgent(webMode);
                currentWebView.reload();
            }
        } catch (Exception e) {
           e.printStackTrace();
        }
    }

    /**
     * Ignores showImages and reads sp_images instead; images are blocked while it is off.
     * clearCache(true) also clears disk files, so the reload fetches the images again.
     */
    @Override
    public void onImagesChanged(boolean showImages) {
        if (currentWebView != null) {
            currentWebView.getSettings().setBlockNetworkImage(!prefs.getBoolean(appContext.getString(R.string.sp_images), true));
            currentWebView.clearCache(true);
            currentWebView.reload();
        }
    }

    @Override
    public void onPageSearch() {
        try {
            ((BrowserActivity2)getActivity()).setSearchPanelVisible(true);
        } catch (Exception e) {
           e.printStackTrace();
        }
    }

    @Override
    public void onDownloadRequested(String url) {
        if (browserController != null) {
            browserController.onDownloadRequested(url);
        }
    }

    /**
     * A given URL opens the link menu as kind 0. Without one, an image or anchor hit-test result
     * opens it as kind 1 with the hit's extra. Any exception is dropped.
     */
    @Override
    public void onLinkLongPressed(String url) {
        try {
            if (browserController != null) {
                browserController.onLinkLongPressed(url);
            }
            WebView.HitTestResult result = currentWebView.getHitTestResult();
            if (url != null) {
                showLinkMenu(url, 0);
            } else if (result.getType() == WebView.HitTestResult.IMAGE_TYPE
                    || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE
                    || result.getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE) {
                showLinkMenu(result.getExtra(), 1);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Answers any earlier pending request with null, then builds a chooser for GET_CONTENT of any
     * type. A camera capture is added as an extra option when a camera app exists and a target
     * file could be made. Request code 1 is matched in onActivityResult.
     */
    @Override
    public void showFileChooser(ValueCallback<Uri[]> filePathCallback) {
        if (browserController != null) {
            browserController.showFileChooser(filePathCallback);
        }
        if (fileUploadCallback != null) {
            fileUploadCallback.onReceiveValue(null);
        }
        fileUploadCallback = filePathCallback;
        Intent takePictureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        if (takePictureIntent.resolveActivity(getContext().getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
                takePictureIntent.putExtra("PhotoPath", cameraImagePath);
            } catch (Exception e) {
                Log.e(TAG, "Unable to create Image File", e);
            }
            if (photoFile != null) {
                // Stored with the "file:" prefix so that Uri.parse in onActivityResult yields a
                // file URI for the page.
                cameraImagePath = "file:" + photoFile.getAbsolutePath();
                takePictureIntent.putExtra("output", Uri.fromFile(photoFile));
            } else {
                takePictureIntent = null;
            }
        }
        Intent contentSelectionIntent = new Intent("android.intent.action.GET_CONTENT");
        contentSelectionIntent.addCategory("android.intent.category.OPENABLE");
        contentSelectionIntent.setType("*/*");
        Intent[] intentArray = takePictureIntent != null ? new Intent[]{takePictureIntent} : new Intent[0];
        Intent chooserIntent = new Intent("android.intent.action.CHOOSER");
        chooserIntent.putExtra("android.intent.extra.INTENT", contentSelectionIntent);
        chooserIntent.putExtra("android.intent.extra.TITLE", "Image Chooser");
        chooserIntent.putExtra("android.intent.extra.INITIAL_INTENTS", intentArray);
        startActivityForResult(chooserIntent, 1);
    }

    @Override
    public void onSavePdf() {
        printPage(false);
    }

    /**
     * Lets WebView draw the whole document rather than only the visible part, which full-page
     * capture relies on.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            WebView.enableSlowWholeDocumentDraw();
        } catch (Exception e) {
           e.printStackTrace();
        }
    }

    /**
     * A RESULT_OK with no data intent means the camera wrote to cameraImagePath; one with data
     * returns the data's URI string. A cancel, or data without a string, returns null. The
     * callback gets exactly one value and is cleared; other request codes go to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && fileUploadCallback != null) {
            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    if (cameraImagePath != null) {
                        results = new Uri[]{Uri.parse(cameraImagePath)};
                    }
                } else {
                    String dataString = data.getDataString();
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }
            fileUploadCallback.onReceiveValue(results);
            fileUploadCallback = null;
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Every menu click first re-reads the current tab's title and URL into linkTitle and linkUrl.
     * A null title makes trim throw, which is printed and leaves the earlier values. Rows are
     * LinearLayouts and close the sheet; the four top buttons are ImageButtons and keep it open so
     * the row group can change.
     */
    @Override
    public void onClick(View view) {
        WebDataDao dao = new WebDataDao(appContext);
        currentWebView = (NinjaWebView) currentTab;
        try {
            linkTitle = currentWebView.getTitle().trim();
            linkUrl = currentWebView.getUrl().trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (view instanceof LinearLayout) {
            hideSheet(); // a row of the page menu
        }
        switch (view.getId()) {
            case R.id.contextLink_saveAs:
                printPage(false);
                break;
            // Each top button shows one group and underlines itself. More shows settings, site
            // search, help and downloads. Save shows screenshot, bookmark, save as and start site.
            // Share shows screenshot, link, PDF and open with. Tab shows new tab, close, preview
            // and quit.
            case R.id.floatButton_more:
                menuNewTabOpen.setVisibility(View.GONE);
                menuCloseTab.setVisibility(View.GONE);
                menuTabPreview.setVisibility(View.GONE);
                menuQuit.setVisibility(View.GONE);
                menuShareScreenshot.setVisibility(View.GONE);
                menuShareLink.setVisibility(View.GONE);
                menuSharePdf.setVisibility(View.GONE);
                menuOpenWith.setVisibility(View.GONE);
                menuSaveScreenshot.setVisibility(View.GONE);
                menuSaveBookmark.setVisibility(View.GONE);
                menuSaveAs.setVisibility(View.GONE);
                menuSaveStart.setVisibility(View.GONE);
                floatTabView.setVisibility(View.INVISIBLE);
                floatSaveView.setVisibility(View.INVISIBLE);
                floatShareView.setVisibility(View.INVISIBLE);
                floatMoreView.setVisibility(View.VISIBLE);
                menuSettings.setVisibility(View.VISIBLE);
                menuSearchSite.setVisibility(View.VISIBLE);
                menuHelp.setVisibility(View.VISIBLE);
                menuDownload.setVisibility(View.VISIBLE);
                break;
            case R.id.floatButton_save:
                menuNewTabOpen.setVisibility(View.GONE);
                menuCloseTab.setVisibility(View.GONE);
                menuTabPreview.setVisibility(View.GONE);
                menuQuit.setVisibility(View.GONE);
                menuShareScreenshot.setVisibility(View.GONE);
                menuShareLink.setVisibility(View.GONE);
                menuSharePdf.setVisibility(View.GONE);
                menuOpenWith.setVisibility(View.GONE);
                menuSaveScreenshot.setVisibility(View.VISIBLE);
                menuSaveBookmark.setVisibility(View.VISIBLE);
                menuSaveAs.setVisibility(View.VISIBLE);
                menuSaveStart.setVisibility(View.VISIBLE);
                menuSearchSite.setVisibility(View.GONE);
                menuHelp.setVisibility(View.GONE);
                floatTabView.setVisibility(View.INVISIBLE);
                floatSaveView.setVisibility(View.VISIBLE);
                floatShareView.setVisibility(View.INVISIBLE);
                floatMoreView.setVisibility(View.INVISIBLE);
                menuSettings.setVisibility(View.GONE);
                menuDownload.setVisibility(View.GONE);
                break;
            case R.id.floatButton_share:
                menuNewTabOpen.setVisibility(View.GONE);
                menuCloseTab.setVisibility(View.GONE);
                menuTabPreview.setVisibility(View.GONE);
                menuQuit.setVisibility(View.GONE);
                menuShareScreenshot.setVisibility(View.VISIBLE);
                menuShareLink.setVisibility(View.VISIBLE);
                menuSharePdf.setVisibility(View.VISIBLE);
                menuOpenWith.setVisibility(View.VISIBLE);
                menuSaveScreenshot.setVisibility(View.GONE);
                menuSaveBookmark.setVisibility(View.GONE);
                menuSaveAs.setVisibility(View.GONE);
                menuSaveStart.setVisibility(View.GONE);
                floatTabView.setVisibility(View.INVISIBLE);
                floatSaveView.setVisibility(View.INVISIBLE);
                floatShareView.setVisibility(View.VISIBLE);
                floatMoreView.setVisibility(View.INVISIBLE);
                menuSearchSite.setVisibility(View.GONE);
                menuHelp.setVisibility(View.GONE);
                menuSettings.setVisibility(View.GONE);
                menuDownload.setVisibility(View.GONE);
                break;
            case R.id.floatButton_tab:
                menuNewTabOpen.setVisibility(View.VISIBLE);
                menuCloseTab.setVisibility(View.VISIBLE);
                menuTabPreview.setVisibility(View.VISIBLE);
                menuQuit.setVisibility(View.VISIBLE);
                menuShareScreenshot.setVisibility(View.GONE);
                menuShareLink.setVisibility(View.GONE);
                menuSharePdf.setVisibility(View.GONE);
                menuOpenWith.setVisibility(View.GONE);
                menuSaveScreenshot.setVisibility(View.GONE);
                menuSaveBookmark.setVisibility(View.GONE);
                menuSaveAs.setVisibility(View.GONE);
                menuSaveStart.setVisibility(View.GONE);
                floatTabView.setVisibility(View.VISIBLE);
                floatSaveView.setVisibility(View.INVISIBLE);
                floatShareView.setVisibility(View.INVISIBLE);
                floatMoreView.setVisibility(View.INVISIBLE);
                menuSearchSite.setVisibility(View.GONE);
                menuHelp.setVisibility(View.GONE);
                menuSettings.setVisibility(View.GONE);
                menuDownload.setVisibility(View.GONE);
                break;
            case R.id.menu_closeTab:
                closeTab(currentTab);
                break;
            // The plus button in the overview strip closes the overview, then opens and shows a
            // tab on favoriteURL.
            case R.id.tab_plus:
                onTabsChanged();
                openNewTab(getString(R.string.new_tab), prefs.getString("favoriteURL", "https://start.example/"), true, false);
                break;
            case R.id.menu_download:
                startActivity(new Intent("android.intent.action.VIEW_DOWNLOADS"));
                break;
            case R.id.menu_help:
                AppUtils.openHelp(appContext);
                break;
            case R.id.menu_newTabOpen:
                onTabsChanged();
                openNewTab(getString(R.string.new_tab), prefs.getString("favoriteURL", "https://start.example/"), true, false);
                break;
            case R.id.menu_openWith: {
                Intent share = new Intent(Intent.ACTION_VIEW);
                share.setData(Uri.parse(linkUrl));
                startActivity(Intent.createChooser(share, getString(R.string.menu_open_with)));
                break;
            }
            case R.id.menu_quit:
                confirmQuit();
                break;
            // Saves the page as a bookmark with icon code "01", storing an empty user name and
            // password encrypted with the saved key. A URL already stored only shows a toast. A
            // missing key or a database error lands in the catch and shows an error toast.
            case R.id.menu_saveBookmark:
                try {
                    String savedKey = prefs.getString("saved_key", "");
                    Objects.requireNonNull(savedKey);
                    SavedKeyReader keyReader = SavedKeyReader.fromKey(savedKey);
                    String encryptedUserName = keyReader.encrypt("");
                    String encryptedPassword = keyReader.encrypt("");
                    BookMarkDatabase dataHelper = new BookMarkDatabase(appContext);
                    dataHelper.open();
                    if (dataHelper.containsUrl(linkUrl)) {
                        dataHelper.close();
                        ToastHelper.showBottomToastRes(appContext, R.string.toast_newTitle);
                        break;
                    }
                    dataHelper.insert(-1, AppUtils.sanitizeTitle(currentWebView.getTitle()), linkUrl, encryptedUserName, "", encryptedPassword, "01");
                    dataHelper.close();
                    ToastHelper.showBottomToastRes(appContext, R.string.toast_edit_successful);
                    loadPasswordList();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastHelper.showBottomToastRes(appContext, R.string.toast_error);
                }
                break;
            case R.id.menu_saveScreenshot:
                // screenshot is stored as 0 before ScreenshotTask runs on the current web view;
                // the share row stores 1.
                prefs.edit().putInt("screenshot", 0).apply();
                new ScreenshotTask(appContext, currentWebView).execute();
                break;
            // Adds the page to the start sites once per URL. It captures a full-size ARGB_8888
            // thumbnail, names the file after the current milliseconds and uses the current site
            // count as the ordinal. Success needs both the image save and the insert.
            case R.id.menu_saveStart:
                dao.setWritable(true);
                if (dao.hasSite(linkUrl)) {
                    ToastHelper.showBottomToast(appContext, getString(R.string.toast_already_exist_in_home));
                } else {
                    Bitmap bitmap = BitmapUtils.captureView(currentWebView, thumbWidth, thumbHeight, Bitmap.Config.ARGB_8888);
                    String fileName = System.currentTimeMillis() + ".png";
                    int size = dao.getStartSites(appContext).size();
                    AlbumItem albumItem = new AlbumItem(linkTitle, linkUrl, fileName, size);
                    if (ImageStorage.saveBitmap(appContext, bitmap, fileName) && dao.addSite(albumItem)) {
                        ToastHelper.showBottomToast(appContext, getString(R.string.toast_add_to_home_successful));
                    } else {
                        ToastHelper.showBottomToast(appContext, getString(R.string.toast_add_to_home_failed));
                    }
                }
                dao.close();
                break;
            case R.id.menu_searchSite:
                onPageSearch();
                break;
            case R.id.menu_settings:
                startActivity(new Intent(getContext(), Settings_Activity.class));
                break;
            case R.id.menu_shareLink:
                if (isBlankPage()) {
                    ToastHelper.showBottomToast(appContext, getString(R.string.toast_share_failed));
                    break;
                }
                ServiceUtils.share(appContext, linkTitle, linkUrl);
                break;
            case R.id.menu_sharePDF:
                printPage(true);
                break;
            case R.id.menu_shareScreenshot:
                prefs.edit().putInt("screenshot", 1).apply();
                new ScreenshotTask(appContext, currentWebView).execute();
                break;
            case R.id.menu_tabPreview:
                showTabOverview();
                break;
            default:
                break;
        }
    }

    /**
     * Forwards progress and page-finished to the outer controller on every update. For the current
     * tab, while it is loading with progress under 70 or is hidden, the omnibox shows the URL and
     * the web view records it as the loading URL; otherwise a visible omnibox shows the title. For
     * example, progress 40 shows the URL, and 85 on a visible view shows the title.
     */
    @Override
    public synchronized void onProgressChanged(int progress) {
        if (browserController != null) {
            browserController.onProgressChanged(progress);
        }

        onPageFinished();

        // Update action bar title with current page when available
        if (currentWebView == currentTab && currentWebView != null)  {
            try {
                if (!currentWebView.isLoadFinished() && (currentWebView.getProgress() < 70 || currentWebView.getVisibility() != View.VISIBLE)) {
                    ((BrowserActivity2)getActivity()).omniboxTitle.setText(currentWebView.getUrl());
                    currentWebView.setLoadingUrl(currentWebView.getUrl());
                } else if (((BrowserActivity2)getActivity()).omniboxTitle.getVisibility() == View.VISIBLE) {
                    ((BrowserActivity2)getActivity()).omniboxTitle.setText(currentWebView.getTitle());
                }

                // The search field is updated only when the page URL differs from the recorded
                // loading URL.
                if (!currentWebView.getLoadingUrl().equals(currentWebView.getUrl())) {
                    ((BrowserActivity2)getActivity()).searchInput.setText(currentWebView.getUrl());
                }
            } catch (Exception e) {
                Log.w("Browser", "Error updating");
            }
        }

        // At 100, one animation later, a new_tab placeholder broadcasts browser_home; any other
        // tab gets a fresh small cover taken from its view.
        if (progress >= 100) {
            Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (currentTab.getAlbumTitle().equals(appContext.getResources().getString(R.string.new_tab))) {
                        appContext.sendBroadcast(new Intent("web.fast.browser.explore.browser_home").setPackage(appContext.getPackageName()));
                    } else {
                        currentTab.setAlbumCover(BitmapUtils.captureView((View) currentTab, thumbWidthSmall, thumbHeightSmall, Bitmap.Config.RGB_565));
                    }
                }
            };
            handler.postDelayed(runnable, shortAnimTime);
        }
    }

    /**
     * Detaches the tab's view from any parent, where removeAllViews clears that whole parent, and
     * makes it the only child of mainContentFrame. It then updates currentTab, tabType,
     * MainActivity.currentTabType, App.currentTabIndex and exit_current_index. currentTab is set
     * before updateCurrentTab because that method reads it.
     */
    public void attachTab(Tab tab) {
        if (browserController != null) {
            browserController.switchToTab(tab);
        }
        if (currentTab != null) {
            currentTab.pause();
            View view = (View) tab;
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            mainContentFrame.removeAllViews();
            mainContentFrame.addView(view);
        } else {
            View view = (View) tab;
            mainContentFrame.removeAllViews();
            mainContentFrame.addView(view);
        }
        currentTab = tab;
        tabType = tab.getTabType();
        MainActivity.currentTabType = tabType;
        App.currentTabIndex = TabManager.indexOfTab(tabType, tab);
        currentTab.resume();
        updateCurrentTab();
        updateNavIcons();
        updateTabCount();
        PreferenceManager.getDefaultSharedPreferences(appContext).edit().putInt("exit_current_index", tab.getTabId()).commit();
    }

    /**
     * While detached from an activity, a tab holding a real page becomes current and
     * BrowserActivity2 is started to show it; a new_tab placeholder is ignored. When attached,
     * this goes straight to attachTab.
     */
    @Override
    public synchronized void switchToTab(Tab tab) {
        if (getActivity() == null && tab != null) {
            if (!tab.getAlbumTitle().equals(appContext.getResources().getString(R.string.new_tab))) {
                if (currentTab != null) {
                    currentTab.pause();
                }
                currentTab = tab;
                tabType = tab.getTabType();
                MainActivity.currentTabType = tabType;
                Intent intent = new Intent(appContext, BrowserActivity2.class);
                intent.putExtra("start_with_old_tab", true);
                intent.putExtra("switch_normal_inc_tab", true);
                intent.putExtra("tab_type", tabType);
                appContext.startActivity(intent);
            }
            return;
        }
        attachTab(tab);
    }

    /**
     * Closes a tab and returns to the tab whose self id equals this web view's previous id. With
     * several tabs of the type, it searches that list. With one incognito tab, it searches the
     * normal list. A single normal tab goes through deleteTab. No match opens home. With
     * sp_reopenLastTab on and a single tab, favoriteURL loads into that tab. remove_tab is
     * broadcast at the end.
     */
    public synchronized void closeTabBackToPrevious(Tab tab) {
        if (browserController != null) {
            browserController.closeTab(tab);
        }

        if (TabManager.getTabCount(tab.getTabType()) > 1) {
            int prvId = currentWebView.getPrvId();
            int position = -1;
            List<Tab> list = TabManager.getTabList(tab.getTabType());
            for (int index = 0; index < list.size(); index++) {
                if (list.get(index).getSelfId() == prvId) {
                    position = index;
                    break;
                }
            }

            if (position >= 0) {
                tabContainer.removeView(tab.getAlbumView());
                TabManager.closeTab(appContext, tab.getTabType(), tab);
                App.currentTabIndex = position;
                Tab nextTab = TabManager.getTab(tab.getTabType(), position);
                // A matching new_tab placeholder becomes current and the activity finishes instead
                // of attaching it.
                if (nextTab.getAlbumTitle().equals(appContext.getResources().getString(R.string.new_tab))) {
                    try {
                        currentWebView.setViewClean(true);
                        BrowserFragment.currentTab = nextTab;
                        BrowserFragment.currentTab.pause();
                        tabType = nextTab.getTabType();
                        MainActivity.currentTabType = tabType;
                        BrowserFragment.currentTab.resume();
                        getActivity().finish();
                    } catch (Exception e) {
                      e.printStackTrace();
                    }
                } else {
                    switchToTab(nextTab);
                }
            } else {
                openHomePage(false);
            }
        } else if (!prefs.getBoolean("sp_reopenLastTab", false)) {
            if (tab.getTabType() == TabManagerActivity.incognitoTabType) {
                int prvId = currentWebView.getPrvId();
                int position = -1;
                List<Tab> list = TabManager.getTabList(TabManagerActivity.normalTabType);
                for (int index = 0; index < list.size(); index++) {
                    if (list.get(index).getSelfId() == prvId) {
                        position = index;
                        break;
                    }
                }

                if (position >= 0) {
                    tabContainer.removeView(tab.getAlbumView());
                    TabManager.closeTab(appContext, tab.getTabType(), tab);
                    App.currentTabIndex = position;
                    switchToTab(TabManager.getTab(TabManagerActivity.normalTabType, position));
                } else {
                    openHomePage(false);
                }
            } else {
                deleteTab((NinjaWebView) tab);
            }
        } else {
            loadUrl(prefs.getString("favoriteURL", "https://start.example/"));
            onTabsChanged();
        }
        try {
            ((BrowserActivity2)getActivity()).applyTheme(tabType);
        } catch (Exception e) {
        }

        appContext.sendBroadcast(new Intent("web.fast.browser.explore.remove_tab").setPackage(appContext.getPackageName()));
    }

    /**
     * With more than one tab of the type, this goes to closeTabAndSwitch. A last tab with
     * sp_reopenLastTab on reloads favoriteURL. A last incognito tab returns to the normal tab it
     * came from, else to the last normal tab, or goes to deleteTab when no normal tabs remain. A
     * last normal tab shows the first incognito tab if there is one, else goes to deleteTab. All
     * exceptions are swallowed.
     */
    @Override
    public synchronized void closeTab(Tab tab) {
        try {

            if (browserController != null) {
                browserController.closeTab(tab);
            }
            if (TabManager.getTabCount(tab.getTabType()) <= 1) {
                if (!prefs.getBoolean("sp_reopenLastTab", false)) {
                    if (tab.getTabType() == TabManagerActivity.incognitoTabType) {
                        if (TabManager.getTabCount(TabManagerActivity.normalTabType) > 0) {
                            int prvId = currentWebView.getPrvId();
                            Log.e("backToPrvTab", "prvId:" + prvId);
                            int position = -1;
                            List<Tab> list = TabManager.getTabList(TabManagerActivity.normalTabType);
                            for (int index = 0; index < list.size(); index++) {
                                int id = list.get(index).getSelfId();
                                Log.e("backToPrvTab", "id:" + id);

                                if (id == prvId) {
                                    position = index;
                                    break;
                                }
                            }
                            if (position >= 0) {
                                tabContainer.removeView(tab.getAlbumView());
                                TabManager.closeTab(appContext, tab.getTabType(), tab);
                                App.currentTabIndex = position;
                                Tab nextTab = TabManager.getTab(TabManagerActivity.normalTabType, position);
                                if (nextTab.getAlbumTitle().equals(appContext.getResources().getString(R.string.new_tab))) {
                                    try {
                                        currentWebView.setViewClean(true);
                                        BrowserFragment.currentTab.pause();
                                        BrowserFragment.currentTab = nextTab;
                                        tabType = nextTab.getTabType();
                                        MainActivity.currentTabType = tabType;
                                        BrowserFragment.currentTab.resume();
                                        getActivity().finish();
                                    } catch (Exception e) {
                                        //
                                    }
                                } else {
                                    switchToTab(nextTab);
                                }
                            } else {
                                int size = TabManager.getTabCount(TabManagerActivity.normalTabType);
                                if (size > 0) {
                                    tabContainer.removeView(tab.getAlbumView());
                                    TabManager.closeTab(appContext, tab.getTabType(), tab);
                                    int lastTabPosition = TabManager.getTabCount(TabManagerActivity.normalTabType) - 1;
                                    Tab nextTab = TabManager.getTab(TabManagerActivity.normalTabType, lastTabPosition);
                                    if (nextTab.getAlbumTitle().equals(appContext.getResources().getString(R.string.new_tab))) {
                                        try {
                                            currentWebView.setViewClean(true);
                                            BrowserFragment.currentTab.pause();
                                            BrowserFragment.currentTab = nextTab;
                                            tabType = nextTab.getTabType();
                                            MainActivity.currentTabType = tabType;
                                            BrowserFragment.currentTab.resume();
                                            getActivity().finish();
                                        } catch (Exception e) {
                                           e.printStackTrace();
                                        }
                                    } else {
                                        switchToTab(nextTab);
                                        App.currentTabIndex = TabManager.indexOfTab(TabManagerActivity.normalTabType, nextTab);
                                        BrowserFragment.currentTab = nextTab;
                                        tabType = nextTab.getTabType();
                                        MainActivity.currentTabType = tabType;
                                        BrowserFragment.currentTab.resume();
                                    }
                                } else {
                                    deleteTab((NinjaWebView) tab);
                                }
                            }
                        } else {
                            deleteTab((NinjaWebView) tab);
                        }
                    } else {
                        int size = TabManager.getTabCount(TabManagerActivity.incognitoTabType);
                        if (size <= 0) {
                            deleteTab((NinjaWebView) tab);
                        } else {
                            closeTabAndShowOld(tab);
                        }
                    }
                } else {
                    loadUrl(prefs.getString("favoriteURL", "https://start.example/"));
                    onTabsChanged();
                }
            } else {
                closeTabAndSwitch(tab);
            }
            try {
                ((BrowserActivity2)getActivity()).applyTheme(tabType);
            } catch (Exception e) {
            }

            appContext.sendBroadcast(new Intent("web.fast.browser.explore.remove_tab").setPackage(appContext.getPackageName()));
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * The count is TabManager's total. The incognito tag shows whenever the current type is not
     * normal.
     */
    private void updateTabCount() {
        try {
            if (tabCountText != null) {
                tabCountText.setText(String.valueOf(TabManager.getTotalTabCount()));
            }
            if (incognitoTag != null) {
                incognitoTag.setVisibility(MainActivity.currentTabType == TabManagerActivity.normalTabType ? View.GONE : View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads into the current tab, which must be a NinjaWebView, then re-syncs currentWebView and
     * the omnibox.
     */
    public synchronized void loadUrl(String url) {
        ((NinjaWebView) currentTab).loadUrl(url);
        updateCurrentTab();
    }

    @Override
    public void onSaveImage() {
        if (currentWebView == null || appContext == null){
            return;
        }
       prefs.edit().putInt("screenshot", 0).apply();
       new ScreenshotTask(appContext, currentWebView).execute();
    }

    /**
     * Sets the window alpha reported by a popup, dimming the page while it is open. A failure such
     * as a missing activity is ignored.
     */
    @Override
    public void onAlphaChanged(float alpha) {
        try {
            final WindowManager.LayoutParams wl = getActivity().getWindow().getAttributes();
            wl.alpha = alpha;
            getActivity().getWindow().setAttributes(wl);
        } catch (Exception e) {
        }
    }

    /**
     * The five handlers map percentages to WebSettings sizes: 50 SMALLEST, 75 SMALLER, 100 NORMAL,
     * 150 LARGER and 200 LARGEST.
     */
    @Override
    public void onTextSize100() {
        setTextSize(WebSettings.TextSize.NORMAL);
    }

    @Override
    public void onTextSize200() {
        setTextSize(WebSettings.TextSize.LARGEST);
    }

    @Override
    public void onTextSize75() {
        setTextSize(WebSettings.TextSize.SMALLER);
    }

    @Override
    public void onTextSize50() {
        setTextSize(WebSettings.TextSize.SMALLEST);
    }

    @Override
    public void onTextSize150() {
        setTextSize(WebSettings.TextSize.LARGER);
    }

    /**
     * Pull-to-refresh starts only when the page is scrolled to its top. With no web view this
     * reports scrollable, which keeps refresh off.
     */
    @Override
    public boolean canScrollUp() {
        return (currentWebView == null) || currentWebView.getScrollY() > 0;
    }

    /**
     * Stops the holder service and marks it as not running, as handleLaunchIntent does at the
     * start.
     */
    @Override
    public void onDestroy() {
        Intent holderService = new Intent(appContext, HolderService.class);

        ServiceUtils.setRunning(false);
        getActivity().stopService(holderService);
        super.onDestroy();
    }

    /**
     * Unregisters the tab receiver and the copy receivers; nulling the fields makes a repeated
     * call do nothing.
     */
    @Override
    public void onDestroyView() {
        if (tabReceiver != null) {
            getActivity().unregisterReceiver(tabReceiver);
            tabReceiver = null;
        }
        unregisterCopyReceivers();
        super.onDestroyView();
    }

    /**
     * Opens the add-bookmark dialog for the current tab's title and URL. Only a successful add
     * updates the host's bookmark icon. The dialog is kept so it can be resized.
     */
    @Override
    public void onAddShortcut() {
        if (BrowserFragment.currentTab == null) {
            return;
        }
        NinjaWebView webView = (NinjaWebView) BrowserFragment.currentTab;
        activeDialog = BrowserUtils.showBookmarkDialog(
                hostActivity,
                webView.getAlbumTitle(),
                webView.getUrl(),
                AddBookmarkDialog.selectedIconKind,
                new BookmarkCallback() {
                    @Override
                    public void onAdded(int index, String title, String url) {
                        try {
                            if (getActivity() != null) {
                                ((BrowserActivity2) getActivity()).updateBookmarkIcon();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onDuplicate(int index, String title, String url) {
                    }

                    @Override
                    public void onError(int index, String title, String url) {
                    }
                }
        );
    }

    /*
     * Used for receiving broadcasts for the BrowserFragment.
     */
    private class TabChangeReceiver extends BroadcastReceiver {

        /**
         * Runs on the main thread for each in-app action registered in registerTabReceiver. An
         * intent without an action is ignored.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            switch (action) {
                case "web.fast.browser.explore.close_all_incognito_tab_then_open_nomal_tab":
                    // Reattaches the current tab after incognito tabs were closed elsewhere.
                    switchToTab(BrowserFragment.currentTab);
                    break;
                case "web.fast.browser.explore.new_tab":
                    // favoriteURL defaults to "" here, so with none stored the new tab opens
                    // blank.
                    openNewTab(getString(R.string.new_tab), prefs.getString("favoriteURL", ""), true, false);
                    break;
                case "web.fast.browser.explore.night_mode":
                    if (nightView != null) {
                        // The overlay follows the broadcast's extra, not the stored preference.
                        boolean invert = intent.getBooleanExtra("sp_invert", false);
                        nightView.setVisibility(invert ? View.VISIBLE : View.GONE);
                    }
                    break;
                case "web.fast.browser.explore.app_exit":
                    try {
                        getActivity().finish();
                    } catch (Exception e) {
                    }
                    break;
                case "web.fast.browser.explore.search_in_site_find_all":
                    if (BrowserFragment.currentTab != null && intent.hasExtra("search_in_site_query")) {
                        String query = intent.getStringExtra("search_in_site_query");
                        ((NinjaWebView) BrowserFragment.currentTab).findAllAsync(query);
                    }
                    break;
                case "web.fast.browser.explore.search_in_site_up":
                    findInPage(false);
                    break;
                case "web.fast.browser.explore.refresh_tab_count":
                    updateTabCount();
                    break;
                // Needs an attached activity and an outer controller. A new_tab placeholder opens
                // MainActivity; any other tab reopens BrowserActivity2 with its type.
                case "web.fast.browser.explore.item_tab_click":
                    if (getActivity() != null && browserController != null) {
                        if (BrowserFragment.currentTab.getAlbumTitle().equals(getResources().getString(R.string.new_tab))) {
                            Intent mainIntent = new Intent(getContext(), MainActivity.class);
                            mainIntent.putExtra("start_with_new_tab", false);
                            mainIntent.putExtra("tab_type", BrowserFragment.currentTab.getTabType());
                            MainActivity.currentTabType = BrowserFragment.currentTab.getTabType();
                            startActivity(mainIntent);
                            break;
                        }
                        Intent browserIntent = new Intent(getContext(), BrowserActivity2.class);
                        browserIntent.putExtra("start_with_old_tab", true);
                        browserIntent.putExtra("switch_normal_inc_tab", true); // shows the tapped tab (onNewIntent)
                        browserIntent.putExtra("tab_type", BrowserFragment.currentTab.getTabType());
                        MainActivity.currentTabType = BrowserFragment.currentTab.getTabType();
                        startActivity(browserIntent);
                    }
                    break;
                case "web.fast.browser.explore.search_in_site_down":
                    findInPage(true);
                    break;
                case "web.fast.browser.explore.change_skin":
                    try {
                        ((BrowserActivity2) getActivity()).applyTheme(tabType);
                        updateNightView();
                        dismissMenuPopups();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Re-reads the stored toggles into whichever popups exist.
                case "web.fast.browser.explore.main_page_notify_bottom_popu":
                    if (mainMenuPopup != null) {
                        mainMenuPopup.updateSaveHistory(PreferenceManager.getDefaultSharedPreferences(context)
                                .getBoolean("saveHistory", true));
                        mainMenuPopup.updateDesktopMode(PreferenceManager.getDefaultSharedPreferences(context)
                                .getBoolean("web_ua", false));
                        mainMenuPopup.updateNightMode(PreferenceManager.getDefaultSharedPreferences(context)
                                .getBoolean("sp_invert", false));
                        mainMenuPopup.updateAdBlock(PreferenceManager.getDefaultSharedPreferences(context)
                                .getBoolean(context.getString(R.string.sp_ad_block), true));
                    }
                    if (toolPopup != null) {
                        toolPopup.updateImages(PreferenceManager.getDefaultSharedPreferences(context)
                                .getBoolean(context.getString(R.string.sp_images), true));
                        toolPopup.updateFullScreen(PreferenceManager.getDefaultSharedPreferences(context)
                                .getBoolean(context.getString(R.string.full_screen), false));
                    }
                    break;
                // text_size carries a percentage as a string, so "150" gives 150 percent zoom. A
                // non-numeric value makes parseInt throw.
                case "web.fast.browser.explore.change_text_size":
                    applyTextZoom(intent);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Ends full screen when the video finishes. onError returns false, which leaves the error to
     * VideoView's default handling.
     */
    private class MediaCompletionListener implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

        @Override
        public void onCompletion(MediaPlayer player) {
            hideCustomView();
        }

        @Override
        public boolean onError(MediaPlayer player, int what, int extra) {
            return false;
        }
    }

    private void applyTextZoom(Intent intent) {
        // Nothing changes without a web view or the extra.
        if (currentWebView != null && intent.hasExtra("text_size")) {
            final String newZoom = intent.getStringExtra("text_size");
            currentWebView.getSettings().setTextZoom(Integer.parseInt(Objects.requireNonNull(newZoom)));
        }
    }

    private void onBackPressed() {
        goBackOrClose();
    }

    private void onForwardPressed() {
        goForward();
    }

    /** Shows a bottom sheet the way the overview and the quit confirmation are shown; one at a time. */
    void showSheet(View view) {
        // Dismissing first also drops the old reference, so hideSheet always acts on the sheet on
        // screen.
        hideSheet();
        sheetDialog = new BottomSheetDialog(appContext);
        sheetDialog.setContentView(view);
        sheetDialog.show();
        AppUtils.setDialogStyle(sheetDialog, view, BottomSheetBehavior.STATE_EXPANDED);
    }

    private void hideSheet() {
        if (sheetDialog != null) {
            sheetDialog.dismiss();
            sheetDialog = null;
        }
    }

    /**
     * The receivers were registered on the activity, so they are unregistered there.
     */
    private void unregisterCopyReceivers() {
        if (userNameReceiver != null) {
            getActivity().unregisterReceiver(userNameReceiver);
            userNameReceiver = null;
        }
        if (passwordReceiver != null) {
            getActivity().unregisterReceiver(passwordReceiver);
            passwordReceiver = null;
        }
    }

    /*
     * Accessors for EditClickListener.
     */
    static String getAlbumTitle(BrowserFragment fragment) {
        // Give EditClickListener read access to private fields and calls to private methods
        // without widening their access.
        return fragment.currentAlbumTitle;
    }

    static Context contextOf(BrowserFragment fragment) {
        return fragment.appContext;
    }

    static SharedPreferences getPrefs(BrowserFragment fragment) {
        return fragment.prefs;
    }

    static SavedKeyReader getCipher(BrowserFragment fragment) {
        // Null when the saved key failed to load in onCreateView.
        return fragment.savedKeyReader;
    }

    static void hideEditor(BrowserFragment fragment, EditText editText) {
        fragment.hideKeyboard(editText);
        fragment.hideSheet();
    }

    static void refreshBookmarkList(BrowserFragment fragment) {
        // Reloads bookmarks with whatever filter is currently stored.
        fragment.loadPasswordList();
    }

    static View getStartSitesButton(BrowserFragment fragment) {
        // Clicking the returned button reloads and shows the start sites.
        return fragment.newTabButton;
    }

    static void editIconTitle(BrowserFragment fragment, String title, String key) {
        fragment.editIconTitle(title, key);
    }

}
