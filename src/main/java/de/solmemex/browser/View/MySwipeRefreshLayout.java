/*
 * A SwipeRefreshLayout whose scroll-up test is handed to an optional callback, so the refresh
 * gesture starts only when the callback reports the page is at its top. Without a callback, the
 * framework's own check on the child view is used.
 */
package de.solmemex.browser.View;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull to refresh that asks its callback whether the page can still scroll up.
 */
public class MySwipeRefreshLayout extends SwipeRefreshLayout {

    private ChildScrollCallback childScrollCallback;

    public MySwipeRefreshLayout(Context context) {
        super(context);
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChildScrollCallback(ChildScrollCallback callback) {
        childScrollCallback = callback;
    }

    @Override
    public boolean canChildScrollUp() {
        // The callback replaces the default check completely, because the page scroll may not be
        // visible to the layout.
        if (childScrollCallback != null) {
            return childScrollCallback.canScrollUp();
        }
        // Used while no callback is set, or after it is set back to null.
        return super.canChildScrollUp();
    }

    public interface ChildScrollCallback {
        boolean canScrollUp();
    }
}
