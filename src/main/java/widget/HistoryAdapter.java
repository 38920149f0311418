/*
 * Fills each history row's two text views from a HistoryItem; the row layout is handed to
 * ListRowAdapter in the constructor.
 */
package widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import app.browser.data.HistoryItem;
import app.ui.ListRowAdapter;

import web.fast.explore.browser.R;

/**
 * ListView rows of the overview sheet's history page: the title over the URL.
 */
public class HistoryAdapter extends ListRowAdapter<HistoryItem> {

    public HistoryAdapter(Context context, List<HistoryItem> list) {
        super(context, list, R.layout.item_browser_history);
    }

    /**
     * Both texts are set on every call, so a reused row keeps nothing of its earlier item.
     */
    @Override
    protected void bind(View view, HistoryItem item) {
        ((TextView) view.findViewById(R.id.history_row_title)).setText(item.getTitle());
        ((TextView) view.findViewById(R.id.history_row_url)).setText(item.getUrl());
    }
}
