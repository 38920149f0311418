/*
 * Shows a four-column grid of tool actions and sends every action to a MenuActionListener. Two are
 * toggles, for full screen and image display, and two are one-shot save-image and save-PDF
 * commands. The constructor fills items from R.array.bottom_tool_popu paired with the icons array
 * and inflates the shared option_list layout. Only then does it bind handlers, because they need
 * menuAdapter and backLayout. The toggles flip a shared preference, redraw their cell and then
 * notify the listener. Every tap and the back row dismiss the popup, and DimPopupWindow dims the
 * host while it shows.
 */
package popup;

import app.ui.util.ColorCompat;

import android.content.Context;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import de.solmemex.browser.Adapter.BottomMenuAdapter;

import java.util.ArrayList;
import java.util.List;

import listener.MenuActionListener;

import model.MenuItem;

import web.fast.explore.browser.R;

public class ToolPopup extends DimPopupWindow {

    private View contentView;
    private RelativeLayout backLayout;
    private RecyclerView recyclerView;
    private BottomMenuAdapter menuAdapter;
    private Context context;
    private List<MenuItem> items;
    private MenuActionListener listener;
    /**
     * Order matches R.array.bottom_tool_popu, the switch positions and the indexes in
     * updateFullScreen and updateImages. The string array must not have more than four entries.
     */
    private int[] icons=new int[]{
            R.drawable.ic_full_screen,
            R.drawable.ic_no_photo,
            R.drawable.ic_save_photo,
            R.drawable.ic_pdf
    };

    public ToolPopup(Context context, MenuActionListener listener) {
        super(context);
        this.context = context;
        initView();
        bindListeners(listener);
    }

    private void initItems(){
        items=new ArrayList<>();
        String[] stringArray=context.getResources().getStringArray(R.array.bottom_tool_popu);
        // A null or empty array leaves items empty and gives an empty grid.
        if(stringArray!=null){
            for(int i=0;i<stringArray.length;i++){
                MenuItem item=new MenuItem(icons[i],stringArray[i]);
                items.add(item);
            }
        }
    }

    private void initView(){
        initItems();
        contentView=LayoutInflater.from(context).inflate(R.layout.option_list, null);
        setupWindow();
        backLayout=contentView.findViewById(R.id.ll_back);
        recyclerView=contentView.findViewById(R.id.recyclerview);
        // Four columns hold the four icons in one row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        menuAdapter = new BottomMenuAdapter(context, R.layout.item_bottom_menu, items, BottomMenuAdapter.TYPE_DISPLAY);
        recyclerView.setAdapter(menuAdapter);
    }

    private void bindListeners(MenuActionListener listener) {
        BaseQuickAdapter.OnItemClickListener onItemClickListener = new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                switch (position) {
                    case 0:
                        // full_screen defaults to false, so the first tap stores true. commit
                        // writes synchronously before the listener is told.
                        boolean fullScreen = !PreferenceManager.getDefaultSharedPreferences(context).getBoolean("full_screen", false);
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("full_screen", fullScreen).commit();
                        updateFullScreen(fullScreen);
                        if (ToolPopup.this.listener != null) ToolPopup.this.listener.onFullScreenChanged(fullScreen);
                        dismiss();
                        break;
                    case 1:
                        // sp_images defaults to true, so the first tap stores false. The key comes
                        // from resources, so it matches every other read of R.string.sp_images.
                        boolean showImage = !PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.sp_images), true);
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(context.getString(R.string.sp_images), showImage).commit();
                        updateImages(showImage);
                        if (ToolPopup.this.listener != null) ToolPopup.this.listener.onImagesChanged(showImage);
                        dismiss();
                        break;
                    case 2:
                        // The save actions change no preference and redraw no cell; they only
                        // notify the listener.
                        if (ToolPopup.this.listener != null) ToolPopup.this.listener.onSaveImage();
                        dismiss();
                        break;
                    case 3:
                        if (ToolPopup.this.listener != null) ToolPopup.this.listener.onSavePdf();
                        dismiss();
                        break;
                }
            }
        };
        // Set before registration. The handler reads the field through ToolPopup.this at tap time,
        // because the parameter of the same name shadows it here.
        this.listener=listener;
        this.menuAdapter.setOnItemClickListener(onItemClickListener);
        // The back row only dismisses and sends no callback.
        View.OnClickListener backClick=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.ll_back) {
                    dismiss();
                }
            }
        };
        backLayout.setOnClickListener(backClick);
    }

    private void setupWindow(){
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        // Width is 95% of the display width: for example 1080 px gives 1026 px.
        setWidth(width * 95 / 100);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setContentView(contentView);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(ColorCompat.getDrawable(context, R.drawable.popubg_shape));
        setAnimationStyle(R.style.nowplaylist);
    }

    @Override
    public void showAtAnchor(View anchor) {
        int[] location = new int[2];
        //Location[0]--->X的坐标
        anchor.getLocationOnScreen(location);
        //参数一：窗口 参数二：重力 参数三、四：x,y坐标
        showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, -location[1]);
        // Reattached on each show before super starts the fade-out thread, so every dismissal
        // fades the host back to full alpha.
        setOnDismissListener(dismissListener);
        super.showAtAnchor(anchor);
    }

    /**
     * Redraws cell 0 only, with no preference write and no callback, so calling it never triggers
     * onFullScreenChanged.
     */
    public void updateFullScreen(boolean fullScreen) {
        if (menuAdapter != null) {
            menuAdapter.setFullScreen(0, fullScreen);
        }
    }

    /**
     * Same as updateFullScreen, but for cell 1 and the image setting.
     */
    public void updateImages(boolean showImages) {
        if (menuAdapter != null) menuAdapter.setImages(1, showImages);
    }

    /**
     * Fetches popubg_shape again and reapplies it over the drawable set at construction.
     */
    public void refreshBackground(){
        setBackgroundDrawable(ColorCompat.getDrawable(context, R.drawable.popubg_shape));
    }
}
