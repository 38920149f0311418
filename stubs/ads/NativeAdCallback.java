/* Stand-in for the ad SDK (not served by any registry here): a type the ad rules name. No ad is ever loaded or shown. */
package ads;

public interface NativeAdCallback {
    void onLoaded();

    void onFailed(String error);
}
