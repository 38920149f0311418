/*
 * Builds a centred long-press menu from popup_link_menu at 80% of the screen width. Each row gets
 * a fixed index, and pick turns that index into one closing of the popup plus one LinkMenuListener
 * call.
 */
package popup;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import listener.LinkMenuListener;

import web.fast.explore.browser.R;

/**
 * Menu shown on a long press in the page: share, save image (images only, linkType 1), open in
 * background, open in a new tab and copy link. Each row tells the listener and closes the menu.
 */
public class LinkMenuPopup extends DimPopupWindow {

    /**
     * May be null; pick then only closes the menu.
     */
    private final LinkMenuListener listener;

    public LinkMenuPopup(Context context, int linkType, LinkMenuListener listener) {
        super(context);
        this.listener = listener;
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_link_menu, null);
        // Multiplying before dividing keeps integer precision: a 1080 px wide screen gives 1080 *
        // 80 / 100 = 864 px.
        setWidth(Resources.getSystem().getDisplayMetrics().widthPixels * 80 / 100);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setContentView(contentView);
        setFocusable(true);
        setOutsideTouchable(true);
        // Hidden for any linkType other than 1; a GONE row takes no taps, so pick(1) only comes
        // from an image.
        contentView.findViewById(R.id.link_menu_save_image).setVisibility(linkType == 1 ? View.VISIBLE : View.GONE);
        contentView.findViewById(R.id.link_menu_share).setOnClickListener(v -> pick(0));
        contentView.findViewById(R.id.link_menu_save_image).setOnClickListener(v -> pick(1));
        contentView.findViewById(R.id.link_menu_background).setOnClickListener(v -> pick(2));
        contentView.findViewById(R.id.link_menu_new_tab).setOnClickListener(v -> pick(3));
        contentView.findViewById(R.id.link_menu_copy).setOnClickListener(v -> pick(4));
    }

    private void pick(int row) {
        // Dismissing comes first, so the menu closes even when there is no listener.
        dismiss();
        if (listener == null) {
            return;
        }
        switch (row) {
            case 0:
                listener.onShareLink();
                break;
            case 1:
                listener.onSaveImage();
                break;
            case 2:
                listener.onOpenInBackground();
                break;
            case 3:
                listener.onOpenInNewTab();
                break;
            // Index 4, and any index not listed above, copies the link.
            default:
                listener.onCopyLink();
                break;
        }
    }

    @Override
    public void showAtAnchor(View anchor) {
        // Centres the popup in the anchor's window instead of placing it next to the anchor.
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
        setOnDismissListener(dismissListener);
        super.showAtAnchor(anchor);
    }
}
