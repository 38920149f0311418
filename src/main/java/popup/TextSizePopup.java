/*
 * Lists text-size choices and stores the picked one as the sp_fontSize preference before notifying
 * a TextSizeListener. Items pair entries of R.array.text_size_popu with the percentages 50, 75,
 * 100, 150 and 200 in that order, and the tap handler maps positions 0 to 4 onto the same values.
 * The adapter's reloadFontSize is called when the popup is shown and after every tap. Showing dims
 * the host, and dismissing fades it back through DimPopupWindow.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import de.solmemex.browser.Adapter.TextSizeMenuAdapter;

import listener.TextSizeListener;

import java.util.ArrayList;
import java.util.List;

import model.TextSizeItem;

import web.fast.explore.browser.R;

public class TextSizePopup extends DimPopupWindow {

    private List<TextSizeItem> sizeItems;
    private Context context;
    private View contentView;
    private RecyclerView recyclerView;
    private TextSizeMenuAdapter adapter;
    private TextSizeListener listener;

    public TextSizePopup(Context context, TextSizeListener listener) {
        super(context);
        this.context = context;
        initView();
        bindListeners(listener);
    }

    private void initItems() {
        sizeItems = new ArrayList<>();
        String[] textSizeType = context.getResources().getStringArray(R.array.text_size_popu);
        // Percent values indexed like the string array. That array must have at most five entries,
        // or the loop throws ArrayIndexOutOfBoundsException.
        int[] typeValue = new int[]{50, 75, 100, 150, 200};
        if (textSizeType != null) {
            for (int i = 0; i < textSizeType.length; i++) {
                TextSizeItem item = new TextSizeItem(typeValue[i], textSizeType[i]);
                sizeItems.add(item);
            }
        }
    }

    private void initView() {
        initItems();
        contentView = LayoutInflater.from(context).inflate(R.layout.text_size_list, null);
        setupWindow();
        recyclerView = contentView.findViewById(R.id.recyclerview);
        // A single vertical list with one row per size.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new TextSizeMenuAdapter(context, R.layout.item_text_size_menu, sizeItems);
        recyclerView.setAdapter(adapter);
    }

    private void bindListeners(TextSizeListener textSizeListener) {
        BaseQuickAdapter.OnItemClickListener onItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The initial 100 is overwritten by every case. Positions outside 0 to 4 skip the
                // write and leave the popup open.
                int textSize = 100;
                switch (position) {
                    case 0:
                        textSize = 50;
                        // Stored as a String, for example "150" for position 3. commit writes
                        // synchronously, so the listener can read the value at once.
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("sp_fontSize", String.valueOf(textSize)).commit();
                        if (listener != null) listener.onTextSize50();
                        dismiss();
                        break;
                    case 1:
                        textSize = 75;
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("sp_fontSize", String.valueOf(textSize)).commit();
                        if (listener != null) listener.onTextSize75();
                        dismiss();
                        break;
                    case 2:
                        textSize = 100;
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("sp_fontSize", String.valueOf(textSize)).commit();
                        if (listener != null) listener.onTextSize100();
                        dismiss();
                        break;
                    case 3:
                        textSize = 150;
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("sp_fontSize", String.valueOf(textSize)).commit();
                        if (listener != null) listener.onTextSize150();
                        dismiss();
                        break;
                    case 4:
                        textSize = 200;
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("sp_fontSize", String.valueOf(textSize)).commit();
                        if (listener != null) listener.onTextSize200();
                        dismiss();
                        break;
                }
                // Runs after dismiss for every position, including ones with no case, so the
                // adapter is refreshed after the value was committed.
                if (TextSizePopup.this.adapter != null) TextSizePopup.this.adapter.reloadFontSize();
            }
        };
        // Set after the handler object exists but before it is registered. The handler reads the
        // field at tap time, not the constructor parameter.
        this.listener = textSizeListener;
        this.adapter.setOnItemClickListener(onItemClickListener);
    }

    private void setupWindow() {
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
        // Makes the same call used after each tap, so the adapter is refreshed on every show.
        adapter.reloadFontSize();
        int[] location = new int[2];
        //Location[0]--->X的坐标
        anchor.getLocationOnScreen(location);
        //参数一：窗口 参数二：重力 参数三、四：x,y坐标
        showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, -location[1]);
        // Reattached on each show before super starts the fade-out thread, so each dismissal
        // restores the host's alpha.
        setOnDismissListener(dismissListener);
        super.showAtAnchor(anchor);
    }

    /**
     * Fetches popubg_shape again and reapplies it over the drawable set in setupWindow.
     */
    public void refreshBackground(){
        setBackgroundDrawable(ColorCompat.getDrawable(context, R.drawable.popubg_shape));
    }
}
