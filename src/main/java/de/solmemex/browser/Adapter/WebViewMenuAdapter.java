/*
 * Binds each web-view menu item's title into the bottom_text view of the row layout it is given.
 */
package de.solmemex.browser.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Objects;

import menu.WebViewItem;

import web.fast.explore.browser.R;

public class WebViewMenuAdapter extends BaseQuickAdapter<WebViewItem, BaseViewHolder> {
    private int fontSize;

    public WebViewMenuAdapter(Context context, int layoutResId, List<WebViewItem> data) {
        super(layoutResId, data);
        // Parses the stored "sp_fontSize" string, or "100" when none is stored; a non-integer
        // value makes construction throw NumberFormatException.
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        fontSize =  Integer.parseInt(Objects.requireNonNull(sharedPref.getString("sp_fontSize", "100")));
    }

    @Override
    protected void convert(BaseViewHolder holder, WebViewItem item) {
        holder.setText(R.id.bottom_text, item.getTitle());
    }
}
