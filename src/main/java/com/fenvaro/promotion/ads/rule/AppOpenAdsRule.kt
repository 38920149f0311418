/*
 * Contract for app open ads: load by source with a callback, query isLoaded, isReady, canShow and
 * isAdShowing, then show in an activity, optionally inside a group.
 */
package com.fenvaro.promotion.ads.rule

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import ads.AppOpenAdCallback
import ads.AppOpenShowCallback

interface AppOpenAdsRule : AdsRule {


    fun loadAd(context: Context, source: Int, callback: AppOpenAdCallback?)


    fun isLoaded(): Boolean


    fun showAd(activity: Activity, group: ViewGroup?, callback: AppOpenShowCallback?)


    fun isAdShowing(): Boolean


    fun canShow(context: Context): Boolean


    /**
     * Whether ad is available.
     */
    fun isReady(): Boolean
}
