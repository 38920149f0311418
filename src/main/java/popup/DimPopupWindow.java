package popup;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.PopupWindow;

import listener.PopupAlphaListener;

/**
 * Base for popups that fade a host dim level through alphaListener: down to about 0.5 while shown,
 * back to 1.0 after dismissal.
 */
public class DimPopupWindow extends PopupWindow {

    protected volatile float alpha = 1.0f;
    protected PopupAlphaListener alphaListener;

    // Restores the background alpha step by step once the popup is gone
    protected final OnDismissListener dismissListener = new OnDismissListener() {@Override public void onDismiss() {new Thread(new Runnable() {@Override public void run() {while (alpha < 1.0f) {stepAlpha(false);}}}).start();onDismissed();}};

    /**
     * Bound to the looper of the thread that builds the popup, so applyAlpha runs there even
     * though the steps come from worker threads.
     */
    protected final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1)
                applyAlpha((Float) msg.obj);
        }
    };

    public DimPopupWindow(Context context) {
        super(context);
    }

    public void applyAlpha(float alpha) {
        if (alphaListener != null)
            alphaListener.onAlphaChanged(alpha);
    }

    /**
     * One 0.01 step after a 6 ms pause; going from 1.0 to 0.5 takes about 50 steps, roughly 300
     * ms.
     */
    protected void stepAlpha(boolean dim) {
        try {Thread.sleep(6);} catch (InterruptedException e) {e.printStackTrace();}
        // The fade-out and fade-in threads step the same alpha: each step and its message go
        // together, so no step is lost and the last value sent is the last one set. Once the
        // popup is dismissed no dimming step is taken.
        synchronized (this) {
            if (dim && !isShowing())
                return;
            Message message = handler.obtainMessage();
            message.what = 1;
            if (dim) 
                alpha -= 0.01f;
            else
                alpha += 0.01f;
            message.obj = alpha;
            handler.sendMessage(message);
        }
    }

    protected void onDismissed() {}

    public void setAlphaListener(PopupAlphaListener alphaListener) {
        this.alphaListener = alphaListener;
    }

    /**
     * Only starts the fade; subclasses show the window first and then call this.
     */
    protected void showAtAnchor(View anchor) {new FadeOutThread().start();}

    /**
     * Closes the popup when it is open; the dismiss listener then restores the host's alpha.
     */
    public void hidePopup() {
        if (isShowing()) dismiss();
    }

    protected class FadeOutThread extends Thread {
        @Override
        public void run() {
            // Stops once the popup is dismissed, so it does not fight the dismiss listener's fade in.
            while (alpha > 0.5f && isShowing()) {
                stepAlpha(true);
            }
        }
    }
}
