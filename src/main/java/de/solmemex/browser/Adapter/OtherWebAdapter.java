/*
 * Binds a draggable grid of home-screen shortcuts in which position 0 is special. That cell hosts
 * one GiftSwitchView and one title TextView kept in public fields, and they are moved into
 * whichever holder binds position 0. A gift change rewrites the title and stores the gift id on
 * the first data item. Other cells show a bundled icon for eight fixed URLs, an add icon for the
 * item named "Add", or a cached icon file. A static edit-mode flag, shared by every instance,
 * controls the cover and delete views on all cells.
 */
package de.solmemex.browser.Adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.solmemex.browser.App;
import de.solmemex.browser.View.GiftSwitchView;

import java.io.File;
import java.net.URLEncoder;
import java.util.List;

import app.browser.model.OtherWeb;

import net.fenvaro.android.xmlparser.GiftEntity;
import net.fenvaro.android.xmlparser.GiftProvider;

import app.browser.util.BrowserDataCleaner;

import util.ImageLoader;
import app.ui.util.DensityUtil;

import web.fast.explore.browser.R;

public class OtherWebAdapter extends BaseItemDraggableAdapter<OtherWeb, BaseViewHolder> {
    /**
     * Created on the first bind of position 0 and reused for every later bind.
     */
    public GiftSwitchView giftView;
    /**
     * Taken from the first holder that binds position 0, then moved between holders.
     */
    public TextView nameView;
    /**
     * Shown in nameView; it starts as "Weather" and is replaced by each new gift's title.
     */
    private String title = "Weather";
    /**
     * Static, so every OtherWebAdapter shares it; changing it does not rebind any rows.
     */
    private static boolean editMode = false;

    public OtherWebAdapter(int layoutResId, List<OtherWeb> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, OtherWeb item) {
        // A null item leaves the holder's views as they are.
        if (item == null)
            return;

        int pos = holder.getAdapterPosition();
        // Keeps the holder out of the recycled pool, so a cell that received the shared gift and
        // name views is not reused for another position.
        holder.setIsRecyclable(false);

        /* Add gift's view to recyclerview. */
        if (pos == 0) {

            if (nameView == null) {
                nameView = holder.getView(R.id.tv_other_web_name);
            }

            nameView.setText(title);

            if (giftView == null) {
                // init GiftSwitchView and add Listeners
                giftView = new GiftSwitchView(mContext);
                giftView.setOnGiftChangedListener(new GiftSwitchView.OnGiftChangedListener() {
                    @Override
                    public void onGiftChanged(GiftEntity gift) {
                        // Ignores a null gift, and any change that arrives before a name view
                        // exists.
                        if (nameView == null || gift == null) return;
                        OtherWebAdapter.this.title = gift.getTitle();
                        OtherWebAdapter.this.nameView.setText(title);
                        OtherWebAdapter.this.getData().get(0).setGiftId(gift.getId());
                    }
                });

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                // The gift view is a 50dp square with a 5dp start margin.
                params.height = DensityUtil.dpToPx(50.0F);
                params.width = DensityUtil.dpToPx(50.0F);
                params.setMarginStart(DensityUtil.dpToPx(5.0F));

                giftView.setLayoutParams(params);
            }

            // A view can have only one parent, so the gift view is detached first; removeAllViews
            // empties that whole old container, not just this view.
            ViewGroup viewParent = (ViewGroup) giftView.getParent();
            if (viewParent != null) viewParent.removeAllViews();

            // The same detaching is done for the shared name view.
            viewParent = (ViewGroup) nameView.getParent();
            if (viewParent != null) viewParent.removeAllViews();

            giftView.setVisibility(View.VISIBLE);
            // setupGift does nothing once the view already has a gift, so GiftProvider.getGift is
            // used only while none is set.
            setupGift(mContext, giftView);

            RelativeLayout rlIcon = holder.getView(R.id.rl_web_icon);
            RelativeLayout rlName = holder.getView(R.id.rl_other_web_name);

            // Both containers are emptied so the holder's own icon and name views give way to the
            // shared ones.
            rlIcon.removeAllViews();
            rlName.removeAllViews();

            rlIcon.addView(giftView);
            rlName.addView(nameView);

        } else {
            TextView textView = holder.getView(R.id.tv_other_web_name);
            textView.setText(item.getName());
            try {
                //add big ico
                if (isPresetSite(item)) {
                    holder.setImageDrawable(R.id.iv_other_web_icon, getIcon(item));
                } else {
                    // The name must equal "Add" exactly, case included, to get the add icon.
                    if (item.getName().equals("Add")) {
                        holder.setImageDrawable(R.id.iv_other_web_icon,
                                app.ui.util.ColorCompat.getDrawable(mContext, R.drawable.home_ic_add));
                    } else {
                        // Same icon file rule as bookmarks, but with home_ic_default as the
                        // fallback image.
                        String filename = item.getUrl();
                        try {
                            filename = BrowserDataCleaner.toFileName(filename);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String iconPath = App.iconDir + File.separator + URLEncoder.encode(filename) + ".jpg";
                        ImageView albumView = holder.getView(R.id.iv_other_web_icon);
                        ImageLoader.load(mContext, iconPath, R.drawable.home_ic_default, albumView);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // setVisible switches between visible and invisible, so the cover hides in edit mode and
        // the delete icon shows only in edit mode for items with isCanEdit.
        holder.setVisible(R.id.v_other_web_item_cover, !editMode);
        holder.setVisible(R.id.iv_delete, editMode && item.isCanEdit());

        // Clicks and long clicks on the cover, and clicks on the delete icon, go to the adapter's
        // child listeners.
        holder.addOnLongClickListener(R.id.v_other_web_item_cover);

        holder.addOnClickListener(R.id.iv_delete);
        holder.addOnClickListener(R.id.v_other_web_item_cover);
    }

    public Drawable getIcon(OtherWeb d) {
        int icon;

        switch (d.getUrl()) {
            case "https://www.google.com":
                icon = R.drawable.ic_google;
                break;
            case "https://www.yahoo.com":
                icon = R.drawable.ic_yahoo;
                break;
            case "https://www.wikipedia.org":
                icon = R.drawable.ic_wikipedia;
                break;
            case "https://www.twitter.com":
                icon = R.drawable.ic_twitter;
                break;
            case "https://www.amazon.com":
                icon = R.drawable.ic_amazon;
                break;
            case "https://www.facebook.com":
                icon = R.drawable.ic_facebook;
                break;
            case "https://www.google.com/maps":
                icon = R.drawable.ic_google_map;
                break;
            case "https://www.youtube.com":
                icon = R.drawable.ic_youtube;
                break;
            default:
                icon = R.drawable.home_ic_default;
                break;
        }

        return app.ui.util.ColorCompat.getDrawable(mContext, icon);
    }


    /**
     * Sets the gift from GiftProvider and reloads the view, unless the view already holds a gift.
     */
    public void setupGift(Context context, GiftSwitchView switchView) {
        if (switchView.hasGift())
            return;


        switchView.setGift(GiftProvider.getGift());
        switchView.reload();

    }

    public static boolean isEditMode() {
        return editMode;
    }

    /**
     * Rows are not rebound here; callers must refresh the list to show the new mode.
     */
    public static void setEditMode(boolean editMode) {
        OtherWebAdapter.editMode = editMode;
    }


    /**
     * Returns true for the same eight exact URLs that getIcon maps to bundled drawables, so a URL
     * added to one switch must be added to the other.
     */
    public boolean isPresetSite(OtherWeb d) {
        boolean isSite = false;
        switch (d.getUrl()) {
            case "https://www.google.com":
            case "https://www.yahoo.com":
            case "https://www.wikipedia.org":
            case "https://www.twitter.com":
            case "https://www.amazon.com":
            case "https://www.facebook.com":
            case "https://www.google.com/maps":
            case "https://www.youtube.com":
                isSite = true;
                break;
            default:
                break;
        }
        return isSite;
    }
}
