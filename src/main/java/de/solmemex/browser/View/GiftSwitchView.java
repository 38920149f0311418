package de.solmemex.browser.View;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import net.fenvaro.android.xmlparser.GiftEntity;
import net.fenvaro.android.xmlparser.GiftItem;

import java.util.ArrayList;
import java.util.List;

import web.fast.explore.browser.R;

/**
 * Icon of the home grid's first tile: it shows the promoted apps ("gifts") of the promotion
 * library one after another, switching every few seconds, and reports each shown gift to its
 * listener (which writes the gift's title under the tile).
 */
public class GiftSwitchView extends FrameLayout {

    public interface OnGiftChangedListener {
        void onGiftChanged(GiftEntity gift);
    }

    private static final long SWITCH_INTERVAL = 5000;

    private final ImageView iconView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<GiftItem> gifts = new ArrayList<>();
    private int index;
    private OnGiftChangedListener listener;

    private final Runnable switchGift = new Runnable() {
        @Override
        public void run() {
            if (gifts.size() > 1) {
                index = (index + 1) % gifts.size();
                showCurrent();
                handler.postDelayed(this, SWITCH_INTERVAL);
            }
        }
    };

    public GiftSwitchView(Context context) {
        super(context);
        iconView = new ImageView(context);
        iconView.setImageResource(R.drawable.ic_weather);
        addView(iconView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setOnGiftChangedListener(OnGiftChangedListener listener) {
        this.listener = listener;
    }

    public boolean hasGift() {
        return !gifts.isEmpty();
    }

    public void setGift(ArrayList<GiftItem> list) {
        gifts.clear();
        if (list != null) gifts.addAll(list);
        index = 0;
    }

    /**
     * Shows the first gift again and restarts the switching.
     */
    public void reload() {
        handler.removeCallbacks(switchGift);
        index = 0;
        if (gifts.isEmpty()) return;
        showCurrent();
        handler.postDelayed(switchGift, SWITCH_INTERVAL);
    }

    public void release() {
        handler.removeCallbacks(switchGift);
        listener = null;
    }

    private void showCurrent() {
        if (listener != null) listener.onGiftChanged(gifts.get(index));
    }
}
