package model;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import app.browser.data.HistoryItem;

/**
 * A collapsible date header of the history list (today, yesterday, ...). Its sub items are the
 * history entries of that period. Type 0 and level 0, above the HistoryItem rows (type 1, level 1).
 */
public class DateHeaderItem extends AbstractExpandableItem<HistoryItem> implements MultiItemEntity {

    private final String title;

    public DateHeaderItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
