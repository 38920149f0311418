/*
 * Builds a bottom menu with one icon-and-label cell per entry of R.array.bottom_popu in a
 * five-column grid, and routes each tap to a MenuActionListener by its position. The constructor
 * fills the item list, inflates the layout and sizes the window. Only then does it bind the click
 * handlers, because they attach to menuAdapter and backLayout. Taps on the toggle cells 6 and 7
 * flip a shared preference, redraw their cell through the update methods and then notify the
 * listener. Every tap dismisses the popup. Showing dims the host through DimPopupWindow, and
 * dismissing fades it back.
 */
package popup;

import app.ui.util.ColorCompat;

import android.app.Activity;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.util.DialogHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;

import de.solmemex.browser.Adapter.BottomMenuAdapter;

import java.util.ArrayList;
import java.util.List;

import listener.MenuActionListener;

import model.MenuItem;

import web.fast.explore.browser.R;

public class BottomMenuPopup extends DimPopupWindow {

    private Activity activity;
    private View contentView;
    private RecyclerView recyclerView;
    private RelativeLayout backLayout;
    private List<MenuItem> items;
    private boolean compact;
    private BottomMenuAdapter menuAdapter;
    private MenuActionListener listener;
    /**
     * Icon for each menu position: index i is paired with entry i of R.array.bottom_popu. The
     * switch in bindListeners and the update methods hard-code these positions (3 night mode, 6
     * history, 7 desktop, 9 ad block). The string array must not have more entries than this array
     * has icons, or initItems throws ArrayIndexOutOfBoundsException.
     */
    private int[] icons = new int[]{
            R.drawable.ic_add,//新窗口
            R.drawable.ic_collect_bookmark,//书签
            R.drawable.ic_downlow,//下载
            R.drawable.ic_nigh,//夜间模式
            R.drawable.ic_offline_web_page,//脱机打开网页
            R.drawable.ic_page_search,//网页内搜索
            R.drawable.ic_seamless_browsing,//无痕浏览
            R.drawable.ic_computer_version,//电脑版网页
            R.drawable.ic_text,//文字大小设置
            R.drawable.ic_no_ad,//去广告
            R.drawable.ic_theme,//主题
            R.drawable.ic_setting,//设置
            R.drawable.ic_share,//分享
            R.drawable.ic_tool,//工具
            R.drawable.ic_out};//退出

    /**
     * Order matters here: initView creates menuAdapter and backLayout, and bindListeners attaches
     * handlers to both, so swapping the two calls would throw NullPointerException.
     */
    public BottomMenuPopup(Activity activity,boolean compact,MenuActionListener listener){
        super(activity);
        this.activity=activity;
        this.compact=compact;
        initView();
        bindListeners(listener);
    }
    /**
     * A null or empty string array leaves items empty, which gives an empty grid rather than a
     * failure.
     */
    private void initItems(){
        items=new ArrayList<>();
        String[] stringArray = activity.getResources().getStringArray(R.array.bottom_popu);
        if (stringArray != null) {
            for (int i = 0; i < stringArray.length; i++) {
                MenuItem item=new MenuItem(icons[i],stringArray[i]);
                items.add(item);
            }
        }
    }
    private void initView() {
        initItems();
        contentView=LayoutInflater.from(activity).inflate(R.layout.option_list,null);
        // Must run after inflation, since setupWindow passes contentView to setContentView.
        setupWindow();
        backLayout=contentView.findViewById(R.id.ll_back);
        recyclerView=contentView.findViewById(R.id.recyclerview);
        // Five columns, so a full set of fifteen entries lays out as three rows of five.
        recyclerView.setLayoutManager(new GridLayoutManager(activity,5));
        menuAdapter = new BottomMenuAdapter(activity, R.layout.item_bottom_menu, items, BottomMenuAdapter.TYPE_MAIN);
        recyclerView.setAdapter(menuAdapter);
    }

    /**
     * Shared by the back row's click handler. The id check makes it do nothing for any other view.
     */
    private void onBackClick(View v) {
        if (v.getId() == R.id.ll_back) {
            dismiss();
        }
    }
    private void bindListeners(MenuActionListener listener) {
        BaseQuickAdapter.OnItemClickListener onItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Cases follow the icons array order. A position with no case does nothing and
                // leaves the popup open.
                switch (position) {
                    case 0:
                        // Every case reads the field through BottomMenuPopup.this because the
                        // bindListeners parameter of the same name would otherwise shadow it. The
                        // field is set at the end of bindListeners, before any tap can arrive.
                        if (BottomMenuPopup.this.listener != null) BottomMenuPopup.this.listener.onAddShortcut();
                        dismiss();
                        break;
                    case 1:
                        // The null check happens at click time; openBookmarks and the other
                        // DialogHelper targets call the listener without checking again.
                        if (BottomMenuPopup.this.listener != null) DialogHelper.runAfterCheck(activity,this::openBookmarks);
                        dismiss();
                        break;
                    case 2:
                        if (BottomMenuPopup.this.listener != null) DialogHelper.runAfterCheck(activity,this::openDownloads);
                        dismiss();
                        break;
                    case 3:
                        if (BottomMenuPopup.this.listener != null) BottomMenuPopup.this.listener.onNightMode();
                        dismiss();
                        break;
                    case 4:
                        if (BottomMenuPopup.this.listener != null) BottomMenuPopup.this.listener.onOfflinePage();
                        dismiss();
                        break;
                    case 5:
                        if (BottomMenuPopup.this.listener != null) BottomMenuPopup.this.listener.onPageSearch();
                        dismiss();
                        break;
                    case 6:
                        // Flips saveHistory, which defaults to true, so the first tap on a fresh
                        // install stores false. commit writes synchronously, so the listener
                        // already reads the new value when it is called below.
                        boolean saveHistory = !PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("saveHistory", true);
                        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("saveHistory", saveHistory).commit();
                        // The cell is redrawn before the listener runs, so it shows the new state
                        // even if the listener throws.
                        updateSaveHistory(saveHistory);
                        if (BottomMenuPopup.this.listener != null)
                            BottomMenuPopup.this.listener.onSaveHistoryChanged(saveHistory);
                        dismiss();
                        break;
                    case 7:
                        // Same toggle pattern with web_ua, which defaults to false, so the first
                        // tap stores true and turns desktop mode on.
                        boolean desktopMode = !PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("web_ua", false);
                        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("web_ua", desktopMode).commit();
                        updateDesktopMode(desktopMode);
                        if (BottomMenuPopup.this.listener != null)
                            BottomMenuPopup.this.listener.onDesktopModeChanged(desktopMode);
                        dismiss();
                        break;
                    case 8:
                        if (BottomMenuPopup.this.listener != null) BottomMenuPopup.this.listener.onTextSize();
                        dismiss();
                        break;
                    case 9:
                        // The listener flips R.string.sp_ad_block (default true = blocking on), the
                        // one ad-block preference; the cell then shows the stored state.
                        if (BottomMenuPopup.this.listener != null) BottomMenuPopup.this.listener.onAdBlockChanged();
                        boolean adBlock = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(activity.getString(R.string.sp_ad_block), true);
                        updateAdBlock(adBlock);
                        dismiss();
                        break;
                    case 10:
                        if (BottomMenuPopup.this.listener != null) DialogHelper.runAfterCheck(activity,this::openTheme);
                        dismiss();
                        break;
                    case 11:
                        if (BottomMenuPopup.this.listener != null) DialogHelper.runAfterCheck(activity,this::openSettings);
                        dismiss();
                        break;
                    case 12:
                        if (BottomMenuPopup.this.listener != null) BottomMenuPopup.this.listener.onShare();
                        dismiss();
                        break;
                    case 13:
                        if (BottomMenuPopup.this.listener != null) BottomMenuPopup.this.listener.onTools();
                        dismiss();
                        break;
                    case 14:
                        if (BottomMenuPopup.this.listener != null) BottomMenuPopup.this.listener.onExit();
                        dismiss();
                        break;
                }
            }

            private void openBookmarks() {
                BottomMenuPopup.this.listener.onBookmarks();
            }

            private void openDownloads() {
                BottomMenuPopup.this.listener.onDownloads();
            }

            private void openTheme() {
                BottomMenuPopup.this.listener.onTheme();
            }

            private void openSettings() {
                BottomMenuPopup.this.listener.onSettings();
            }
        };
        // Assigned after the handler object is built but before it is registered, so every tap
        // sees the listener passed to the constructor.
        this.listener=listener;
        menuAdapter.setOnItemClickListener(onItemClickListener);
        // The back row only closes the popup and sends no listener callback.
        View.OnClickListener backClick=(v)->onBackClick(v);
        backLayout.setOnClickListener(backClick);
    }

    private void setupWindow() {
        // Width is 95% of the full display width, using integer division: for example 1080 px
        // gives 1026 px. The height wraps the grid.
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        setWidth(width * 95 / 100);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setContentView(contentView);
        // Focusable plus outside-touchable, with a background drawable set, lets an outside tap or
        // the back key dismiss the window. That dismissal also runs the fade-back listener.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(ColorCompat.getDrawable(activity, R.drawable.popubg_shape));
        setAnimationStyle(R.style.nowplaylist);
    }

    @Override
    public void showAtAnchor(View anchor) {
        // The y offset is minus the anchor's screen y: for example, an anchor at y 1700 gives an
        // offset of -1700 from the bottom-centre gravity.
        int[] location = new int[2];
        //Location[0]--->X的坐标
        anchor.getLocationOnScreen(location);
        //参数一：窗口 参数二：重力 参数三、四：x,y坐标
        showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, -location[1]);
        // The dismiss listener is set on each show, before super starts the dimming thread, so the
        // fade back to full alpha runs on every dismissal, including those caused by menu taps.
        setOnDismissListener(dismissListener);
        super.showAtAnchor(anchor);
    }

    /**
     * Index 9 must stay the ad block position in icons. adBlock is the R.string.sp_ad_block value.
     */
    public void updateAdBlock(boolean adBlock) {
        if (menuAdapter != null) {
            menuAdapter.setAdBlock(9, adBlock);
        }
    }

    /**
     * Like the other update methods, this one only refreshes the cell; the listener is told by
     * the click on cell 6, so a refresh from a broadcast does not fire onSaveHistoryChanged again.
     */
    public void updateSaveHistory(boolean saveHistory) {
        if (menuAdapter != null) {
            menuAdapter.setIncognito(6, saveHistory);
        }
    }


    /**
     * A tap on cell 3 only notifies onNightMode and does not touch this cell, so the cell changes
     * only when this method is called.
     */
    public void updateNightMode(boolean nightMode) {
        if (menuAdapter != null) {
            menuAdapter.setNightMode(3, nightMode);
        }
    }

    /**
     * Called from the cell 7 tap after the web_ua write. It changes only cell 7 and fires no
     * listener callback.
     */
    public void updateDesktopMode(boolean desktopMode) {
        if (menuAdapter != null) {
            menuAdapter.setUserAgent(7, desktopMode);
        }
    }

    /**
     * Fetches popubg_shape again and reapplies it, replacing the drawable set in setupWindow at
     * construction.
     */
    public void refreshBackground(){
        setBackgroundDrawable(ColorCompat.getDrawable(activity, R.drawable.popubg_shape));
    }
}
