package app.ui.util;

/** In-app broadcast actions of the tab manager. */
public class BroadcastActions {
    /** The tab list changed: the browser refreshes its tab count. */
    public static final String TABS_UPDATED = "web.fast.browser.explore.refresh_tab_count";
    /** All incognito tabs were closed: the incognito page reloads and a normal tab is shown. */
    public static final String ACTION_SWITCH_TAB = "web.fast.browser.explore.close_all_incognito_tab_then_open_nomal_tab";
}
