/*
 * Sends long presses to the NinjaWebView's handleLongPress, gated by a flag that double taps
 * clear.
 */
package app.webview.listeners;

import android.view.GestureDetector;
import android.view.MotionEvent;

import de.solmemex.browser.View.NinjaWebView;

// A double tap suppresses the long press until the next press is shown
public class GestureListener extends GestureDetector.SimpleOnGestureListener {

    private final NinjaWebView webView;
    /**
     * Starts as true so a long press works before any show-press event has arrived.
     */
    private boolean longPressEnabled = true;

    public GestureListener(NinjaWebView ninjaWebView) {
        webView = ninjaWebView;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (longPressEnabled) {
            webView.handleLongPress();
        }
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        longPressEnabled = false;
        // Returning false leaves the double-tap event unconsumed, so other handlers still receive
        // it.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        longPressEnabled = true;
    }
}
