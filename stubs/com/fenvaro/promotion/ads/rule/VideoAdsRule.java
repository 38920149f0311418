/* Stand-in for the ad SDK (not served by any registry here): a type the ad rules name. No ad is ever loaded or shown. */
package com.fenvaro.promotion.ads.rule;

public interface VideoAdsRule extends AdsRule {
}
