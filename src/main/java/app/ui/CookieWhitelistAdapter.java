package app.ui;

import android.content.Context;

import java.util.List;

import app.webview.listeners.CookieWhitelistStore;
import ui.WhitelistAdapter;

/**
 * Rows of the cookie whitelist; a deleted domain leaves the cookie whitelist.
 */
public class CookieWhitelistAdapter extends WhitelistAdapter {

    public CookieWhitelistAdapter(Context context, List<String> domains) {
        super(context, domains);
    }

    @Override
    protected void removeDomain(String domain) {
        new CookieWhitelistStore(getContext()).removeDomain(domain);
    }
}
