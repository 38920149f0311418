package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * What the overview sheet's ListView and GridView adapters share: rows of one layout over the
 * caller's own list, so changing the list there and notifying updates the rows.
 */
public abstract class ListRowAdapter<T> extends BaseAdapter {

    protected final Context context;
    private final List<T> list;
    private final int layout;

    protected ListRowAdapter(Context context, List<T> list, int layout) {
        this.context = context;
        this.list = list;
        this.layout = layout;
    }

    protected abstract void bind(View view, T item);

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(layout, parent, false);
        bind(view, list.get(position));
        return view;
    }
}
