/*
 * A WebView that is also a Tab. Construction gives it a tab id and a view id, hooks up its client,
 * chrome, download and gesture helpers, builds its card view and applies the stored settings. Text
 * passed to loadUrl is normalised into a file URL, an https URL or a search URL. The progress and
 * title updates keep the load state and the card title current and write history rows. The card's
 * click makes this tab the current one through static fields in BrowserFragment, App and
 * MainActivity.
 */
package de.solmemex.browser.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import de.solmemex.browser.Activity.MainActivity;
import de.solmemex.browser.Activity.TabManagerActivity;
import de.solmemex.browser.App;

import app.browser.data.HistoryItem;
import app.browser.data.WebDataDao;
import app.fragment.BrowserFragment;
import app.webview.listeners.BrowserChromeClient;
import app.webview.listeners.BrowserController;
import app.webview.listeners.BrowserWebViewClient;
import app.webview.listeners.DownloadStartListener;
import app.webview.listeners.GestureListener;
import app.webview.listeners.Tab;
import app.webview.listeners.TabManager;
import app.webview.listeners.UrlMessageHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import web.fast.explore.browser.R;

/**
 * The web view of one tab. It carries the tab's ids, type and card (cover, title, close button),
 * applies the settings from the preferences and turns typed text into a URL.
 */
public class NinjaWebView extends WebView implements Tab {

    /**
     * Sent when the "web_ua" preference is on; see setUserAgent.
     */
    private static final String DESKTOP_USER_AGENT = "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36";

    // Search URLs in the order of the sp_search_engine values "0".."7".
    private static final String[] SEARCH_URLS = {
            "https://www.startpage.com/do/search?query=",
            "https://www.startpage.com/do/search?query=",
            "https://www.baidu.com/s?wd=",
            "https://www.bing.com/search?q=",
            "https://duckduckgo.com/?q=",
            "https://www.google.com/search?q=",
            "https://searx.be/search?q=",
            "https://www.qwant.com/?q="
    };

    /**
     * Shared by every instance and only touched inside the synchronized nextTabId.
     */
    private static int lastTabId = 0;

    private final Context context;
    private final boolean createdOnHome;
    private final SharedPreferences sp;
    private final GestureDetector gestureDetector;

    private BrowserController browserController = null;

    private int tabId;
    private int selfId;
    /**
     * -1 means the tab has no previous tab to return to.
     */
    private int prvId = -1;
    private int tabType = TabManagerActivity.normalTabType;
    private String albumTitle = "";
    private boolean canBackToPrvTab = false;
    private boolean viewClean = false;
    private boolean loadFinished = false;
    private String loadingUrl = "";

    private View albumView;
    private ImageView albumCover;
    private TextView albumTitleView;

    public NinjaWebView(Context context, boolean createdOnHome) {
        super(context);
        this.context = context;
        this.createdOnHome = createdOnHome;
        this.sp = PreferenceManager.getDefaultSharedPreferences(context);

        // The tab id keys the saved exit record; the view id is the self id that child tabs keep
        // as their previous id.
        tabId = nextTabId();
        selfId = View.generateViewId();
        // The generated view id becomes both the view's id and the self id.
        setId(selfId);

        setWebViewClient(new BrowserWebViewClient(context, this));
        setWebChromeClient(new BrowserChromeClient(context, this));
        setDownloadListener(new DownloadStartListener(context));
        gestureDetector = new GestureDetector(context, new GestureListener(this));

        // The card must exist before anything calls setAlbumTitle or setAlbumCover.
        initAlbum();
        applySettings(true);
    }

    /**
     * Ids grow with the clock in seconds, so ids given in an earlier run stay below new ones.
     */
    private static synchronized int nextTabId() {
        // Two tabs made in the same second at clock value T get T and then T+1, and a third gets
        // T+2.
        int id = (int) (System.currentTimeMillis() / 1000L);
        if (id <= lastTabId) {
            id = lastTabId + 1;
        }
        lastTabId = id;
        return id;
    }

    private void initAlbum() {
        // Inflated without a parent; the card is attached later by whoever shows it, and destroy
        // detaches it.
        albumView = LayoutInflater.from(context).inflate(R.layout.web_tab_card, null, false);
        albumCover = albumView.findViewById(R.id.tab_card_cover);
        albumTitleView = albumView.findViewById(R.id.tab_card_title);
        View closeButton = albumView.findViewById(R.id.tab_card_close);

        albumView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Tab previous = BrowserFragment.currentTab;
                // The old tab is paused only if it is a different tab, so tapping the current card
                // does not pause it.
                if (previous != null && previous != NinjaWebView.this) {
                    previous.pause();
                }
                BrowserFragment.currentTab = NinjaWebView.this;
                // The index is looked up in the list of this tab's own type.
                App.currentTabIndex = TabManager.indexOfTab(tabType, NinjaWebView.this);
                MainActivity.currentTabType = tabType;
                // Receivers learn of the switch only after the static fields above are set.
                context.sendBroadcast(new Intent("web.fast.browser.explore.item_tab_click").setPackage(context.getPackageName()));
            }
        });
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing does nothing until a controller has been set.
                if (browserController != null) {
                    browserController.closeTab(NinjaWebView.this);
                }
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void applySettings(boolean initial) {
        WebSettings settings = getSettings();
        // These six settings are written only on the first call; later calls re-read only the
        // preference-backed values below.
        if (initial) {
            settings.setDomStorageEnabled(true);
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(true);
            settings.setDisplayZoomControls(false);
            settings.setLoadWithOverviewMode(true);
            settings.setUseWideViewPort(true);
        }
        boolean javascript = sp.getBoolean(context.getString(R.string.sp_javascript), true);
        settings.setJavaScriptEnabled(javascript);
        // Turning JavaScript off also stops scripts from opening windows without a user action.
        settings.setJavaScriptCanOpenWindowsAutomatically(javascript);
        // CookieManager is process-wide, so this value applies to every tab at once.
        CookieManager.getInstance().setAcceptCookie(sp.getBoolean(context.getString(R.string.sp_cookies), true));
        // The stored preference means "show images", hence the negation: false blocks network
        // images.
        settings.setBlockNetworkImage(!sp.getBoolean(context.getString(R.string.sp_images), true));
        settings.setGeolocationEnabled(sp.getBoolean(context.getString(R.string.sp_location), false));
        // The stored value must be a whole-number string; "120" gives 120 % text.
        settings.setTextZoom(Integer.parseInt(sp.getString("sp_fontSize", "100")));
        setUserAgent(sp.getBoolean("web_ua", false));
    }

    public void setUserAgent(boolean desktop) {
        // null restores the web view's own mobile user agent.
        getSettings().setUserAgentString(desktop ? DESKTOP_USER_AGENT : null);
    }

    /**
     * Typed text becomes a search of the chosen engine, a file path a file URL, and a host
     * without a scheme gets https.
     */
    @Override
    public void loadUrl(String url) {
        // Null or blank input does nothing.
        if (url == null || url.trim().isEmpty()) {
            return;
        }
        url = url.trim();
        if (url.startsWith("/")) {
            url = "file://" + url;
        } else if (!url.contains("://") && !hasPlainScheme(url)) {
            if (url.contains(" ") || !url.contains(".")) {
                url = searchUrl(url);
            } else {
                url = "https://" + url;
            }
        }
        super.loadUrl(url);
    }

    private static boolean hasPlainScheme(String url) {
        String lower = url.toLowerCase();
        return lower.startsWith("about:") || lower.startsWith("javascript:") || lower.startsWith("data:")
                || lower.startsWith("mailto:") || lower.startsWith("tel:") || lower.startsWith("intent:");
    }

    private String searchUrl(String text) {
        int engine;
        try {
            // Any missing, non-numeric or out-of-range value falls back to engine 5.
            engine = Integer.parseInt(sp.getString(context.getString(R.string.sp_search_engine), "5"));
        } catch (NumberFormatException e) {
            engine = 5;
        }
        if (engine < 0 || engine >= SEARCH_URLS.length) {
            engine = 5;
        }
        try {
            // URLEncoder turns a space into '+', so "a b" is appended as "a+b".
            return SEARCH_URLS[engine] + URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 support is required of every Java platform, so this branch is not expected to
            // run.
            return SEARCH_URLS[engine] + text;
        }
    }

    public synchronized void updateProgress(int progress) {
        // Any value of 100 or more marks the load as finished, and a lower value clears the mark.
        loadFinished = progress >= 100;
        if (browserController != null) {
            browserController.onProgressChanged(progress);
        }
    }

    /**
     * Shows the page title on the card and records the page in the history of a normal tab. A
     * visit of the same URL on the same day replaces the earlier row.
     */
    public synchronized void updateTitle(String title, String url) {
        // An empty title changes neither the card nor the history.
        if (title == null || title.isEmpty()) {
            return;
        }
        setAlbumTitle(title);
        // History is written only for normal tabs and only while "saveHistory" is on, which it is
        // by default.
        if (url == null || tabType != TabManagerActivity.normalTabType || !sp.getBoolean("saveHistory", true)) {
            return;
        }
        WebDataDao dao = new WebDataDao(context);
        // A new DAO is opened for each title, made writable before the two writes and closed after
        // them.
        dao.setWritable(true);
        dao.checkHistoryToday(url);
        dao.addHistory(new HistoryItem(title, url, System.currentTimeMillis()));
        dao.close();
    }

    public void handleLongPress() {
        // The web view fills the message with the link and image URL at the last tapped point and
        // sends it to the handler.
        Message message = new UrlMessageHandler(this).obtainMessage();
        requestFocusNodeHref(message);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event, but its result is ignored, so the web view still scrolls
        // and clicks as usual.
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public void pause() {
        // The Tab pause and resume map to the WebView's onPause and onResume.
        onPause();
    }

    @Override
    public void resume() {
        onResume();
    }

    @Override
    public void destroy() {
        // The card and the view are detached from their parents before the native web view is
        // released.
        stopLoading();
        if (albumView.getParent() != null) {
            ((ViewGroup) albumView.getParent()).removeView(albumView);
        }
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        super.destroy();
    }

    public BrowserController getBrowserController() {
        return browserController;
    }

    public void setBrowserController(BrowserController browserController) {
        this.browserController = browserController;
    }

    @Override
    public int getTabId() {
        return tabId;
    }

    public void setTabId(int tabId) {
        this.tabId = tabId;
    }

    @Override
    public int getSelfId() {
        return selfId;
    }

    public void setSelfId(int selfId) {
        this.selfId = selfId;
    }

    public int getPrvId() {
        return prvId;
    }

    public void setPrvId(int prvId) {
        this.prvId = prvId;
    }

    @Override
    public int getTabType() {
        return tabType;
    }

    @Override
    public void setTabType(int tabType) {
        this.tabType = tabType;
    }

    @Override
    public String getAlbumTitle() {
        return albumTitle;
    }

    @Override
    public void setAlbumTitle(String title) {
        albumTitle = title;
        // The field and the card text are kept the same, so getAlbumTitle matches what the card
        // shows.
        albumTitleView.setText(title);
    }

    @Override
    public void setAlbumCover(Bitmap bitmap) {
        albumCover.setImageBitmap(bitmap);
    }

    @Override
    public View getAlbumView() {
        return albumView;
    }

    public boolean canBackToPrvTab() {
        return canBackToPrvTab;
    }

    public void setCanBackToPrvTab(boolean canBackToPrvTab) {
        this.canBackToPrvTab = canBackToPrvTab;
    }

    public boolean getViewClean() {
        return viewClean;
    }

    public void setViewClean(boolean viewClean) {
        this.viewClean = viewClean;
    }

    public boolean isLoadFinished() {
        return loadFinished;
    }

    public String getLoadingUrl() {
        return loadingUrl;
    }

    public void setLoadingUrl(String loadingUrl) {
        // Null is stored as "", so getLoadingUrl never returns null.
        this.loadingUrl = loadingUrl == null ? "" : loadingUrl;
    }
}
