/*
 * Binds bookmark rows, where each item is either a folder-like group or a single bookmark, and
 * switches every row between normal and select mode. A group row shows its name and the group icon
 * and hides the URL. A bookmark row shows its title and URL and a cached icon file named after its
 * URL. toggleSelectMode flips the shared flag and rebinds all rows so the edit and select icons
 * appear or disappear together.
 */
package de.solmemex.browser.Adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.solmemex.browser.App;

import java.io.File;
import java.net.URLEncoder;
import java.util.List;

import app.browser.util.BrowserDataCleaner;

import app.browser.model.BookMark;

import util.ImageLoader;

import web.fast.explore.browser.R;

public class BookMarkListAdapter extends BaseQuickAdapter<BookMark, BaseViewHolder> {

    /**
     * Shared by all rows; only toggleSelectMode changes it, and it rebinds every row afterwards.
     */
    private boolean selectMode = false;

    public BookMarkListAdapter(int layoutResId, List<BookMark> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookMark item) {
        // With this library's setGone, true means visible and false means gone, so both icons show
        // only in select mode.
        helper.setGone(R.id.iv_book_maker_edit, selectMode);
        helper.setGone(R.id.iv_book_maker_select, selectMode);
        // The select icon mirrors the item's checked flag on every bind.
        helper.setImageResource(R.id.iv_book_maker_select, item.isChecked() ? R.drawable.bookmark_choose : R.drawable.bookmark_no_choose);
        if (item.isGroup()) {
            helper.setText(R.id.title, item.getGroupName());
            helper.setImageResource(R.id.albumArt, R.drawable.bookmark_ic_group);
            // Group rows have no URL, so the URL text is removed from the layout.
            helper.setGone(R.id.url, false);
        } else {
            String filename = item.getUrl();
            try {
                // If toFileName throws, the raw URL is used as the file name instead.
                filename = BrowserDataCleaner.toFileName(filename);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The icon is looked up as iconDir/<URL-encoded name>.jpg; a name "a b" gives the file
            // "a+b.jpg".
            String iconPath = App.iconDir + File.separator + URLEncoder.encode(filename) + ".jpg";
            ImageView albumView = helper.getView(R.id.albumArt);

            // ic_network_logo is shown when no icon can be loaded.
            ImageLoader.load(mContext, iconPath, R.drawable.ic_network_logo, albumView);

            helper.setText(R.id.title, item.getTitle());
            helper.setText(R.id.url, item.getUrl());
            helper.setGone(R.id.url, true);
        }

        // Clicks on the edit icon go to the adapter's child-click listener.
        helper.addOnClickListener(R.id.iv_book_maker_edit);

    }

    /**
     * Stable ids for setHasStableIds: a group row by its group id (kept negative so it never meets
     * a bookmark id), a bookmark by its own id.
     */
    @Override
    public long getItemId(int position) {
        BookMark item = getData().get(position);
        // Group ids 0 and 5 give -1 and -6, while a bookmark with id 5 keeps 5.
        return item.isGroup() ? -item.getGroupId() - 1L : item.getId();
    }

    /**
     * Toggle to Normal Mode Or Edit Mode
     *
     * @return true if Edit Mode
     */
    public boolean toggleSelectMode() {
        // Rebinding all rows is needed because every row's icon visibility depends on this flag.
        selectMode = !selectMode;
        notifyDataSetChanged();
        return selectMode;
    }

    /**
     * if Edit Mode
     *
     * @return true if Edit Mode
     */
    public boolean isSelectMode() {
        return selectMode;
    }
}
