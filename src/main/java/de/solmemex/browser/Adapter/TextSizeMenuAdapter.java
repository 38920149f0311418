/*
 * Shows a list of text-size choices and marks the one whose size equals the "sp_fontSize" value in
 * default shared preferences. The constructor reads that value once. reloadFontSize reads it again
 * and redraws every row, so call it after the preference changes.
 */
package de.solmemex.browser.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Objects;

import model.TextSizeItem;

import web.fast.explore.browser.R;

public class TextSizeMenuAdapter extends BaseQuickAdapter<TextSizeItem, BaseViewHolder> {
    /**
     * Integer form of the stored string; it defaults to 100 when nothing is stored, and parseInt
     * throws NumberFormatException on non-numeric text.
     */
    private int fontSize;

    public TextSizeMenuAdapter(Context context, int layoutResId, List<TextSizeItem> data) {
        super(layoutResId, data);
        // Stored in the base adapter's context field so reloadFontSize can reach the preferences
        // later.
        mContext = context;
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        fontSize =  Integer.parseInt(Objects.requireNonNull(sharedPref.getString("sp_fontSize", "100")));
    }

    @Override
    protected void convert(BaseViewHolder holder, TextSizeItem item) {
        // If the stored value is "120", only the item sized 120 gets the chosen icon.
        if (item.getSize() == fontSize) {
            holder.setImageResource(R.id.iv_book_maker_select, R.drawable.bookmark_choose);
        } else {
            holder.setImageResource(R.id.iv_book_maker_select, R.drawable.bookmark_no_choose);
        }
        holder.setText(R.id.bottom_text, item.getTitle());
    }

    public void reloadFontSize() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(mContext);
        fontSize =  Integer.parseInt(Objects.requireNonNull(sharedPref.getString("sp_fontSize", "100")));
        notifyDataSetChanged();
    }
}
