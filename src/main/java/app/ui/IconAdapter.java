package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import web.fast.explore.browser.R;

/**
 * Grid cells of the bookmark colour picker and filter: the colour circle and its label.
 */
public class IconAdapter extends ListRowAdapter<AppEntry> {

    public IconAdapter(Context context, List<AppEntry> list) {
        super(context, list, R.layout.item_browser_icon);
    }

    @Override
    protected void bind(View view, AppEntry entry) {
        ((ImageView) view.findViewById(R.id.icon_cell_image)).setImageDrawable(entry.getIcon());
        ((TextView) view.findViewById(R.id.icon_cell_title)).setText(entry.getTitle());
    }
}
