/*
 * Holds one browsing-history entry (its title, URL and time) as an entity for the adapter
 * library's expandable multi-type lists. WebDataDao builds these from HISTORY rows and deletes
 * entries by their time value.
 */
package app.browser.data;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class HistoryItem extends AbstractExpandableItem implements MultiItemEntity {

    private String title = null;
    private String url = null;
    private long time = 0L;

    public HistoryItem() {
    }

    public HistoryItem(String title, String url, long time) {
        this.title = title;
        this.url = url;
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Every instance reports type 1 and level 1, so all entries share one view type and one
     * nesting level.
     */
    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public int getLevel() {
        return 1;
    }
}
