/*
 * Base for video ad rules that adds nothing beyond a private tag.
 */
package com.fenvaro.promotion.ads.rule

abstract class AbsVideoAdsRule : VideoAdsRule {

    private val tag: String = AbsVideoAdsRule::class.java.simpleName

}
