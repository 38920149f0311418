/*
 * Shows a five-column grid of shortcuts loaded from OtherWebDao, with a synthetic Add entry always
 * appended at the end. Tapping a tile cover opens it: the first entry goes through UrlLauncher,
 * the Add entry opens a bookmark dialog, and any other entry opens BrowserActivity2. Deleting an
 * entry or finishing a drag rewrites the whole table in the grid's current order and then reloads
 * it. A long press on a cover toggles an edit mode that is shared through OtherWebAdapter. An
 * in-app broadcast also triggers a reload.
 */
package app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;

import app.browser.data.OtherWebDao;
import app.dialog.AddBookmarkDialog;
import app.launcher.UrlLauncher;
import app.browser.model.OtherWeb;
import app.ui.util.BrowserUtils;
import app.webview.listeners.BookmarkCallback;
import app.webview.listeners.ShortcutDragCallback;

import de.solmemex.browser.Activity.BrowserActivity2;
import de.solmemex.browser.Activity.MainActivity;
import de.solmemex.browser.Adapter.OtherWebAdapter;

import java.util.ArrayList;
import java.util.List;

import web.fast.explore.browser.R;

public class OtherWebFragment extends Fragment {

    public static String TAG = OtherWebFragment.class.getSimpleName();

    private RecyclerView recyclerView;

    /**
     * This is the Add entry from the latest load. saveItemsToDb removes it so it is never stored.
     */
    private OtherWeb addItem;
    /**
     * The adapter holds this list, so reloads clear and refill it rather than replacing it.
     */
    private List<OtherWeb> items = new ArrayList<>();
    public OtherWebAdapter adapter;
    private AddBookmarkDialog dialog;
    private SharedPreferences preferences;
    private OtherWebRefreshReceiver refreshReceiver;

    BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Items are opened through the child click listener
            view.getId();
        }
    };
    BaseQuickAdapter.OnItemChildLongClickListener itemChildLongClickListener = new BaseQuickAdapter.OnItemChildLongClickListener() {
        @Override
        public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
            // Edit mode toggles only from the tile cover, and only while the grid holds more than
            // two entries. Only a toggle consumes the long press, so the tile is not opened too.
            if (view.getId() != R.id.v_other_web_item_cover || OtherWebFragment.this.adapter.getData().size() <= 2) {
                return false;
            }
            OtherWebFragment.this.toggleEditMode();
            return true;
        }
    };
    BaseQuickAdapter.OnItemChildClickListener itemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            int id = view.getId();
            // The adapter row is removed only when the DAO reports the delete succeeded.
            // saveItemsToDb then stores the remaining order.
            if (id == R.id.iv_delete) {
                OtherWeb item = null;
                try {
                    item = (OtherWeb) adapter.getItem(position);
                    if (removeItemFromDb(item)) {
                        OtherWebFragment.this.adapter.remove(position);
                        OtherWebFragment.this.saveItemsToDb();
                    }
                    // For example, deleting one of three entries leaves two, and the MainActivity
                    // host is then asked to handle back. A host of any other type throws; the
                    // exception is caught and printed.
                    if (OtherWebFragment.this.adapter.getData().size() == 2) {
                        MainActivity mainActivity = (MainActivity) OtherWebFragment.this.requireActivity();
                        mainActivity.onBackPressed();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (id == R.id.v_other_web_item_cover) {
                OtherWebFragment.this.openItemAt(adapter, position);
            }
        }
    };
    OnItemDragListener itemDragListener = new OnItemDragListener() {

        @Override
        public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
        }

        @Override
        public void onItemDragMoving(RecyclerView.ViewHolder source,
                                     int from, RecyclerView.ViewHolder target, int to) {
        }

        @Override
        public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
            // A drag only changes the adapter's order, so the order is saved to the table when the
            // drag ends.
            OtherWebFragment.this.saveItemsToDb();
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The bookmark dialog is closed on a configuration change.
        dismissDialog();
    }

    /**
     * Whatever the DAO returns is extended with a fresh Add entry, so the returned list always
     * ends with it.
     */
    private List<OtherWeb> loadItems() {
        OtherWebDao otherWebDao = OtherWebDao.getInstance(requireContext());
        List<OtherWeb> list = otherWebDao.getOtherWebs();
        appendAddItem(list);
        return list;
    }

    private void appendAddItem(List<OtherWeb> items) {
        addItem = new OtherWeb();
        addItem.setName("Add");
        addItem.setIcon(R.drawable.home_ic_add);
        addItem.setUrl("");
        addItem.setIconUrl("");
        addItem.setCanEdit(false);
        addItem.setAdd(true);
        items.add(addItem);
    }

    private void reloadItems() {
        items.clear();
        items.addAll(loadItems());
        adapter.notifyDataSetChanged();
        preferences = PreferenceManager.getDefaultSharedPreferences(requireContext());
    }

    /**
     * The edit flag is static on OtherWebAdapter, so every tile must rebind to pick up the new
     * state.
     */
    private void toggleEditMode() {
        OtherWebAdapter.setEditMode(!OtherWebAdapter.isEditMode());
        adapter.notifyDataSetChanged();
    }

    private void registerRefreshReceiver() {
        refreshReceiver = new OtherWebRefreshReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("web.fast.browser.explore.refresh_main_tab");
        ContextCompat.registerReceiver(requireActivity(), refreshReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void initRecyclerView(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        // Five tiles per row.
        recyclerView.setLayoutManager(new GridLayoutManager(requireActivity(), 5));

        adapter = new OtherWebAdapter(R.layout.item_other_web, items);
        recyclerView.setAdapter(adapter);
    }

    private void openItemAt(BaseQuickAdapter adapter, int position) {
        OtherWeb item = (OtherWeb) adapter.getData().get(position);
        // Position 0 always goes through UrlLauncher with its stored URL. All other positions are
        // handled below.
        if (position == 0) {
            String query = item.getUrl();
            UrlLauncher.launch(requireActivity(), query);
        } else {
            if (item.isAdd()) {
                showConfirmDialog();
            } else {
                Intent intent = new Intent(requireContext(), BrowserActivity2.class);
                intent.putExtra("query", item.getUrl());
                intent.putExtra("search_back_to_home", true);
                try {
                    // The cast only checks that the host is a MainActivity. The tab type itself
                    // comes from the static MainActivity.currentTabType. Any other host gets a
                    // toast and no navigation.
                    MainActivity mainActivity = (MainActivity) requireActivity();
                    intent.putExtra("tab_type", MainActivity.currentTabType);
                } catch (Exception e) {
                    Toast.makeText(requireContext(), R.string.toast_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                startActivity(intent);
                // A fade is used for the switch into the browser.
                requireActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        }
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void setupDragAndSwipe() {
        // ShortcutDragCallback receives both the adapter and the backing list. Swipes are set to
        // the horizontal start and end directions.
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ShortcutDragCallback(adapter, items);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        itemDragAndSwipeCallback.setSwipeMoveFlags(ItemTouchHelper.START | ItemTouchHelper.END);
        adapter.enableDragItem(itemTouchHelper, R.id.item_other_web_root, false);
        adapter.setOnItemDragListener(itemDragListener);
    }

    private void refreshItems() {
        List<OtherWeb> loadedList = loadItems();
        items.clear();
        items.addAll(loadedList);
        adapter.notifyDataSetChanged();
    }

    private void setListeners() {
        adapter.setOnItemChildLongClickListener(itemChildLongClickListener);
        adapter.setOnItemChildClickListener(itemChildClickListener);

        adapter.setOnItemClickListener(itemClickListener);
    }

    /**
     * The Add entry is taken out of the adapter's data first, so the table stores only real
     * shortcuts. Then the table is cleared, the entries are inserted in grid order, and
     * refreshItems reloads them with a new Add entry. Any failure is printed and the grid is left
     * as it is.
     */
    private void saveItemsToDb() {
        if (adapter != null) {
            try {
                List<OtherWeb> itemlist = adapter.getData();
                itemlist.remove(addItem);
                Log.e("browser", "updataOtherWebDb deleteTable");
                OtherWebDao.getInstance(requireContext()).deleteTable();
                OtherWebDao.getInstance(requireContext()).insertOtherWebs(itemlist);

                refreshItems();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, null);
        initRecyclerView(view);
        // initRecyclerView must create the adapter first, because reloadItems notifies it and the
        // drag setup and listeners attach to it.
        reloadItems();
        registerRefreshReceiver();
        initDragAndSwipe();
        setListeners();
        return view;
    }

    private boolean removeItemFromDb(OtherWeb item) {
        OtherWebDao dao = OtherWebDao.getInstance(requireContext());
        // The entry is deleted by URL, and the result is the DAO's success flag.
        return dao.deleteOtherWeb(item.getUrl());
    }

    private void onRefreshBroadcast(Intent intent) {
        refreshItems();
    }

    private void initDragAndSwipe() {
        setupDragAndSwipe();
    }

    private void showConfirmDialog() {
        // The add dialog starts with an empty URL and icon URL.
        String url = "";
        String iconUrl = "";
        // The dialog is kept in this.dialog so dismissDialog can close it. Only onAdded acts,
        // and it reloads the grid.
        this.dialog = BrowserUtils.showBookmarkDialog(requireActivity(), url, iconUrl, AddBookmarkDialog.homeIconKind, new BookmarkCallback() {
            @Override
            public void onDuplicate(int index, String title, String url) {
            }

            @Override
            public void onError(int index, String title, String url) {
            }

            @Override
            public void onAdded(int index, String title, String url) {
                //refresh
                OtherWebFragment.this.refreshItems();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A failed unregister is ignored so that giftView is still released. refreshReceiver
        // is cleared only after a successful unregister.
        try {
            if (refreshReceiver != null) {
                try {
                    requireActivity().unregisterReceiver(refreshReceiver);
                    refreshReceiver = null;
                } catch (Exception ignored) {
                }
            }
            if (adapter != null) {
                if (adapter.giftView != null) {
                    adapter.giftView.release();
                }
            }

        } catch (Exception ignore) {
        }
    }

    private class OtherWebRefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // Only the main-tab refresh action reloads the grid.
            switch (intent.getAction()) {
                case "web.fast.browser.explore.refresh_main_tab":
                    onRefreshBroadcast(intent);
                    break;
            }
        }
    }
}
