/*
 * Shows a small bottom popup with a loading view that can be switched to a finished view, whose
 * action text opens the system downloads screen. The constructor inflates and sizes the window,
 * then wires the action click. showFinish swaps the two layouts in place. Showing and dismissing
 * dim and restore the host through DimPopupWindow.
 */
package popup;

import app.ui.util.ColorCompat;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.util.DensityUtil;

import web.fast.explore.browser.R;

public class LoadingPopup extends DimPopupWindow {

    private Context context;
    private View contentView;
    private RelativeLayout loadingLayout,finishLayout;
    private TextView finishText,actionText;

    public LoadingPopup(Context context){
        super(context);
        this.context=context;
        initViews();
        initHook();
        bindListeners();
    }

    private void initViews(){
        contentView= LayoutInflater.from(context).inflate(R.layout.loading_popu,null);
        finishLayout=contentView.findViewById(R.id.rl_finish);
        loadingLayout=contentView.findViewById(R.id.rl_loading);
        finishText=contentView.findViewById(R.id.finish_text);
        actionText=contentView.findViewById(R.id.finish_text_action);
        setupWindow();
    }

    private void setupWindow(){
        int width=Resources.getSystem().getDisplayMetrics().widthPixels;
        // Width is 60% of the display width: for example 1080 px gives 648 px.
        setWidth(width*60/100);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setContentView(contentView);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(ColorCompat.getDrawable(context,R.drawable.popubg_loading_shape));
        setAnimationStyle(R.style.nowplaylist);
    }

    private void initHook(){}

    private void bindListeners(){
        View.OnClickListener clickListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, so the fade-back listener runs even though another activity is
                // started right after.
                if(v.getId()==R.id.finish_text_action){
                    dismiss();
                    Intent intent=new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
                    context.startActivity(intent);
                }
            }
        };
        actionText.setOnClickListener(clickListener);
    }

    @Override
    public void showAtAnchor(View anchor) {
        int[] location = new int[2];
        //Location[0]--->X的坐标
        anchor.getLocationOnScreen(location);
        //参数一：窗口 参数二：重力 参数三、四：x,y坐标
        showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, DensityUtil.dpToPx(125.0f));
        setOnDismissListener(dismissListener);
        super.showAtAnchor(anchor);
    }

    public void showFinish(){
        if(loadingLayout!=null){
            // INVISIBLE keeps the loading view's space, so the window does not change size when
            // the finished view appears.
            loadingLayout.setVisibility(View.INVISIBLE);
        }
        if(finishLayout!=null){
            finishLayout.setVisibility(View.VISIBLE);
        }
    }
}
