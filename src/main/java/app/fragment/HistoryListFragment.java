/*
 * Shows the browsing history in a RecyclerView, grouped under four date headers. onCreateView
 * binds the views, builds the adapter over a shared items list, starts a background load, wires
 * the listeners and registers a refresh receiver. bindViews has to run before initData, because
 * setupAdapter uses the RecyclerView. HistoryLoadTask reads and groups the history off the main
 * thread, and showHistoryList copies the result into items and refreshes the adapter. The
 * clear-history dialog and the refresh broadcast both reload through loadHistory.
 */
package app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import de.solmemex.browser.Activity.BookMarkListActivity;
import de.solmemex.browser.Activity.BrowserActivity2;
import de.solmemex.browser.Activity.MainActivity;
import de.solmemex.browser.Adapter.HistoryAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import app.browser.data.HistoryItem;
import app.browser.data.WebDataDao;
import app.dialog.TipDialog;
import app.ui.util.DateUtils;
import app.ui.util.DividerItemDecoration;

import model.DateHeaderItem;

import web.fast.explore.browser.R;

public class HistoryListFragment extends Fragment {
    private RecyclerView historyList;
    private LinearLayout bottomLayout;
    private LinearLayout emptyTip;
    private LinearLayout deleteLayout;
    private SharedPreferences preferences;
    private HistoryLoadTask loadTask;
    /**
     * The adapter holds this list, so showHistoryList changes its contents in place rather than
     * replacing it.
     */
    private List<MultiItemEntity> items;
    private HistoryAdapter adapter;
    private TipDialog clearDialog;
    private RefreshReceiver refreshReceiver;

    /**
     * Opens the tapped entry's URL in BrowserActivity2. It also copies the host activity's tab
     * type into the intent and into the static MainActivity.currentTabType.
     */
    BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            try {
                // A row that is not a HistoryItem fails this cast, and the outer catch only prints
                // the stack trace, so nothing opens.
                HistoryItem item = (HistoryItem) adapter.getData().get(position);
                Intent intent = new Intent(getContext(), BrowserActivity2.class);
                intent.putExtra("query", item.getUrl());
                try {
                    // If the host is not a BookMarkListActivity, the cast throws; a toast appears
                    // and the method returns before starting any activity.
                    intent.putExtra("tab_type", ((BookMarkListActivity) getActivity()).tabType);
                    MainActivity.currentTabType = ((BookMarkListActivity) getActivity()).tabType;
                } catch (Exception e) {
                    Toast.makeText(getContext(), R.string.toast_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Only a task in RUNNING state is cancelled, and a cancelled task skips showHistoryList in
     * onPostExecute. Each call then starts a new task on a new cached thread pool.
     */
    private void loadHistory() {
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
            loadTask = null;
        }
        loadTask = new HistoryLoadTask();
        loadTask.executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * The dialog is created once and reused, while its listener is set again before every show.
     */
    private void showClearHistoryDialog() {
        if (clearDialog == null) {
            clearDialog = new TipDialog(getContext(), getResources().getString(R.string.clean_history_tip), getResources().getString(R.string.clean_history_content));
        }
        clearDialog.setListener(new TipDialog.TipListener() {
            @Override
            public void onButton1Click() {

            }

            @Override
            public void onButton3Click() {
                clearDialog.dismiss();
                // The DAO is opened writable only for the clear, then closed, and loadHistory runs
                // so the empty tip replaces the list.
                WebDataDao dataDao = new WebDataDao(getContext());
                dataDao.setWritable(true);
                dataDao.clearHistory();
                dataDao.close();
                loadHistory();
            }

            @Override
            public void onButton2Click() {
                clearDialog.dismiss();
            }
        });
        clearDialog.show();
    }

    /**
     * items must exist before setupAdapter, because the adapter wraps this exact list.
     */
    private void initData() {
        items = new ArrayList<>();
        setupAdapter();
        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        loadHistory();
    }

    /**
     * The receiver is registered as not exported, so broadcasts from other apps do not reach it;
     * onDestroyView unregisters it.
     */
    private void registerRefreshReceiver() {
        refreshReceiver = new RefreshReceiver();
        final IntentFilter filter = new IntentFilter();
        filter.addAction("web.fast.browser.explore.refresh_book_mark_list_fragment");
        ContextCompat.registerReceiver(getActivity(), refreshReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void initExtra() {

    }

    private void bindViews(View view) {
        historyList = view.findViewById(R.id.recyclerView);
        historyList.setLayoutManager(new LinearLayoutManager(getActivity()));
        bottomLayout = view.findViewById(R.id.bottom_layout);
        emptyTip = view.findViewById(R.id.ll_no_book_mark_tip);
        deleteLayout = view.findViewById(R.id.ll_book_mark_group_delete);
    }

    private void setupAdapter() {
        adapter = new HistoryAdapter(items);
        historyList.setAdapter(adapter);
        // The divider is added only when the list has no decoration yet, so calling setupAdapter
        // again does not stack a second one.
        if (historyList.getItemDecorationCount() == 0)
            historyList.addItemDecoration(new DividerItemDecoration(getActivity(), RecyclerView.VERTICAL));
    }

    private void setupListeners() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.ll_book_mark_group_delete) {
                    showClearHistoryDialog();
                }
            }
        };
        deleteLayout.setOnClickListener(listener);
        // This has to run after initData, because setupAdapter creates the adapter that gets the
        // listener.
        adapter.setOnItemClickListener(itemClickListener);
    }

    private void showHistoryList(List<MultiItemEntity> data) {
        // Null or empty data shows the empty tip and hides the bottom bar. Null comes from
        // doInBackground when nothing is stored.
        if (data != null && data.size() > 0) {
            if (items != null) {
                items.clear();
                items.addAll(data);
            } else {
                items = data;
            }
            if (emptyTip != null) emptyTip.setVisibility(View.GONE);
            if (bottomLayout != null) bottomLayout.setVisibility(View.VISIBLE);
        } else {
            if (items != null) items.clear();
            if (emptyTip != null) emptyTip.setVisibility(View.VISIBLE);
            if (bottomLayout != null) bottomLayout.setVisibility(View.GONE);
        }
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history_list, null);
        bindViews(view);
        initData();
        initExtra();
        setupListeners();
        registerRefreshReceiver();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The dialog reference is dropped with the view, and showClearHistoryDialog builds a fresh
        // one next time.
        if (clearDialog != null) clearDialog = null;
        // Unregistering is wrapped so that an exception here does not escape onDestroyView.
        try {
            if (refreshReceiver != null) {
                getActivity().unregisterReceiver(refreshReceiver);
                refreshReceiver = null;
            }
        } catch (Exception ignored) {
        }
    }

    private final class HistoryLoadTask extends AsyncTask<Void, Void, List<MultiItemEntity>> {

        @Override
        protected List<MultiItemEntity> doInBackground(Void... params) {
            List<MultiItemEntity> historyData = new ArrayList<>();
            List<DateHeaderItem> dataItems = new ArrayList<>();
            // The headers are built in a fixed order, today, yesterday, last 7 days and last 30
            // days, because the index checks below depend on that order.
            dataItems.add(new DateHeaderItem(HistoryListFragment.this.getResources().getString(R.string.today)));
            dataItems.add(new DateHeaderItem(HistoryListFragment.this.getResources().getString(R.string.yesterday)));
            dataItems.add(new DateHeaderItem(HistoryListFragment.this.getResources().getString(R.string.last7day)));
            dataItems.add(new DateHeaderItem(HistoryListFragment.this.getResources().getString(R.string.last30day)));

            try {
                WebDataDao dataDao = new WebDataDao(getContext());
                dataDao.setWritable(false);
                List<HistoryItem> existingItems = dataDao.getHistory();
                dataDao.close();
                // Returning null here, rather than empty headers, makes showHistoryList show the
                // empty tip.
                if (existingItems == null || existingItems.size() == 0) return null;

                // Sort each entry into a header by how many days ago it was visited
                for (int i = 0; i < dataItems.size(); i++) {
                    DateHeaderItem header = dataItems.get(i);
                    for (int j = 0; j < existingItems.size(); j++) {
                        HistoryItem item = existingItems.get(j);
                        // The absolute day gap sets the header. For example, an entry 3 days old
                        // gives 3 and lands in the third header, and one 20 days old gives 20 and
                        // lands in the fourth. An entry exactly 7 days old stays in the third only.
                        long differences = Math.abs(DateUtils.dayDifference(System.currentTimeMillis(), item.getTime()));
                        if (i == 0) {
                            if (differences < 1) header.addSubItem(item);
                        } else if (i == 1) {
                            if (differences == 1) header.addSubItem(item);
                        } else if (i == 2) {
                            if (differences > 1 && differences <= 7) header.addSubItem(item);
                        } else if (i == 3) {
                            if (differences > 7) header.addSubItem(item);
                        }
                    }
                    // Each header is added even when it received no items, so any stored history
                    // yields all four headers.
                    historyData.add(header);
                }
            } catch (Exception e) {
                // If reading fails, the list holds only the headers added so far; if it fails
                // before the loop, the list is empty and the empty tip shows.
                e.printStackTrace();
            }
            return historyData;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(List<MultiItemEntity> data) {
            super.onPostExecute(data);
            // A cancelled task returns without touching the views, so only the newest load updates
            // the list.
            if (!isCancelled()) showHistoryList(data);
        }
    }

    private class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any intent whose action is not the refresh action is ignored; a matching one reloads
            // the list from storage.
            if (intent == null || !intent.getAction().equals("web.fast.browser.explore.refresh_book_mark_list_fragment")) {
                return;
            }
            loadHistory();
        }
    }
}
