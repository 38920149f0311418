/*
 * Binds saved-page rows: an icon found by the page title, and the title, size and time as text.
 */
package de.solmemex.browser.Adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.solmemex.browser.App;

import java.io.File;
import java.net.URLEncoder;
import java.util.List;

import app.model.OfflineWebItem;

import util.ImageLoader;

import web.fast.explore.browser.R;

public class OfflineWebAdapter extends BaseQuickAdapter<OfflineWebItem, BaseViewHolder> {

    public OfflineWebAdapter(int layoutResId, List<OfflineWebItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OfflineWebItem item) {

        // Every ".mht" in the title is removed before encoding, so the title "news.mht" looks up
        // iconDir/news.jpg.
        String iconPath = App.iconDir + File.separator
                + URLEncoder.encode(item.getTitle().replace(".mht", "")) + ".jpg";
        ImageView albumView = helper.getView(R.id.albumArt);
        ImageLoader.load(mContext, iconPath, R.drawable.ic_network_logo, albumView);

        helper.setText(R.id.title, item.getTitle());
        helper.setText(R.id.size, item.getSize());
        // The time is shown as its raw number, without date formatting.
        helper.setText(R.id.time, String.valueOf(item.getTime()));
    }

    /** Stable ids for setHasStableIds: one page per file path. */
    @Override
    public long getItemId(int position) {
        // The same path string always yields the same hash, so a page keeps its id across rebinds.
        return getData().get(position).getFilePath().hashCode();
    }
}
