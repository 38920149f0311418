/* Stand-in for the maker's promotion library net.fenvaro.android.xmlparser (not served by any registry). */
package net.fenvaro.android.xmlparser.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Gift badge of a toolbar. The stand-in has no gifts to show, so it draws nothing. */
public class GiftBadgeActionView extends View {
    private int giftColor;

    public GiftBadgeActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGiftColor(int color) {
        giftColor = color;
        invalidate();
    }

    public void refresh() {
        invalidate();
    }
}
