package de.solmemex.browser;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;

import net.fenvaro.android.xmlparser.application.AbstractApplication;

import java.io.File;

import app.ui.util.BrowserUtils;

/**
 * The application: shared state of the screens (current tab position, restored tabs, skin), the
 * favicon and offline-page folders, and the activity currently in front.
 */
public class App extends AbstractApplication {

    public static App instance;

    /** Position of the current tab in its TabManager list. */
    public static int currentTabIndex;

    /** Saved tabs are restored once per process. */
    public static boolean tabsRestored;

    /** Folder of the cached favicons: iconDir/URLEncoder.encode(key).jpg. */
    public static String iconDir;

    /** Folder of the pages saved offline (.mht). */
    public static String offlinePath;

    /** Set when the web view content was cleaned on going back or forward from the home screen. */
    public static boolean clean;

    /** Skin 1..8, -1 = night. */
    private static int skinId = 1;

    private Activity currentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        skinId = PreferenceManager.getDefaultSharedPreferences(this).getInt("current_skin_id", 1);
        BrowserUtils.initDefaultSettings(this);

        File icons = new File(getFilesDir(), "icon");
        icons.mkdirs();
        iconDir = icons.getAbsolutePath();
        File offlineRoot = getExternalFilesDir(null);
        File offline = new File(offlineRoot != null ? offlineRoot : getFilesDir(), "offline");
        offline.mkdirs();
        offlinePath = offline.getAbsolutePath();

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                currentActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }
        });
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public static int getSkinId() {
        return skinId;
    }

    public static void setSkinId(int id) {
        skinId = id;
    }

    public static void setClean() {
        clean = true;
    }

    /**
     * Keeps the position of the current tab of a tab type ("tab_position_TYPE") when the browser
     * goes home. The flag is not used.
     */
    public static void saveTabPosition(int tabType, int index, int flag) {
        if (instance != null) {
            PreferenceManager.getDefaultSharedPreferences(instance).edit()
                    .putInt("tab_position_" + tabType, index).apply();
        }
    }
}
