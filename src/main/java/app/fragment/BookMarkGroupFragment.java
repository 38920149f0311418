/*
 * Shows the saved bookmark groups in a list and hands the one the user taps back to the host
 * activity as its result. onCreateView binds the views, builds the adapter over a list the
 * fragment owns, starts a background load and only then attaches the click listener, since that
 * listener is set on the adapter initData creates. BookMarkGroupTask reads every group from
 * BookmarkGroupDao off the main thread and passes them to updateGroups on the main thread.
 * updateGroups refills the shared list in place. A tap puts the group's id and name into an Intent
 * and finishes the activity with RESULT_OK.
 */
package app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;

import de.solmemex.browser.Adapter.BookMarkListAdapter;

import app.browser.data.BookmarkGroupDao;
import app.browser.model.BookMark;
import app.ui.util.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import web.fast.explore.browser.R;

/**
 * 书签列表
 */

public class BookMarkGroupFragment extends Fragment {
    public static final String TAG = BookMarkGroupFragment.class.getSimpleName();
    private RecyclerView recyclerView;
    private BookMarkGroupTask loadTask;
    private LinearLayout emptyTip;
    private List<BookMark> bookMarkGroups;
    private BookMarkListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without a parent; bindViews must run first because setupAdapter and
        // loadGroups use the RecyclerView it finds.
        View view = inflater.inflate(R.layout.fragment_book_mark_group_list, null);
        bindViews(view);
        initData();
        setupListeners();
        return view;
    }

    /**
     * 设置事件
     */
    private void setupListeners() {
        BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                onGroupClick(adapter, view, position);
            }
        };
        adapter.setOnItemClickListener(itemClickListener);
    }

    private void bindViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        emptyTip = view.findViewById(R.id.ll_no_book_mark_tip);
    }

    /**
     * 设置适配器并加载数据
     */
    private void initData() {
        setupAdapter();
        loadGroups();
    }

    /**
     * 设置适配器
     */
    private void setupAdapter() {
        bookMarkGroups = new ArrayList<>();
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // The adapter is given bookMarkGroups itself, so updateGroups changes that same list in
        // place for the adapter to see new rows.
        adapter = new BookMarkListAdapter(R.layout.item_book_mark, bookMarkGroups);
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
        // The count check keeps a second divider from being stacked if setup runs again on the
        // same RecyclerView.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new DividerItemDecoration(requireActivity(), RecyclerView.VERTICAL));
        }
    }

    public void loadGroups() {
        // Only a task still in RUNNING state is cancelled; its onPostExecute then skips
        // updateGroups, so an older result cannot replace a newer one.
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
            loadTask = null;
        }
        loadTask = new BookMarkGroupTask();
        // Each call runs the task on a newly created cached thread pool.
        loadTask.executeOnExecutor(Executors.newCachedThreadPool());
    }

    private void updateGroups(List<BookMark> groups) {
        // On an empty result the rows already in the list are cleared and the empty tip is shown.
        if (groups != null && groups.size() > 0) {
            // Clearing and refilling keeps the instance the adapter was built with.
            if (bookMarkGroups != null) {
                bookMarkGroups.clear();
                bookMarkGroups.addAll(groups);
            } else {
                bookMarkGroups = groups;
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            if (emptyTip != null) {
                emptyTip.setVisibility(View.GONE);
            }
        } else {
            if (bookMarkGroups != null) {
                bookMarkGroups.clear();
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            if (emptyTip != null) {
                emptyTip.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 书签分组点击事件
     */
    private void onGroupClick(BaseQuickAdapter adapter, View view, int position) {
        // Any exception from reading the adapter data, such as a stale position past the end, is
        // caught and printed instead of thrown.
        try {
            List<BookMark> list = adapter.getData();
            if (list != null && list.size() > 0) {
                BookMark group = list.get(position);
                Intent data = new Intent();
                // The result carries the tapped group under the keys group_id and group_name.
                data.putExtra("group_id", group.getId());
                data.putExtra("group_name", group.getGroupName());
                // The result is set before finish so the caller receives it when the activity
                // closes.
                requireActivity().setResult(Activity.RESULT_OK, data);
                requireActivity().finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载书签列表
     */
    private final class BookMarkGroupTask extends AsyncTask<Void, Void, List<BookMark>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<BookMark> doInBackground(Void... voids) {
            // Starting from an empty list means a DAO exception or a null result still returns an
            // empty list, so updateGroups shows the empty tip instead of receiving null.
            List<BookMark> data = new ArrayList<>();
            try {
                List<BookMark> list = BookmarkGroupDao.getInstance(getContext()).getAllGroups();
                if (list != null) {
                    data.addAll(list);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return data;
        }

        @Override
        protected void onPostExecute(List<BookMark> list) {
            super.onPostExecute(list);
            // A cancelled task leaves the list untouched.
            if (!isCancelled()) {
                updateGroups(list);
            }
        }
    }
}
