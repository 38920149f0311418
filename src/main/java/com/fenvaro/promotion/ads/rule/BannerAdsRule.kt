/*
 * Contract for banner ads that load into a given container with scenario, layout, ad choices and
 * close icon settings, and release per container.
 */
package com.fenvaro.promotion.ads.rule

import android.content.Context
import android.view.ViewGroup
import ads.BannerAdCallback

interface BannerAdsRule : AdsRule {


    fun loadBannerAd(
        context: Context,
        source: Int,
        group: ViewGroup,
        scenario: String,
        layoutRes: Int,
        adChoicesPlacement: Int,
        closeIconRes: Int,
        callback: BannerAdCallback?
    )

    fun releaseAd(group: ViewGroup?)
}
