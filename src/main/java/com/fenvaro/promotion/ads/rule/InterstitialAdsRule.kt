/*
 * Contract for interstitial ads: load by source with a completion callback, query isLoaded or
 * isReady, then show in an activity for a scenario and get a Boolean back.
 */
package com.fenvaro.promotion.ads.rule

import android.app.Activity
import android.content.Context
import ads.InterstitialShowCallback
import ads.LoadCallback

interface InterstitialAdsRule : AdsRule{


    fun loadAd(context: Context, source: Int, callback: LoadCallback<Unit>?)


    fun isLoaded() : Boolean


    fun showAd(activity: Activity, scenario: String, callback: InterstitialShowCallback?): Boolean


    /**
     * Whether ad is available.
     */
    fun isReady() : Boolean
}
