/*
 * Lists past search queries read from MusicSearchDao and runs a search in BrowserActivity2 when
 * one is tapped. onCreateView binds the views, creates the adapter over the fragment's records
 * list, starts a load and wires the clear button, in an order where each step uses views or the
 * adapter set up by the one before. loadRecords runs SearchRecordTask, which reads all stored
 * queries off the main thread and passes them to updateRecords. updateRecords refills records in
 * place and hides the record section when there are none. The clear button deletes every query on
 * a separate thread and then reloads the list on the main looper.
 */
package app.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;

import de.solmemex.browser.Activity.BrowserActivity2;
import de.solmemex.browser.Adapter.SearchRecordAdapter;

import app.browser.data.MusicSearchDao;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import web.fast.explore.browser.R;

/**
 * 搜索索引列表
 */

public class SearchRecordFragment extends Fragment {
    public static String TAG = SearchRecordFragment.class.getSimpleName();
    public SearchRecordAdapter adapter;
    private RecyclerView recyclerView;
    private RelativeLayout recordLayout;
    private ImageView clearButton;
    private SearchRecordTask searchTask;
    //数据
    private List<String> records;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // bindViews must run before setupRecyclerView and setupClickListeners, which use the
        // RecyclerView and clear button it finds.
        View view = inflater.inflate(R.layout.fragment_search_record, null);
        bindViews(view);
        setupRecyclerView();
        loadInitialRecords();
        setupExtras();
        setupClickListeners();
        return view;

    }

    /**
     * 加载数据
     */
    private void loadInitialRecords() {
        // The query string reaches the task, but doInBackground does not read it, so every load
        // returns all stored queries.
        loadRecords("");
    }

    /**
     * 清空数据库
     */
    private void clearDatabase() {
        // Called from the thread started in clearSearchHistory, so the delete runs off the main
        // thread.
        MusicSearchDao.getInstance(getContext()).clearQueries();
    }

    /**
     * 其他操作
     */
    private void setupExtras() {

    }

    /**
     * 加载搜索记录列表，取消正在运行的任务
     */
    public void loadRecords(String query) {
        // Only a task still RUNNING is cancelled; its onPostExecute then skips updateRecords, so a
        // stale load cannot overwrite a newer one.
        if (searchTask != null && searchTask.getStatus() == AsyncTask.Status.RUNNING) {
            searchTask.cancel(true);
            searchTask = null;
        }
        searchTask = new SearchRecordTask();
        searchTask.executeOnExecutor(Executors.newCachedThreadPool(), query);
    }

    /**
     * 搜索记录点击监听
     */
    private void onRecordClick(BaseQuickAdapter adapter, View view, int position) {
        if (adapter != null) {
            List<String> list = adapter.getData();
            // An empty list has no row to search, so the tap is ignored.
            if (list.isEmpty()) return;
            // The position is clamped to the last index; for example a position of 5 with 3
            // records becomes 2.
            position = Math.min(position, list.size() - 1);
            String record = list.get(position);
            Activity activity = getActivity();
            // Searches only run when the host is BrowserActivity2 and is neither finishing nor
            // destroyed; any other host ignores the tap.
            if (activity != null && activity instanceof BrowserActivity2) {
                BrowserActivity2 browserActivity = (BrowserActivity2) activity;
                try {
                    if (!(activity.isFinishing() || activity.isDestroyed())) {
                        browserActivity.performSearch(record, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 搜索记录点击监听
     */
    private BaseQuickAdapter.OnItemClickListener itemClickListener = (adapter, view, position) -> onRecordClick(adapter, view, position);

    /**
     * 点击事件事件
     */
    private static void onChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    /**
     * 子项点击监听
     */
    private BaseQuickAdapter.OnItemChildClickListener childClickListener = (adapter, view, position) -> onChildClick(adapter, view, position);

    /**
     * 初始化索引列表
     */
    private void setupRecyclerView() {
        records = new ArrayList<>();
        // The adapter holds records itself, so updateRecords must change that list in place for
        // the rows to update.
        adapter = new SearchRecordAdapter(R.layout.item_search_record, records);
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        adapter.setOnItemClickListener(itemClickListener);
        adapter.setOnItemChildClickListener(childClickListener);
    }

    /**
     * view点击事件
     */
    private void setupClickListeners() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the clear button is given this listener, so its id is the one case handled.
                if (view.getId() == R.id.iv_clear) {
                    clearSearchHistory();

                }
            }
        };
        clearButton.setOnClickListener(onClickListener);
    }

    private void clearSearchHistory() {
        // The list is reloaded only once the delete is done, so the reload cannot read the old rows.
        new Thread(() -> {
            clearDatabase();
            // The reload is posted to the main looper because loadRecords starts an AsyncTask,
            // which must be executed from the main thread.
            new Handler(Looper.getMainLooper()).post(() -> loadRecords(""));
        }).start();
    }

    private void bindViews(View view) {
        recyclerView = view.findViewById(R.id.search_record);
        recordLayout = view.findViewById(R.id.rl_search_record);
        clearButton = view.findViewById(R.id.iv_clear);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    /**
     * 获取索引数据成功更新列表
     */
    private void updateRecords(List<String> list) {
        try {
            // A null list, as returned when the fragment had no context, leaves the view and
            // records unchanged.
            if (list != null && list.size() >= 0) {
                if (recordLayout != null) {
                    // An empty result hides recordLayout and any non-empty result shows it again.
                    if (list.size() == 0) {
                        recordLayout.setVisibility(View.GONE);
                    } else {
                        recordLayout.setVisibility(View.VISIBLE);
                    }
                }
                if (records != null) {
                    records.clear();
                    records.addAll(list);
                } else {
                    records = list;
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 搜索记录异步任务
     */
    private final class SearchRecordTask extends AsyncTask<String, Void, List<String>> {
        @Override
        protected List<String> doInBackground(String... strings) {
            // With no context, such as after the fragment is detached, the DAO cannot be reached
            // and null is returned.
            if (getContext() == null) {
                return null;
            }
            return MusicSearchDao.getInstance(getContext()).getAllQueries();
        }

        @Override
        protected void onPostExecute(List<String> list) {
            super.onPostExecute(list);
            // A cancelled task's result is discarded so it cannot replace the list shown by a
            // newer load.
            if (!isCancelled()) {
                updateRecords(list);
            }
        }
    }
}
