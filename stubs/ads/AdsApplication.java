/* Stand-in for the ad SDK (not served by any registry here): a type the ad rules name. No ad is ever loaded or shown. */
package ads;

/** What an Application tells the ad rules. The app does not implement it, so the rules treat it as unpaid. */
public interface AdsApplication {
    String getAdsKey(int source, int type);

    boolean isAdsEnabled();

    boolean isPurchased();
}
