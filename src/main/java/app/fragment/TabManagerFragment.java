/*
 * Shows the tabs of one type, normal or incognito, in a two-column grid. newInstance stores the
 * type as an argument. onCreateView reads that type, binds the views, creates an adapter over an
 * empty list, starts a background load and registers a broadcast receiver, in that order.
 * LoadTabsTask fetches the tab list off the main thread, and showTabs copies the result into the
 * list the adapter already holds. Broadcasts trigger reloads depending on the page's type, and
 * onDestroyView unregisters the receiver.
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
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.util.BroadcastActions;
import app.webview.listeners.Tab;
import app.webview.listeners.TabManager;
import app.dialog.TipDialog;

import de.solmemex.browser.Activity.TabManagerActivity;
import de.solmemex.browser.Adapter.TabManagerAdapter;

import web.fast.explore.browser.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class TabManagerFragment extends Fragment {

    private TabsReceiver receiver;

    /**
     * Stays at the normal type until readArguments overwrites it from the fragment arguments.
     */
    private int tabType = TabManagerActivity.normalTabType;
    private RecyclerView recyclerView;
    private TabManagerAdapter adapter;

    /**
     * The adapter holds this same list, so showTabs refills it in place and keeps that reference.
     */
    private List<Tab> tabs;
    private LoadTabsTask loadTask;

    private RelativeLayout incognitoLayout;

    private void readArguments() {
        // getArguments returns null when no arguments were set, so the fragment must be created
        // through newInstance. A missing "type" key makes getInt return 0.
        tabType = getArguments().getInt("type");
    }

    /**
     * bindViews must already have run, because setupAdapter attaches the adapter to recyclerView.
     */
    private void setupAndLoad() {
        setupAdapter();
        loadTabs();
        init();
    }

    private void registerTabReceiver() {
        receiver = new TabsReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("web.fast.browser.explore.remove_tab");
        intentFilter.addAction(BroadcastActions.ACTION_SWITCH_TAB);
        intentFilter.addAction("web.fast.browser.explore.remove_nomal_tab");
        // With RECEIVER_NOT_EXPORTED, the receiver gets no broadcasts sent by other apps.
        ContextCompat.registerReceiver(getActivity(), receiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void bindViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        incognitoLayout = view.findViewById(R.id.rl_incognito);
    }

    public static TabManagerFragment newInstance(int type) {
        final Bundle bundle = new Bundle();
        // Stored under the same "type" key that readArguments reads back.
        bundle.putInt("type", type);

        final TabManagerFragment tabManagerFragment = new TabManagerFragment();
        tabManagerFragment.setArguments(bundle);
        return tabManagerFragment;
    }

    private TipDialog tipDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_tab_manager, null);

        // readArguments runs before setupAndLoad, so the first load already uses the right
        // tabType.
        readArguments();
        bindViews(view);
        setupAndLoad();
        registerTabReceiver();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (tipDialog != null) {
            tipDialog = null;
        }
        // Unregistering a receiver that is not registered throws IllegalArgumentException; it is
        // caught here and printed instead of crashing the teardown.
        try {
            if (receiver != null) {
                getActivity().unregisterReceiver(receiver);
                receiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupAdapter() {
        tabs = new ArrayList<>();
        adapter = new TabManagerAdapter(R.layout.item_tab_view, tabs);
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
    }

    private void showTabs(List<Tab> loadedTabs) {
        // A null result leaves no tabs: the else branch empties the list.
        if (loadedTabs != null && loadedTabs.size() >= 0) {
            if (tabs != null) {
                tabs.clear();
                tabs.addAll(loadedTabs);
            } else {
                tabs = loadedTabs;
            }
            // The placeholder shows only on an empty incognito page, and hides again once it has tabs.
            if (incognitoLayout != null) {
                // An incognito page with 0 tabs gets VISIBLE; a normal page with 0 tabs, or an
                // incognito page with 3, gets GONE.
                incognitoLayout.setVisibility(loadedTabs.size() == 0 && tabType == TabManagerActivity.incognitoTabType
                        ? View.VISIBLE : View.GONE);
            }
        } else {
            if (tabs != null) {
                tabs.clear();
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void loadTabs() {
        // A running task is cancelled so that its onPostExecute skips showTabs and its results are
        // never shown. A task that has already finished is simply replaced.
        if (null != loadTask && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
            loadTask = null;
        }
        loadTask = new LoadTabsTask();
        loadTask.executeOnExecutor(Executors.newCachedThreadPool());
    }

    private void init() {
    }

    private final class LoadTabsTask extends AsyncTask<Void, Void, List<Tab>> {

        @Override
        protected List<Tab> doInBackground(Void... params) {
            // Runs on a worker thread and reads the fragment's tabType when it runs.
            return TabManager.getTabList(tabType);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(List<Tab> loadedTabs) {
            super.onPostExecute(loadedTabs);
            // onPostExecute runs on the main thread, where it is safe to touch the adapter and
            // views.
            if (!isCancelled()) {
                showTabs(loadedTabs);
            }
        }
    }

    private class TabsReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                // remove_tab reloads either page type. The switch-tab action reloads only the
                // incognito page, and remove_nomal_tab reloads only the normal page.
                if (action.equals("web.fast.browser.explore.remove_tab")) {
                    loadTabs();
                } else if (action.equals(BroadcastActions.ACTION_SWITCH_TAB)) {
                    if (tabType == TabManagerActivity.incognitoTabType) {
                        loadTabs();
                    }
                } else if (action.equals("web.fast.browser.explore.remove_nomal_tab")) {
                    if (tabType == TabManagerActivity.normalTabType) {
                        loadTabs();
                    }
                }
            }
        }
    }
}
