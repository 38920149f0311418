package app.ui;

import android.content.Context;

import java.util.List;

import app.webview.listeners.AdBlockWhitelistStore;
import ui.WhitelistAdapter;

/**
 * Rows of the ad-block whitelist; a deleted domain leaves the ad-block whitelist.
 */
public class AdBlockWhitelistAdapter extends WhitelistAdapter {

    public AdBlockWhitelistAdapter(Context context, List<String> domains) {
        super(context, domains);
    }

    @Override
    protected void removeDomain(String domain) {
        new AdBlockWhitelistStore(getContext()).removeDomain(domain);
    }
}
