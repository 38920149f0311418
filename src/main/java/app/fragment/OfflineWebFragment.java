/*
 * Lists saved offline pages, opens a chosen page in the browser, and can delete them all.
 * onCreateView binds the views, builds the adapter over offlineItems, starts a background load,
 * then registers a receiver whose broadcast reloads the list. Loading runs
 * FaviconCache.listOfflineFiles with "mht" off the main thread and hands the result to showItems.
 * showItems updates the shared list and switches between the empty tip and the bottom bar. The
 * clear dialog's third button deletes the offline files and runs the same load again.
 */
package app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;

import app.dialog.TipDialog;
import app.model.OfflineWebItem;
import app.ui.util.DividerItemDecoration;
import app.ui.util.FaviconCache;

import de.solmemex.browser.Activity.BookMarkListActivity;
import de.solmemex.browser.Activity.BrowserActivity2;
import de.solmemex.browser.Activity.MainActivity;
import de.solmemex.browser.Adapter.OfflineWebAdapter;
import de.solmemex.browser.App;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import web.fast.explore.browser.R;

public class OfflineWebFragment extends Fragment {
    /**
     * The adapter holds this same list, so showItems refills it in place rather than replacing it.
     */
    private List<OfflineWebItem> offlineItems;


    private OfflineWebAdapter adapter;
    /**
     * Only the most recent load is kept, so loadItems can cancel one that is still running.
     */
    private OfflineLoadTask loadTask;
    private RecyclerView recyclerView;
    private LinearLayout emptyTipLayout;
    private LinearLayout deleteLayout;

    private TipDialog clearDialog;
    private LinearLayout bottomLayout;
    private BookmarkRefreshReceiver refreshReceiver;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_offline, null);
        // bindViews has to run first because setupAdapter uses recyclerView, and setupAdapter has
        // to run before setListeners, which attaches listeners to the adapter.
        bindViews(view);
        initContent();
        setListeners();
        registerRefreshReceiver();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (clearDialog != null) {
            // The dialog is closed with the view. Clearing the reference makes showClearDialog
            // build a fresh dialog next time.
            clearDialog.dismiss();
            clearDialog = null;
        }

        // unregisterReceiver throws if the receiver is not registered; that error is ignored and
        // the field then keeps its value.
        try {
            if (refreshReceiver != null) {
                requireActivity().unregisterReceiver(refreshReceiver);
                refreshReceiver = null;
            }
        } catch (Exception ignore) {
        }
    }

    private void initContent() {
        setupAdapter();
        //load data
        loadItems();
    }

    private void registerRefreshReceiver() {
        refreshReceiver = new BookmarkRefreshReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("web.fast.browser.explore.refresh_book_mark_list_fragment");
        // RECEIVER_NOT_EXPORTED means only broadcasts sent from inside the app reach this
        // receiver.
        ContextCompat.registerReceiver(requireActivity(), refreshReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void bindViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        emptyTipLayout = view.findViewById(R.id.ll_no_off_tip);
        bottomLayout = view.findViewById(R.id.bottom_layout);
        deleteLayout = view.findViewById(R.id.ll_offline_web_group_delete);
    }

    private void setupAdapter() {
        // Each new view gets a new empty list, filled later by the asynchronous load.
        offlineItems = new ArrayList<>();

        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        adapter = new OfflineWebAdapter(R.layout.item_offline_web, offlineItems);

        // This must come before setAdapter, because RecyclerView rejects a stable-id change once
        // the adapter has observers.
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
        // The check keeps the list to a single divider decoration.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new DividerItemDecoration(requireActivity(), RecyclerView.VERTICAL));
        }
    }

    private void setListeners() {
        View.OnClickListener deleteClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.ll_offline_web_group_delete) {
                    showClearDialog();
                }
            }
        };
        deleteLayout.setOnClickListener(deleteClickListener);

        //treat the cell click
        BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is read from the adapter's current data at the clicked position.
                List<OfflineWebItem> items = adapter.getData();
                OfflineWebItem item = items.get(position);
                Intent intent = new Intent(getContext(), BrowserActivity2.class);
                intent.putExtra("query", item.getFilePath());
                intent.putExtra("offline", true);
                try {
                    // The tab type comes from the host activity and is also copied into the static
                    // MainActivity.currentTabType. If the host is not a BookMarkListActivity, the
                    // cast fails, a toast is shown, and no page opens.
                    BookMarkListActivity parentActivity = (BookMarkListActivity) requireActivity();
                    intent.putExtra("tab_type", parentActivity.tabType);
                    MainActivity.currentTabType = parentActivity.tabType;
                } catch (Exception e) {
                    Toast.makeText(getContext(), R.string.toast_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                startActivity(intent);
            }
        };
        adapter.setOnItemClickListener(itemClickListener);
    }

    private void showClearDialog() {
        // One dialog is built and reused. A new listener replaces the old one on each show.
        if (clearDialog == null) {
            clearDialog = new TipDialog(getContext(), getResources().getString(R.string.clean_history_tip),
                    getResources().getString(R.string.clean_history_content));
        }
        TipDialog.TipListener listener = new TipDialog.TipListener() {
            @Override
            public void onButton1Click() {
            }

            @Override
            public void onButton2Click() {
                clearDialog.dismiss();
            }

            @Override
            public void onButton3Click() {
                clearDialog.dismiss();
                // After the files are deleted, the reload finds none, so showItems shows the empty
                // tip and hides the bottom bar.
                FaviconCache.deleteOfflineFiles(App.instance);
                loadItems();
            }
        };
        clearDialog.setListener(listener);
        clearDialog.show();
    }

    /**
     * A null or empty result clears the list, shows the empty tip and hides the bottom bar. With
     * three items, the list ends up holding exactly those three and the bottom bar is visible. The
     * null checks let this run even when views or the adapter are not set.
     */
    private void showItems(List<OfflineWebItem> items) {
        if (items != null && items.size() > 0) {
            if (offlineItems != null) {
                offlineItems.clear();
                offlineItems.addAll(items);
            } else {
                offlineItems = items;
            }
            if (emptyTipLayout != null)
                emptyTipLayout.setVisibility(View.GONE);
            if (bottomLayout != null)
                bottomLayout.setVisibility(View.VISIBLE);
        } else {
            if (offlineItems != null)
                offlineItems.clear();
            if (emptyTipLayout != null)
                emptyTipLayout.setVisibility(View.VISIBLE);
            if (bottomLayout != null)
                bottomLayout.setVisibility(View.GONE);
        }
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    public void loadItems() {
        // Only a RUNNING task is cancelled. A PENDING or FINISHED one is just replaced.
        // cancel(true) may interrupt the worker thread.
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
            loadTask = null;
        }
        loadTask = new OfflineLoadTask();
        // Each load runs on a new cached thread pool, not AsyncTask's default serial executor, so
        // it does not wait behind other AsyncTasks.
        loadTask.executeOnExecutor(Executors.newCachedThreadPool());
    }

    private class BookmarkRefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the bookmark-list refresh action starts a reload. Other actions are ignored.
            if (intent != null && intent.getAction().equals("web.fast.browser.explore.refresh_book_mark_list_fragment")) {
                loadItems();
            }
        }
    }

    private final class OfflineLoadTask extends AsyncTask<Void, Void, List<OfflineWebItem>> {
        @Override
        protected List<OfflineWebItem> doInBackground(Void... params) {
            // This runs on a worker thread. The result may be null or empty, and showItems handles
            // both.
            return FaviconCache.listOfflineFiles(App.instance, "mht");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(List<OfflineWebItem> items) {
            super.onPostExecute(items);
            // A cancelled load does not touch the UI, so a newer load's result is not overwritten.
            if (!isCancelled()) {
                showItems(items);
            }
        }
    }
}
