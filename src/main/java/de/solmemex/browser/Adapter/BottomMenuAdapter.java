/*
 * Binds the bottom-sheet menu grid and swaps in a tinted or "on" icon for the menu entries that
 * stand for a toggle. The constructor takes the start state of each toggle from the current tab
 * and the default SharedPreferences. convert then picks the icon by the row's adapter position, so
 * each switch case depends on the order of the MenuItem list passed in. Each setter changes one
 * flag and rebinds the one position given, so callers must pass the position that matches the
 * flag.
 */
package de.solmemex.browser.Adapter;

import app.ui.util.ColorCompat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.solmemex.browser.Activity.MainActivity;
import de.solmemex.browser.Activity.TabManagerActivity;

import java.util.List;

import model.MenuItem;

import app.fragment.BrowserFragment;

import app.ui.util.DeviceUtil;

import app.webview.listeners.Tab;

import web.fast.explore.browser.R;

public class BottomMenuAdapter extends BaseQuickAdapter<MenuItem, BaseViewHolder> {

    /**
     * These are the two values that convert compares menuType against; any other value leaves
     * every row with its plain icon.
     */
    public static int TYPE_DISPLAY = 1;
    public static int TYPE_MAIN = 0;

    //Display
    private boolean fullScreen = false;
    private boolean images = false;

    //Main Menu
    private boolean incognito = false;
    private boolean userAgent = false;
    private boolean adBlock = false;
    private boolean nightMode = false;

    private int menuType = 0;

    public BottomMenuAdapter(Context context, int layoutResId, List<MenuItem> data, int menuType) {
        super(layoutResId, data);

        Tab tab = BrowserFragment.currentTab;
        // incognito is set true when the current tab's type equals
        // TabManagerActivity.normalTabType. With no current tab, MainActivity.currentTabType is
        // tested against that value instead.
        incognito = tab == null ? MainActivity.currentTabType == TabManagerActivity.normalTabType
                : tab.getTabType() == TabManagerActivity.normalTabType;
        // Defaults when a preference is unset: user agent off, images on, full screen off, night
        // mode off, ad block on.
        userAgent = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("web_ua", false);
        images = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.sp_images), true);
        fullScreen = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("full_screen", false);
        nightMode = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("sp_invert", false);
        adBlock = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.sp_ad_block), true);

        this.menuType = menuType;
    }

    @Override
    protected void convert(BaseViewHolder helper, MenuItem item) {
        helper.setText(R.id.bottom_text, item.getTitle());
        helper.setImageResource(R.id.bottom_image, item.getIconRes());

        if (menuType == TYPE_MAIN) {
            // The switch cases are positions in the list, so reordering the menu items moves which
            // entry gets which toggle icon.
            int pos = helper.getAdapterPosition();

            switch (pos) {
                case 3:
                    // Night mode off shows ic_nigh, and on shows ic_nigh_on.
                    Drawable nightOnDrawable = mContext.getResources().getDrawable(R.drawable.ic_nigh_on);
                    helper.setImageDrawable(R.id.bottom_image, !nightMode ?
                            mContext.getResources().getDrawable(R.drawable.ic_nigh) : nightOnDrawable);
                    break;
                case 6:
                    // When incognito is true the item's own icon is shown; otherwise the
                    // accent-tinted ic_no_seamless_browsing is shown.
                    Drawable modeOnDrawable = DeviceUtil.tintDrawable(
                            ColorCompat.getDrawable(mContext, R.drawable.ic_no_seamless_browsing),
                            ColorCompat.getColor(mContext, R.color.colorAccent2));
                    helper.setImageDrawable(R.id.bottom_image, incognito ? ColorCompat.getDrawable(mContext, item.getIconRes()) : modeOnDrawable);
                    break;
                case 7:
                    // When userAgent is true the tinted ic_computer_version_on is shown, else the
                    // item's own icon.
                    Drawable versionDrawable = DeviceUtil.tintDrawable(
                            ColorCompat.getDrawable(mContext, R.drawable.ic_computer_version_on),
                            ColorCompat.getColor(mContext, R.color.colorAccent2)
                    );
                    helper.setImageDrawable(R.id.bottom_image, !userAgent ? ColorCompat.getDrawable(mContext, item.getIconRes()) : versionDrawable);
                    break;
                case 9:
                    Drawable adOnDrawable = DeviceUtil.tintDrawable(
                            ColorCompat.getDrawable(mContext, R.drawable.ic_no_ad_on),
                            ColorCompat.getColor(mContext, R.color.colorAccent2)
                    );
                    // adBlock holds R.string.sp_ad_block: while blocking is on the tinted
                    // ic_no_ad_on is shown, else the item's plain icon.
                    helper.setImageDrawable(R.id.bottom_image, adBlock ? adOnDrawable : ColorCompat.getDrawable(mContext, item.getIconRes()));
                    break;
                default:
                    break;
            }

        } else if (menuType == TYPE_DISPLAY) {
            // In the display menu, position 0 reflects full screen and position 1 reflects images;
            // other positions keep the plain icon.
            int pos = helper.getAdapterPosition();
            switch (pos) {
                case 0:
                    Drawable fullScreenOnDrawable = DeviceUtil.tintDrawable(
                            ColorCompat.getDrawable(mContext, R.drawable.ic_full_screen_on),
                            ColorCompat.getColor(mContext, R.color.colorAccent2)
                    );
                    // Full screen on shows the tinted ic_full_screen_on.
                    helper.setImageDrawable(R.id.bottom_image, !fullScreen ? ColorCompat.getDrawable(mContext, item.getIconRes()) : fullScreenOnDrawable);
                    break;
                case 1:
                    Drawable noPhotoOnDrawable = DeviceUtil.tintDrawable(
                            ColorCompat.getDrawable(mContext, R.drawable.ic_no_photo_on),
                            ColorCompat.getColor(mContext, R.color.colorAccent2)
                    );
                    // This toggle is inverted: images on shows the plain icon, and images off
                    // shows the tinted ic_no_photo_on.
                    helper.setImageDrawable(R.id.bottom_image, images ? ColorCompat.getDrawable(mContext, item.getIconRes()) : noPhotoOnDrawable);
                    break;
            }
        }
    }

    /**
     * For example, setAdBlock(9, false) rebinds only row 9, which then shows its plain icon again.
     */
    public void setAdBlock(int pos, boolean adBlock) {
        this.adBlock = adBlock;
        notifyItemChanged(pos);
    }

    public void setFullScreen(int pos, boolean fullScreen) {
        this.fullScreen = fullScreen;
        notifyItemChanged(pos);
    }


    public void setIncognito(int pos, boolean incognito) {
        this.incognito = incognito;
        notifyItemChanged(pos);
    }

    public void setNightMode(int pos, boolean nightMode) {
        this.nightMode = nightMode;
        notifyItemChanged(pos);
    }

    public void setImages(int pos, boolean images) {
        this.images = images;
        notifyItemChanged(pos);
    }

    public void setUserAgent(int pos, boolean userAgent) {
        this.userAgent = userAgent;
        notifyItemChanged(pos);
    }
}
