/*
 * Contract for native ads that load into a container for a scenario, with ad choices placement and
 * close icon settings, and release per container.
 */
package com.fenvaro.promotion.ads.rule

import android.content.Context
import android.view.ViewGroup
import ads.NativeAdCallback

interface NativeAdsRule : AdsRule {

    fun loadNativeAd(
        context: Context,
        source: Int,
        group: ViewGroup,
        scenario: String,
        adChoicesPlacement: Int,
        closeIconRes: Int,
        callback: NativeAdCallback?
    )

    fun releaseAd(group: ViewGroup?)

}
