/*
 * Binds skin cards, showing each card's image and both choice markers when the item is chosen.
 */
package de.solmemex.browser.Adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import app.model.SkinItem;

import web.fast.explore.browser.R;

public class SkinListAdapter extends BaseQuickAdapter<SkinItem, BaseViewHolder> {

    public SkinListAdapter(int layoutResId, List<SkinItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SkinItem item) {
        helper.setImageResource(R.id.card_db, item.getImageRes());
        // With this library's setGone, true means visible, so both markers appear just for the
        // chosen skin.
        helper.setGone(R.id.card_choose, item.isChosen());
        helper.setGone(R.id.card_selected, item.isChosen());

    }
}
