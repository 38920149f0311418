package widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import app.browser.data.HistoryItem;

import web.fast.explore.browser.R;

/**
 * ListView rows of the overview sheet's history page: the title over the URL. The list is the
 * caller's own, so removing an item there and notifying updates the rows.
 */
public class HistoryAdapter extends BaseAdapter {

    private final Context context;
    private final List<HistoryItem> list;

    public HistoryAdapter(Context context, List<HistoryItem> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public HistoryItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_browser_history, parent, false);
        HistoryItem item = list.get(position);
        ((TextView) view.findViewById(R.id.history_row_title)).setText(item.getTitle());
        ((TextView) view.findViewById(R.id.history_row_url)).setText(item.getUrl());
        return view;
    }
}
