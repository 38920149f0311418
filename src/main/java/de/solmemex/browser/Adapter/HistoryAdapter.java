/*
 * Shows browsing history as a two-level list: date headers that fold open and shut, and history
 * entries under them. Each header toggles its children with the library's expand and collapse
 * calls. Entries reuse the bookmark row layout with a cached icon, title and URL. Each item's type
 * must be 0 for a DateHeaderItem and 1 for a HistoryItem, because convert casts by view type.
 */
package de.solmemex.browser.Adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import de.solmemex.browser.App;

import java.io.File;
import java.net.URLEncoder;
import java.util.List;

import app.browser.data.HistoryItem;

import model.DateHeaderItem;

import app.browser.util.BrowserDataCleaner;

import util.ImageLoader;

import web.fast.explore.browser.R;

public class HistoryAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public HistoryAdapter(List<MultiItemEntity> data) {
        super(data);

        // header
        addItemType(0, R.layout.item_history_limit_time);

        // history item
        addItemType(1, R.layout.item_book_mark);

    }

    /**
     * Uses the same icon file rule as bookmarks: iconDir/<URL-encoded name>.jpg, with the raw URL
     * as the name if toFileName throws.
     */
    private void convertBookmark(BaseViewHolder holder, HistoryItem item) {
        String filename = item.getUrl();
        try {
            filename = BrowserDataCleaner.toFileName(filename);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String iconPath = App.iconDir + File.separator + URLEncoder.encode(filename) + ".jpg";
        ImageView albumView = holder.getView(R.id.albumArt);
        ImageLoader.load(mContext, iconPath, R.drawable.ic_network_logo, albumView);
        holder.setText(R.id.title, item.getTitle());
        holder.setText(R.id.url, item.getUrl());
    }

    private void convertHeader(BaseViewHolder holder, DateHeaderItem header) {
        holder.setText(R.id.title, header.getTitle());
        // The arrow icon follows the header's expanded state on every bind.
        holder.setImageResource(R.id.iv_book_maker_edit,
                header.isExpanded() ? R.drawable.bookmark_ic_unfold : R.drawable.bookmark_ic_pack_up);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time rather than bind time, because expanding or
                // collapsing groups above shifts where this header sits.
                int pos = holder.getAdapterPosition();
                if (header.isExpanded()) {
                    // expand and collapse add or remove the header's sub items below pos and
                    // redraw the rows.
                    collapse(pos);
                } else {
                    expand(pos);
                }
            }
        });
    }


    @Override
    protected void convert(BaseViewHolder holder, MultiItemEntity item) {
        // Dispatches on view type; a type other than 0 or 1 leaves the row unbound.
        switch (holder.getItemViewType()) {
            case 0:
                convertHeader(holder, (DateHeaderItem) item);
                break;
            case 1:
                convertBookmark(holder, (HistoryItem) item);
                break;
        }

    }

}
