package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import web.fast.explore.browser.R;

/**
 * Grid cells of the bookmark colour picker and filter: the colour circle and its label.
 */
public class IconAdapter extends BaseAdapter {

    private final Context context;
    private final List<AppEntry> list;

    public IconAdapter(Context context, List<AppEntry> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public AppEntry getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_browser_icon, parent, false);
        AppEntry entry = list.get(position);
        ((ImageView) view.findViewById(R.id.icon_cell_image)).setImageDrawable(entry.getIcon());
        ((TextView) view.findViewById(R.id.icon_cell_title)).setText(entry.getTitle());
        return view;
    }
}
