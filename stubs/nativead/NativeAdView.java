/* Stand-in for the ad SDK (not served by any registry here): a type the ad rules name. No ad is ever loaded or shown. */
package nativead;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    public NativeAdView(Context context) {
        super(context);
    }
}
