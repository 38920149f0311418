/* Stand-in for the maker's promotion library net.fenvaro.android.xmlparser (not served by any registry). */
package net.fenvaro.android.xmlparser;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.fenvaro.promotion.ads.helper.AdCallback;

import java.util.ArrayList;

/** Promotion entry points. No ad or promotion is ever loaded or shown, and nothing is read from a network. */
public class PromotionManager {
    static ArrayList<GiftItem> gifts = new ArrayList<>();
    private static GiftCallback giftCallback;

    public static void loadAppList(Context context, String path) {
        // The stand-in has no promoted-app list to load.
    }

    public static void setGiftCallback(Context context, GiftCallback callback) {
        giftCallback = callback;
    }

    public static void setGifts(ArrayList<GiftItem> list) {
        gifts = list != null ? list : new ArrayList<GiftItem>();
    }

    public static void updateGifts(Context context) {
        // Nothing to refresh: the gifts are only those given to setGifts.
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode) {
    }

    public static void exit(Activity activity) {
        activity.finish();
    }

    public static void onResume(Activity activity) {
    }

    public static boolean hasPendingTask() {
        return false;
    }

    public static void runPendingTask(Activity activity) {
    }

    public static void onWindowFocusChanged(Activity activity, AdCallback callback) {
        if (callback != null) {
            callback.onFailure("no promotion to show");
        }
    }

    public static void release(Application application) {
        giftCallback = null;
        gifts = new ArrayList<>();
    }
}
