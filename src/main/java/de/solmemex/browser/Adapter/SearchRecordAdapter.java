package de.solmemex.browser.Adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import web.fast.explore.browser.R;

/**
 * Rows of stored search queries, one text line each.
 */
public class SearchRecordAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public SearchRecordAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_search_record, item);
    }

    /** Stable ids for setHasStableIds: the queries are stored once each. */
    @Override
    public long getItemId(int position) {
        return getData().get(position).hashCode();
    }
}
