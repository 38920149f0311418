package app.webview.listeners;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import de.solmemex.browser.View.NinjaWebView;

/*Fetch link*/
@SuppressLint("HandlerLeak")
public class UrlMessageHandler extends Handler {
    private final NinjaWebView webView;

    public UrlMessageHandler(NinjaWebView ninjaWebView) {
        webView = ninjaWebView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Forwards the "url" string from the message bundle to onLinkLongPressed; a message without
        // it passes null.
        webView.getBrowserController().onLinkLongPressed(msg.getData().getString("url"));
    }
}
