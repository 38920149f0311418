/*
 * Base for interstitial ad rules that loads through a chain of ad units: high quality, then
 * common, then low. Each step asks the subclass for an id and moves on when that id is empty or
 * when the subclass reports failure through loadAd's onFailed lambda. A private loading flag is
 * raised at the start of loadHighQuality and lowered only when the last step fails, and isLoaded
 * reports that flag.
 */
package com.fenvaro.promotion.ads.rule

import android.app.Application
import android.content.Context
import android.text.TextUtils
import android.util.Log
import ads.AdsApplication
import ads.LoadCallback

abstract class AbsInterstitialAdsRule : InterstitialAdsRule {
    /**
     * True from the start of loadHighQuality until the low quality step fails. A success never
     * clears it here, so only a subclass calling setLoading can lower it otherwise.
     */
    private var loading = false
    private val tag: String = AbsInterstitialAdsRule::class.java.simpleName
    protected open fun getTag(): String = tag
    protected fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    open fun getAdsKey(
        application: Application,
        source: Int,
        type: Int
    ): String {
        // When the application is not an AdsApplication, the key is empty, ads count as enabled
        // and the app counts as not purchased.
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
     * in the load chain is guarded by this check, so it is written only for purchased apps.
     */
    protected fun isAppPurchased(context: Context): Boolean {
        val app = context.applicationContext
        if (app is Application) {
            return isPurchased(app)
        }

        return false
    }

    override fun isLoaded(): Boolean {
        return loading
    }

    // Falls back to the low quality ad unit when the common one is missing or fails.
    protected fun loadCommonQuality(
        context: Context,
        source: Int,
        callback: LoadCallback<Unit>?
    ) {
        // A direct call skips the loading flag, which only loadHighQuality raises.
        val id = getCommonAdUnitId(context, source)
        if (TextUtils.isEmpty(id)) {
            if (isAppPurchased(context)) {
                Log.i(getTag(), "Common quality AdUnitId is empty")
            }
            loadLowQuality(context, source, callback)
            return
        }

        // The chain continues only if the subclass invokes this lambda on failure, and the error
        // text it passes is logged before the low quality attempt.
        loadAd(context, id, callback) {
            if (isAppPurchased(context)) {
                Log.i(getTag(), "Load common quality failed")
                Log.i(getTag(), it)
            }
            loadLowQuality(context, source, callback)
        }
    }

    // Falls back to the common quality ad unit when the high one is missing or fails.
    protected fun loadHighQuality(
        context: Context,
        source: Int,
        callback: LoadCallback<Unit>?
    ) {
        this.loading = true

        val id = getHighAdUnitId(context, source)
        if (TextUtils.isEmpty(id)) {
            if (isAppPurchased(context)) {
                Log.i(getTag(), "High quality AdUnitId is empty")
            }
            loadCommonQuality(context, source, callback)
            return
        }

        loadAd(context, id, callback) {
            if (isAppPurchased(context)) {
                Log.i(getTag(), "Load high quality failed")
                Log.i(getTag(), it)
            }
            loadCommonQuality(context, source, callback)
        }
    }

    /**
     * Last step of the chain. Both an empty id and a failed load lower the loading flag and send
     * the callback either "AdUnitId is empty" or the subclass's error text.
     */
    protected fun loadLowQuality(
        context: Context,
        source: Int,
        callback: LoadCallback<Unit>?
    ) {
        val id = getLowAdUnitId(context, source)
        if (TextUtils.isEmpty(id)) {
            if (isAppPurchased(context)) {
                Log.i(getTag(), "Low quality AdUnitId is empty")
            }

            setLoading(false)

            callback?.onFailed("AdUnitId is empty")
            return
        }

        loadAd(context, id, callback) {
            if (isAppPurchased(context)) {
                Log.i(getTag(), "Load low quality failed")
                Log.i(getTag(), it)
            }

            setLoading(false)

            callback?.onFailed(it)
        }
    }

    protected abstract fun getHighAdUnitId(context: Context, source: Int): String

    protected abstract fun getCommonAdUnitId(context: Context, source: Int): String

    protected abstract fun getLowAdUnitId(context: Context, source: Int): String

    /**
     * Implementations load the ad for id and, on failure, call onFailed with a message to drive
     * the next fallback step. The callback is passed through here untouched.
     */
    protected abstract fun loadAd(
        context: Context,
        id: String,
        callback: LoadCallback<Unit>?,
        onFailed: (String) -> Unit
    )
}
