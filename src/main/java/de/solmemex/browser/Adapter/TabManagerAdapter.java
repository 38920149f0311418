/*
 * Shows each tab's own album view inside a row by moving that view into the row's container.
 */
package de.solmemex.browser.Adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.webview.listeners.Tab;

import java.util.List;

import web.fast.explore.browser.R;

public class TabManagerAdapter extends BaseQuickAdapter<Tab, BaseViewHolder> {

    public TabManagerAdapter(int layoutResId, List<Tab> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Tab item) {

        RelativeLayout viewRoot = helper.getView(R.id.tab_view_root);
        // Clears the row first so it holds just the current tab's view after rebinding.
        viewRoot.removeAllViews();

        View albumView = item.getAlbumView();

        // A view can have only one parent, so it is taken out of its old container first;
        // removeAllViews empties that whole container.
        ViewGroup parent = (ViewGroup) albumView.getParent();
        if (parent != null)
            parent.removeAllViews();

        viewRoot.addView(albumView);
    }

    /** Stable ids for setHasStableIds: each tab by its tab id. */
    @Override
    public long getItemId(int position) {
        return getData().get(position).getTabId();
    }
}
