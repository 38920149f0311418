/*
 * Fills a wrap-content popup with one icon-and-name row per engine, pairing the names array with
 * ICONS by index. A row's click hands its index to select, which saves the choice, calls the
 * optional listener, sends the broadcast and then dismisses, in that order.
 */
package popup;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.ui.util.ColorCompat;

import callback.EngineSelectListener;

import web.fast.explore.browser.R;

/**
 * Drop-down list of the eight search engines (R.array.setting_search_engine_entries). A pick stores its
 * index as the string preference sp_search_engine ("0".."7"), tells the listener, broadcasts
 * change_engine_icon so every screen updates its engine icon, and closes the popup.
 */
public class SearchEnginePopup extends PopupWindow {

    /**
     * Icons by engine index; the same as the engine icons of MainActivity and BrowserActivity2.
     */
    private static final int[] ICONS = new int[]{
            R.drawable.ic_4_startpage,
            R.drawable.ic_4_startpage,
            R.drawable.ic_6_baidu,
            R.drawable.ic_2_bing,
            R.drawable.ic_5_duckduckgo,
            R.drawable.ic_1_google,
            R.drawable.ic_8_searx,
            R.drawable.ic_9_qwant};

    /**
     * Kept after construction to read the preference key, write the preference and send the
     * broadcast.
     */
    private final Activity activity;
    private final LinearLayout listLayout;
    /**
     * Null until setOnEngineSelectListener is called; select then skips the callback.
     */
    private EngineSelectListener listener;

    public SearchEnginePopup(Activity activity) {
        super(activity);
        this.activity = activity;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.popup_search_engine, null);
        listLayout = contentView.findViewById(R.id.ll_engine_list);
        String[] names = activity.getResources().getStringArray(R.array.setting_search_engine_entries);
        // Stops at the shorter of the two arrays, so a name without an icon gets no row.
        for (int i = 0; i < names.length && i < ICONS.length; i++) {
            // Each row's click handler needs its own copy of the loop index.
            final int index = i;
            // Inflated against listLayout for its layout params but not attached; addView below
            // attaches it.
            View row = LayoutInflater.from(activity).inflate(R.layout.item_search_engine, listLayout, false);
            ((ImageView) row.findViewById(R.id.iv_engine)).setImageResource(ICONS[i]);
            ((TextView) row.findViewById(R.id.tv_engine_name)).setText(names[i]);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
            listLayout.addView(row);
        }
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(ColorCompat.getDrawable(activity, R.drawable.popubg_shape));
    }

    public void setOnEngineSelectListener(EngineSelectListener listener) {
        this.listener = listener;
    }

    private void select(int index) {
        // commit writes synchronously, so the new index is stored before the listener and the
        // broadcast run; picking index 3, for example, stores the string "3".
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString(activity.getString(R.string.sp_search_engine), String.valueOf(index)).commit();
        if (listener != null) listener.onEngineSelected(index);
        // setPackage keeps the broadcast inside this app.
        activity.sendBroadcast(new Intent("web.fast.browser.explore.change_engine_icon")
                .setPackage(activity.getPackageName()));
        dismiss();
    }
}
