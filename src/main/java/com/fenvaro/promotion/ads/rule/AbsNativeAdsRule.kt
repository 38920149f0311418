/*
 * Base for native ad rules that fill a ViewGroup by trying high, then common, then low quality ad
 * units. loadHighQuality is the only entry point, because the later steps are private. A step
 * skips ahead when its id is empty or when the subclass's loadAd reports failure with an error
 * message and a layout resource, and that layout resource is then used by the next step. When the
 * last step fails, the group is dropped from the loading set and the callback receives the error.
 * The view map and the loading set are reached through open getters, so subclasses can substitute
 * the storage.
 */
package com.fenvaro.promotion.ads.rule

import android.app.Application
import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.ViewGroup
import ads.AdsApplication
import ads.NativeAdCallback
import nativead.NativeAdView

abstract class AbsNativeAdsRule : NativeAdsRule {

    private val tag: String = AbsNativeAdsRule::class.java.simpleName
    /**
     * Keyed by container. This class never touches it directly, and subclasses reach it through
     * getAdViews.
     */
    private val adViews = mutableMapOf<ViewGroup, NativeAdView>()
    /**
     * Containers with a load in progress. This class only removes entries, and only when the chain
     * ends in failure.
     */
    private val loadingGroups = mutableSetOf<ViewGroup>()

    protected open fun getTag(): String = tag

    protected open fun getAdViews(): MutableMap<ViewGroup, NativeAdView> {
        return adViews
    }

    protected open fun getLoadingGroups(): MutableSet<ViewGroup> {
        return loadingGroups
    }

    /**
     * Does nothing here, so the view map and the loading set keep their entries.
     */
    override fun clear() {

    }


    /**
     * When the application is not an AdsApplication, the key is empty, ads count as enabled and
     * the app counts as not purchased.
     */
    open fun getAdsKey(
        application: Application,
        source: Int,
        type: Int
    ): String {
        return if (application is AdsApplication) {
            application.getAdsKey(source, type)
        } else {
            ""
        }
    }


    open fun isAdsEnabled(application: Application): Boolean {
        return if (application is AdsApplication) {
            application.isAdsEnabled()
        } else {
            true
        }
    }


    open fun isPurchased(application: Application): Boolean {
        return if (application is AdsApplication) {
            application.isPurchased()
        } else {
            false
        }
    }


    /**
     * Any application context that is not an Application counts as not purchased. Every log line
     * in the load chain is written only when this returns true.
     */
    protected fun isAppPurchased(context: Context): Boolean {
        val app = context.applicationContext
        if (app is Application) {
            return isPurchased(app)
        }

        return false
    }


    // Falls back to the low quality ad unit when the common one is missing or fails.
    private fun loadCommonQuality(
        context: Context,
        source: Int,
        group: ViewGroup?,
        layoutRes: Int,
        scenario: String,
        adChoicesPlacement: Int,
        closeIconRes: Int,
        callback: NativeAdCallback?
    ) {
        val id = getCommonAdUnitId(context, source)
        if (TextUtils.isEmpty(id)) {
            if (isAppPurchased(context)) {
                Log.i(getTag(), "Common quality AdUnitId is empty")
            }

            loadLowQuality(
                context,
                source,
                group,
                layoutRes,
                scenario,
                adChoicesPlacement,
                closeIconRes,
                callback
            )

            return
        }

        // The second lambda argument replaces layoutRes for the low quality attempt, so a subclass
        // can switch layouts between steps. Passing the given layoutRes back keeps the current
        // layout.
        loadAd(
            context,
            group,
            id,
            layoutRes,
            scenario,
            adChoicesPlacement,
            closeIconRes,
            callback
        ) { errorMsg, loadedLayoutRes ->
            if (isAppPurchased(context)) {
                Log.i(getTag(), "Load Common quality failed")
                Log.i(getTag(), errorMsg)
            }

            loadLowQuality(
                context,
                source,
                group,
                loadedLayoutRes,
                scenario,
                adChoicesPlacement,
                closeIconRes,
                callback
            )
        }
    }

    // Falls back to the common quality ad unit when the high one is missing or fails.
    protected fun loadHighQuality(
        context: Context,
        source: Int,
        group: ViewGroup?,
        layoutRes: Int,
        scenario: String,
        adChoicesPlacement: Int,
        closeIconRes: Int,
        callback: NativeAdCallback?
    ) {
        // Example: the high id is empty, and the common id's load fails reporting layout L. The
        // low step then runs with layout L and the same group, scenario, placement, icon and
        // callback.
        val id = getHighAdUnitId(context, source)
        if (TextUtils.isEmpty(id)) {
            if (isAppPurchased(context)) {
                Log.i(getTag(), "High quality AdUnitId is empty")
            }

            loadCommonQuality(
                context,
                source,
                group,
                layoutRes,
                scenario,
                adChoicesPlacement,
                closeIconRes,
                callback
            )

            return
        }

        loadAd(
            context,
            group,
            id,
            layoutRes,
            scenario,
            adChoicesPlacement,
            closeIconRes,
            callback
        ) { errorMsg, loadedLayoutRes ->
            if (isAppPurchased(context)) {
                Log.i(getTag(), "Load high quality failed")
                Log.i(getTag(), errorMsg)
            }

            loadCommonQuality(
                context,
                source,
                group,
                loadedLayoutRes,
                scenario,
                adChoicesPlacement,
                closeIconRes,
                callback
            )
        }
    }

    /**
     * Terminal step. Both an empty id and a failed load remove the group from the loading set
     * before calling onFailed, so the set does not keep a group whose chain has ended.
     */
    private fun loadLowQuality(
        context: Context,
        source: Int,
        group: ViewGroup?,
        layoutRes: Int,
        scenario: String,
        adChoicesPlacement: Int,
        closeIconRes: Int,
        callback: NativeAdCallback?
    ) {
        val id = getLowAdUnitId(context, source)

        if (TextUtils.isEmpty(id)) {
            if (isAppPurchased(context)) {
                Log.i(getTag(), "Low quality AdUnitId is empty")
            }

            if (getLoadingGroups().contains(group)) {
                getLoadingGroups().remove(group)
            }

            callback?.onFailed("AdUnitId is empty")
            return
        }

        // The layout reported by this final failure is ignored because no step follows it.
        loadAd(
            context,
            group,
            id,
            layoutRes,
            scenario,
            adChoicesPlacement,
            closeIconRes,
            callback
        ) { errorMsg, _ ->
            if (isAppPurchased(context)) {
                Log.i(getTag(), "Load low quality failed")
                Log.i(getTag(), errorMsg)
            }

            if (getLoadingGroups().contains(group)) {
                getLoadingGroups().remove(group)
            }

            callback?.onFailed(errorMsg)
        }
    }

    protected abstract fun getHighAdUnitId(context: Context, source: Int): String

    protected abstract fun getCommonAdUnitId(context: Context, source: Int): String

    protected abstract fun getLowAdUnitId(context: Context, source: Int): String

    /**
     * On failure, implementations call onFailed with an error message and a layout resource. The
     * fallback chain advances only through that lambda.
     */
    protected abstract fun loadAd(
        context: Context,
        group: ViewGroup?,
        id: String,
        layoutRes: Int,
        scenario: String,
        adChoicesPlacement: Int,
        closeIconRes: Int,
        callback: NativeAdCallback?,
        onFailed: (String, Int) -> Unit
    )
}
