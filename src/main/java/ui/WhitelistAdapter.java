package ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import webview.JavascriptWhitelist;

import web.fast.explore.browser.R;

/**
 * Rows of a whitelist screen: the domain and a delete button that removes it from the stored list
 * and from the shown one. This class serves the JavaScript list; the ad-block and cookie adapters
 * reuse the rows and only change where a deleted domain is removed.
 */
public class WhitelistAdapter extends ArrayAdapter<String> {

    public WhitelistAdapter(Context context, List<String> domains) {
        super(context, R.layout.whitelist_item, domains);
    }

    protected void removeDomain(String domain) {
        new JavascriptWhitelist(getContext()).removeDomain(domain);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.whitelist_item, parent, false);
        }
        final String domain = getItem(position);
        ((TextView) view.findViewById(R.id.whitelist_item_domain)).setText(domain);
        view.findViewById(R.id.whitelist_item_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeDomain(domain);
                // Removes the row from the list the screen holds too, and redraws.
                remove(domain);
            }
        });
        return view;
    }
}
