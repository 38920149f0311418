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
        // Forwards the "url" string from the message bundle to loadUrl2; a message without it
        // passes null.
        webView.getBrowserController().loadUrl2(msg.getData().getString("url"));
    }
}
