/*
 * Shows a bookmark list and lets the user open, edit, delete, group and move its entries. With
 * groupId -1 it is the root list, with all groups above the ungrouped bookmarks; otherwise it
 * shows the bookmarks of one group. onCreateView sets up the views, starts a background load
 * through LoadBookmarksTask and registers BookmarkActionReceiver. Changes to the data end in
 * loadBookmarks, except deletion, which edits the bookmarks list directly and redraws. Select mode
 * is a static flag toggled by updateEditMode, which swaps the bottom bar between
 * create/edit/add/rename and move/delete. Moving takes two steps: checked bookmarks are parked in
 * the static BookMarkListActivity.bookMarks, and the next item click on a group saves them into
 * that group.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;

import app.browser.data.BookMarkDatabase;
import app.browser.data.BookmarkGroupDao;
import app.browser.model.BookMark;
import app.dialog.BookmarkGroupDialog;
import app.key.SavedKeyReader;
import app.ui.util.ColorCompat;
import app.ui.util.DividerItemDecoration;
import app.util.AppUtils;

import de.solmemex.browser.Activity.AddBookMarkActivity;
import de.solmemex.browser.Activity.BookMarkGroupDetailActivity;
import de.solmemex.browser.Activity.BookMarkListActivity;
import de.solmemex.browser.Activity.BrowserActivity2;
import de.solmemex.browser.Activity.MainActivity;
import de.solmemex.browser.Adapter.BookMarkListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executors;

import web.fast.explore.browser.R;

/**
 * Also listens to BookmarkGroupDialog: onSave gets the dialog's type (0 create, 1 rename) and
 * sends it to the group DAO.
 */
public class BookMarkListFragment extends Fragment implements BookmarkGroupDialog.GroupDialogListener {
    /**
     * Default shared preferences, set in initData; only the move branch of the item click reads
     * "saved_key" from it.
     */
    private SharedPreferences preferences;
    /**
     * Title of the shown group, read from the arguments; inside a group the update-title broadcast
     * replaces it, and openAddBookmark and showRenameGroupDialog pass it on.
     */
    private String groupTitle;

    /**
     * Only the row's edit icon reacts; editBookmark then chooses between the group rename dialog
     * and the bookmark edit screen.
     */
    BaseQuickAdapter.OnItemChildClickListener itemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            if (view.getId() == R.id.iv_book_maker_edit) {
                editBookmark(adapter, position);
            }
        }
    };

    /**
     * Opens the add screen in add mode (type 0, id -1) for the shown group under request code 2,
     * so onActivityResult can reload when that screen reports a change.
     */
    private void openAddBookmark() {
        Intent intent = new Intent(requireContext(), AddBookMarkActivity.class);
        intent.putExtra("group_id", groupId);
        intent.putExtra("group_name", groupTitle);
        intent.putExtra("type", 0);
        intent.putExtra("id", -1);
        startActivityForResult(intent, 2);
        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Leaves select mode first if it is on, so the checks are cleared and the bottom bar restored
     * before the dialog or edit screen appears. A group row opens the rename dialog (type 1) with
     * its own id and name; a bookmark row opens AddBookMarkActivity with type 1 and its current
     * fields, again under request code 2.
     */
    private void editBookmark(BaseQuickAdapter adapter, int position) {
        if (bookmarkListAdapter != null && bookmarkListAdapter.isSelectMode()) {
            updateEditMode();
        }
        List<BookMark> bookmarks = adapter.getData();
        if (bookmarks != null && bookmarks.size() > 0) {
            BookMark bookMark = bookmarks.get(position);
            if (bookMark.isGroup()) {
                showGroupDialog(1, bookMark.getGroupId(), bookMark.getGroupName());
            } else {
                Intent intent = new Intent(requireContext(), AddBookMarkActivity.class);
                intent.putExtra("group_name", bookMark.getGroupName());
                intent.putExtra("group_id", bookMark.getGroupId());
                intent.putExtra("title", bookMark.getTitle());
                intent.putExtra("link", bookMark.getUrl());
                intent.putExtra("id", bookMark.getId());
                intent.putExtra("type", 1);
                startActivityForResult(intent, 2);
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        }
    }

    /**
     * Works in two passes: it first copies the checked rows into a separate list, then deletes
     * from that copy. Removing from bookmarks while scanning it would skip rows: with rows A and B
     * checked and C unchecked, removing A at index 0 shifts B to index 0, so the scan would go on
     * at index 1 with C and never see B.
     */
    private void deleteSelectedBookmarks() {
        try {
            if (bookmarks != null) {
                List<BookMark> selectedBookmarks = new ArrayList<>();
                for (int i = 0; i < bookmarks.size(); i++) {
                    BookMark bookmark = bookmarks.get(i);
                    if (bookmark.isChecked())
                        selectedBookmarks.add(bookmark);
                }
                BookMarkDatabase dbHelper = new BookMarkDatabase(requireContext());
                dbHelper.open();
                for (int i = 0; i < selectedBookmarks.size(); i++) {
                    // Both helpers test isGroup at the same index, so exactly one of them acts on
                    // each selected row before it leaves the in-memory list.
                    deleteGroupIfNeeded(selectedBookmarks, i);
                    removeBookmarkFromDb(selectedBookmarks, dbHelper, i);
                    bookmarks.remove(selectedBookmarks.get(i));
                }
                dbHelper.close();
                // updateEditMode toggles, so when delete was pressed in select mode this leaves it
                // and clears any remaining checks before the full redraw.
                if (bookmarkListAdapter != null) {
                    updateEditMode();
                    bookmarkListAdapter.notifyDataSetChanged();
                }
                // The empty hint is shown here because no reload follows a delete.
                if (bookmarks != null && bookmarks.size() == 0) {
                    if (emptyLayout != null)
                        emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Parks the checked plain bookmarks in the static BookMarkListActivity.bookMarks; checked
     * groups are left out, and the move button is disabled anyway while a group is checked (see
     * updateBottomButtons). The static list outlives this fragment and its activity, so the next
     * item click of any instance of this fragment takes it as a pending move.
     */
    private void selectBookmarksForMove() {
        List<BookMark> selectedBookmarks = new ArrayList<>();
        for (int i = 0; i < bookmarks.size(); i++) {
            BookMark bookmark = bookmarks.get(i);
            if (bookmark.isChecked() && !bookmark.isGroup()) {
                selectedBookmarks.add(bookmark);
            }
        }
        BookMarkListActivity.bookMarks = selectedBookmarks;

        // Leaves select mode; updateEditMode clears the parked list only when entering select
        // mode, so the parked list is kept here.
        updateEditMode();
        // Inside a group detail screen the activity is finished, and the parked list waits in the
        // static field for the next click.
        if (getActivity() instanceof BookMarkGroupDetailActivity) {
            getActivity().finish();
        }
        Toast.makeText(requireContext(), R.string.select_book_mark_group, Toast.LENGTH_SHORT).show();
    }

    // result: 1 = created, 0 = group already exists, -1 = failed
    private void showCreateGroupResult(int result) {
        // Only a successful create reloads, so the new group appears; a failure or a duplicate
        // name only shows a message.
        if (result == 1) {
            Toast.makeText(requireContext(), R.string.create_book_mark_group_success, Toast.LENGTH_SHORT).show();
            loadBookmarks();
        } else if (result == -1) {
            Toast.makeText(requireContext(), R.string.create_book_mark_group_fail, Toast.LENGTH_SHORT).show();
        } else if (result == 0) {
            Toast.makeText(requireContext(), R.string.book_mark_group_exist, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * On success the new title is broadcast within the app's own package. This fragment's receiver
     * catches it too: inside a group it stores the new title, and in every case it reloads. That
     * is how the renamed group shows up in the list.
     */
    private void showRenameGroupResult(int result, String newTitle) {
        if (result == 1) {
            Toast.makeText(requireContext(), R.string.modify_book_mark_group_name_success, Toast.LENGTH_SHORT).show();
            try {
                Intent intent = new Intent("web.fast.browser.explore.update_book_mark_group_title");
                intent.putExtra("title", newTitle);
                getActivity().sendBroadcast(intent.setPackage(getActivity().getPackageName()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (result == -1) {
            Toast.makeText(requireContext(), R.string.modify_book_mark_group_name_fail, Toast.LENGTH_SHORT).show();
        } else if (result == 0) {
            Toast.makeText(requireContext(), R.string.book_mark_group_exist, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Does something only outside select mode, so checks are reset right after select mode is
     * left; inside select mode it leaves them.
     */
    private void clearSelection() {
        if (!isSelectMode && bookmarks != null) {
            for (int i = 0; i < bookmarks.size(); i++) {
                BookMark bookmark = bookmarks.get(i);
                bookmark.setChecked(false);
            }
        }
    }

    /**
     * Only plain bookmarks are deleted here, by their id narrowed to int; group rows go through
     * deleteGroupIfNeeded.
     */
    private void removeBookmarkFromDb(List<BookMark> selectedBookmarks, BookMarkDatabase dbHelper, int index) {
        if (!selectedBookmarks.get(index).isGroup()) {
            dbHelper.deleteBookmark((int) selectedBookmarks.get(index).getId());
        }
    }

    /**
     * When the row at index is a group, the whole selection is handed to deleteGroups, once for
     * each group met in the delete loop.
     */
    private void deleteGroupIfNeeded(List<BookMark> selectedBookmarks, int index) {
        if (selectedBookmarks.get(index).isGroup()) {
            BookmarkGroupDao.getInstance(requireContext()).deleteGroups(selectedBookmarks);
        }
    }

    public static final String TAG = BookMarkListFragment.class.getSimpleName();
    /**
     * Rows as shown, and in the root list all groups come first. Created once in setupRecyclerView
     * and passed to the adapter; setBookmarks refills it in place, so that same object stays the
     * one in use.
     */
    private List<BookMark> bookmarks;
    private RecyclerView recyclerView;
    private BookMarkListAdapter bookmarkListAdapter;
    /**
     * Static, so every instance of this fragment shares it and the item click reads it.
     * updateEditMode sets it from the adapter's toggle, and onDestroyView resets it to false.
     */
    public static boolean isSelectMode = false;
    private BookmarkActionReceiver bookmarkReceiver;
    /**
     * -1 selects the root list, with its groups, ungrouped bookmarks and create-group button. Any
     * other value is one group's id, shown with the add and rename buttons. readArguments
     * overwrites the default.
     */
    private int groupId = -1;
    private LinearLayout creatorGroupLayout;
    private LinearLayout editGroupLayout;
    private LinearLayout moveLayout;
    private LinearLayout deleteLayout;
    private LinearLayout updateGroupNameLayout;
    private LinearLayout addLayout;
    private ImageView deleteIcon;
    private ImageView moveIcon;
    private TextView deleteTv;
    private TextView moveTv;
    /**
     * Held only while the view lives; onDestroyView drops the reference.
     */
    private BookmarkGroupDialog groupDialog;

    /**
     * Handles three in-app actions. A back press leaves select mode if it is on, a group title
     * update stores the new title inside a group and reloads, and the refresh action only reloads.
     */
    private class BookmarkActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (intent.getAction().equals("web.fast.browser.explore.back_pressed")) {
                    if (bookmarkListAdapter != null && bookmarkListAdapter.isSelectMode()) {
                        updateEditMode();
                    }
                } else if (intent.getAction().equals("web.fast.browser.explore.update_book_mark_group_title")) {
                    // Inside a group the new name is also the one used when adding and renaming.
                    if (groupId != -1 && intent.hasExtra("title")) {
                        groupTitle = intent.getStringExtra("title");
                    }
                    loadBookmarks();
                } else if (intent.getAction().equals("web.fast.browser.explore.refresh_book_mark_list_fragment")) {
                    loadBookmarks();
                }
            }
        }
    }

    /**
     * Works in three modes. With bookmarks parked for a move, the click picks the target group.
     * Otherwise, outside select mode a group opens its detail screen and a bookmark opens in the
     * browser. Inside select mode the click toggles the row's check and refreshes the move and
     * delete buttons.
     */
    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            if (BookMarkListActivity.bookMarks != null && BookMarkListActivity.bookMarks.size() > 0) {
                // Bookmarks are waiting to be moved: the clicked item must be the target group
                try {
                    BookMark bookMark = (BookMark) adapter.getData().get(position);
                    if (bookMark.isGroup()) {
                        if (BookMarkListActivity.bookMarks != null) {
                            // The title and URL values are built once from the key stored under
                            // "saved_key" and reused for every queued bookmark.
                            String savedKey = preferences.getString("saved_key", "");
                            SavedKeyReader savedKeyReader = SavedKeyReader.fromKey(Objects.requireNonNull(savedKey));
                            String title = savedKeyReader.encrypt("");
                            String url = savedKeyReader.encrypt("");
                            BookMarkDatabase databaseHandler = new BookMarkDatabase(requireContext());
                            databaseHandler.open();
                            for (int i = 0; i < BookMarkListActivity.bookMarks.size(); i++) {
                                BookMark queuedBookmark = BookMarkListActivity.bookMarks.get(i);
                                // Each queued bookmark is inserted again under its own id but with
                                // the clicked group's id and name. Title and URL go through
                                // AppUtils.escape first.
                                databaseHandler.saveBookmark((int) queuedBookmark.getId(), bookMark.getGroupId(), AppUtils.escape(queuedBookmark.getTitle()), AppUtils.escape(queuedBookmark.getUrl()), AppUtils.escape(title), bookMark.getGroupName(), AppUtils.escape(url), "01");
                            }
                            databaseHandler.close();
                        }
                        Toast.makeText(requireContext(), R.string.move_into_group_success, Toast.LENGTH_SHORT).show();
                        loadBookmarks();
                    } else {
                        Toast.makeText(requireContext(), R.string.select_book_mark_group, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs whether or not a group was clicked and even after an exception, so clicking
                // a plain bookmark ends the move with only the hint shown; the bookmarks must be
                // parked again.
                BookMarkListActivity.clearBookMarks();
            } else {
                if (!isSelectMode) {
                    List<BookMark> bookmarks = adapter.getData();
                    if (bookmarks != null) {
                        BookMark bookMark = bookmarks.get(position);
                        if (bookMark.isGroup()) {
                            Intent intent = new Intent(requireContext(), BookMarkGroupDetailActivity.class);
                            intent.putExtra("title", bookMark.getGroupName());
                            intent.putExtra("id", bookMark.getGroupId());
                            try {
                                // The host activity's tabType goes into the intent and into the
                                // static MainActivity.currentTabType; if reading it fails, a
                                // message is shown and nothing is opened.
                                if (getActivity() instanceof BookMarkListActivity) {
                                    intent.putExtra("tab_type", ((BookMarkListActivity) getActivity()).tabType);
                                    MainActivity.currentTabType = ((BookMarkListActivity) getActivity()).tabType;
                                } else if (getActivity() instanceof BookMarkGroupDetailActivity) {
                                    intent.putExtra("tab_type", ((BookMarkGroupDetailActivity) getActivity()).tabType);
                                    MainActivity.currentTabType = ((BookMarkGroupDetailActivity) getActivity()).tabType;
                                }
                            } catch (Exception e) {
                                Toast.makeText(requireContext(), R.string.toast_error, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        } else {
                            try {
                                Intent intent = new Intent(requireContext(), BrowserActivity2.class);
                                intent.putExtra("query", bookMark.getUrl());
                                // Same tab-type hand-off as for groups; the outer catch only logs
                                // a failure to start the browser.
                                try {
                                    if (getActivity() instanceof BookMarkListActivity) {
                                        intent.putExtra("tab_type", ((BookMarkListActivity) getActivity()).tabType);
                                        MainActivity.currentTabType = ((BookMarkListActivity) getActivity()).tabType;
                                    } else if (getActivity() instanceof BookMarkGroupDetailActivity) {
                                        intent.putExtra("tab_type", ((BookMarkGroupDetailActivity) getActivity()).tabType);
                                        MainActivity.currentTabType = ((BookMarkGroupDetailActivity) getActivity()).tabType;
                                    }
                                } catch (Exception e) {
                                    Toast.makeText(requireContext(), R.string.toast_error, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    List<BookMark> bookmarks = adapter.getData();
                    if (bookmarks != null) {
                        BookMark bookMark = bookmarks.get(position);
                        // Flips only this row's check and redraws only this row; change animations
                        // were switched off in setupRecyclerView, so the redraw does not
                        // cross-fade.
                        bookMark.setChecked(!bookMark.isChecked());
                        adapter.notifyItemChanged(position);
                        updateBottomButtons();
                    }
                }
            }
        }
    };

    /**
     * Stores the group id and title as fragment arguments, which survive re-creation;
     * readArguments reads them back in onCreateView. Pass -1 for the root list.
     */
    public static BookMarkListFragment newInstance(int groupId, String groupTitle) {
        BookMarkListFragment fragment = new BookMarkListFragment();
        Bundle args = new Bundle();
        args.putInt("group_id", groupId);
        args.putString("group_title", groupTitle);
        fragment.setArguments(args);
        return fragment;
    }

    private LinearLayout emptyLayout;

    /**
     * Must run after initViews. The list is created here and passed to the adapter, and later
     * loads refill it rather than replace it. The divider is added only when none exists, so a
     * repeated setup does not stack dividers.
     */
    private void setupRecyclerView() {
        bookmarks = new ArrayList<>();
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        bookmarkListAdapter = new BookMarkListAdapter(R.layout.item_book_mark, bookmarks);
        bookmarkListAdapter.setHasStableIds(true);
        recyclerView.setAdapter(bookmarkListAdapter);
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), RecyclerView.VERTICAL));
        }
    }

    /**
     * Picks the bottom bar for the kind of list: create-group at the root, add and rename inside a
     * group. The null check on creatorGroupLayout stands in for all three views.
     */
    private void updateViewVisibility() {
        if (creatorGroupLayout != null) {
            creatorGroupLayout.setVisibility(groupId == -1 ? View.VISIBLE : View.GONE);
            updateGroupNameLayout.setVisibility(groupId == -1 ? View.GONE : View.VISIBLE);
            addLayout.setVisibility(groupId == -1 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Registered as not exported, so only broadcasts from this app reach it; the rename path sends
     * with setPackage to match. onDestroyView unregisters it.
     */
    private void registerBookmarkReceiver() {
        bookmarkReceiver = new BookmarkActionReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("web.fast.browser.explore.back_pressed");
        filter.addAction("web.fast.browser.explore.update_book_mark_group_title");
        filter.addAction("web.fast.browser.explore.refresh_book_mark_list_fragment");
        ContextCompat.registerReceiver(getActivity(), bookmarkReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Preferences must exist before any move click, and the adapter must exist before
     * loadBookmarks posts rows and before setupListeners attaches to it.
     */
    private void initData() {
        preferences = PreferenceManager.getDefaultSharedPreferences(requireContext());
        setupRecyclerView();
        loadBookmarks();
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        emptyLayout = view.findViewById(R.id.ll_no_book_mark_tip);
        creatorGroupLayout = view.findViewById(R.id.ll_book_mark_group_create);
        editGroupLayout = view.findViewById(R.id.ll_book_mark_group_edit);
        moveLayout = view.findViewById(R.id.ll_book_mark_group_move);
        deleteLayout = view.findViewById(R.id.ll_book_mark_group_delete);
        updateGroupNameLayout = view.findViewById(R.id.ll_book_mark_update_group_name);
        addLayout = view.findViewById(R.id.ll_book_mark_add);
        moveIcon = view.findViewById(R.id.iv_move);
        deleteIcon = view.findViewById(R.id.iv_delete);
        deleteTv = view.findViewById(R.id.tv_delete);
        moveTv = view.findViewById(R.id.tv_move);
    }

    /**
     * Expects the arguments set by newInstance. If group_id were missing, getInt would return 0,
     * not -1, and the root list would not be chosen.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        this.groupId = bundle.getInt("group_id");
        this.groupTitle = bundle.getString("group_title");
    }

    // type: 0 = create group, 1 = rename group
    private void showGroupDialog(int type, int groupId, String preData) {
        // The dialog reports back through onSave or onCancel on this fragment.
        groupDialog = new BookmarkGroupDialog(requireContext(), groupId, preData, type);
        groupDialog.setListener(this);
        groupDialog.show();
    }

    /**
     * Cancelling the group dialog leaves the list untouched.
     */
    @Override
    public void onCancel() {
    }

    /**
     * Flips select mode through the adapter and keeps the static isSelectMode equal to the
     * adapter's new state. Entering hides create, edit, add and rename and shows move and delete;
     * leaving does the reverse. Checks are cleared only on leaving, and the buttons are refreshed
     * after that so they reflect the cleared rows. Entering also drops any bookmarks parked for a
     * move.
     */
    private void updateEditMode() {
        if (bookmarkListAdapter != null) {
            isSelectMode = bookmarkListAdapter.toggleSelectMode();
            if (groupId == -1) {
                if (creatorGroupLayout != null)
                    creatorGroupLayout.setVisibility(isSelectMode ? View.GONE : View.VISIBLE);
            }
            if (editGroupLayout != null)
                editGroupLayout.setVisibility(isSelectMode ? View.GONE : View.VISIBLE);
            if (groupId != -1) {
                addLayout.setVisibility(isSelectMode ? View.GONE : View.VISIBLE);
                updateGroupNameLayout.setVisibility(isSelectMode ? View.GONE : View.VISIBLE);
            }
            if (moveLayout != null)
                moveLayout.setVisibility(isSelectMode ? View.VISIBLE : View.GONE);
            if (deleteLayout != null)
                deleteLayout.setVisibility(isSelectMode ? View.VISIBLE : View.GONE);
            clearSelection();
            updateBottomButtons();
            if (isSelectMode)
                BookMarkListActivity.clearBookMarks();
        }
    }

    /**
     * Builds the rows off the main thread; onPostExecute hands them to setBookmarks on the main
     * thread.
     */
    private final class LoadBookmarksTask extends AsyncTask<Void, Void, List<BookMark>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * In the root list, groups come first and then the bookmarks stored under groupId, which
         * is -1 there. Any exception is logged, including requireContext failing after the
         * fragment detached, and the rows gathered so far are returned, so an error can show up as
         * a shorter or empty list.
         */
        @Override
        protected List<BookMark> doInBackground(Void... voids) {
            List<BookMark> totalBookmarks = new ArrayList<>();
            try {
                if (groupId == -1) {
                    List<BookMark> groups = BookmarkGroupDao.getInstance(requireContext()).getAllGroups();
                    if (groups != null)
                        totalBookmarks.addAll(groups);
                }
                BookMarkDatabase databaseHelper = new BookMarkDatabase(requireContext());
                databaseHelper.open();
                List<BookMark> dbList = databaseHelper.queryBookmarks(requireContext(), groupId);
                if (dbList != null)
                    totalBookmarks.addAll(dbList);
                databaseHelper.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return totalBookmarks;
        }

        @Override
        protected void onPostExecute(List<BookMark> bookMarks) {
            super.onPostExecute(bookMarks);
            // loadBookmarks may cancel a superseded task; its result is dropped here, so an older
            // load cannot overwrite a newer one.
            if (isCancelled()) return;
            setBookmarks(bookMarks);
        }
    }

    /**
     * Keeps the bookmarks object and replaces its contents. A load of 0 rows clears the list and
     * shows the empty hint; a load of 3 rows fills it and hides the hint. In both cases the
     * adapter then redraws everything.
     */
    private void setBookmarks(List<BookMark> totalBookmarks) {
        if (totalBookmarks != null && totalBookmarks.size() > 0) {
            if (bookmarks != null) {
                bookmarks.clear();
                bookmarks.addAll(totalBookmarks);
            } else {
                bookmarks = totalBookmarks;
            }
            if (emptyLayout != null)
                emptyLayout.setVisibility(View.GONE);
        } else {
            if (bookmarks != null)
                bookmarks.clear();
            if (emptyLayout != null)
                emptyLayout.setVisibility(View.VISIBLE);
        }
        if (bookmarkListAdapter != null) {
            bookmarkListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The last load started; loadBookmarks uses it to cancel an older one that is still running.
     */
    private LoadBookmarksTask loadTask;

    /**
     * Only a task in RUNNING status is cancelled, and cancel(true) may interrupt its worker
     * thread; a pending or finished task is left alone. Each call runs the new task on a newly
     * created cached thread pool.
     */
    public void loadBookmarks() {
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
            loadTask = null;
        }
        loadTask = new LoadBookmarksTask();
        loadTask.executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * Scans the checked rows. Any checked row enables delete, but a checked group also disables
     * move; the scan stops at the first checked group because both flags are then final. With
     * bookmark A and group G checked, both flags are true, so delete is on and move is off; with
     * only A checked, both buttons are on.
     */
    public void updateBottomButtons() {
        if (bookmarks != null) {
            boolean isNeedEnable = false;
            boolean isHasGroup = false;
            for (int i = 0; i < bookmarks.size(); i++) {
                BookMark bookMark = bookmarks.get(i);
                if (bookMark.isChecked()) {
                    if (bookMark.isGroup()) {
                        isNeedEnable = true;
                        isHasGroup = true;
                        break;
                    } else {
                        isNeedEnable = true;
                    }
                }
            }
            updateMoveButton(isNeedEnable, isHasGroup);
            updateDeleteButton(isNeedEnable);
        }
    }

    /**
     * Reloads only for request code 2 (add or edit bookmark), and only when the returned intent
     * carries notify_book_mark_list set to true; a screen that returns no data leaves the list as
     * it is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && data != null) {
            if (data.hasExtra("notify_book_mark_list")) {
                if (data.getBooleanExtra("notify_book_mark_list", false)) {
                    loadBookmarks();
                }
            }
        }
    }

    /**
     * Called by BookmarkGroupDialog on save, with the type and id given to showGroupDialog; result
     * codes are 1, 0 and -1 as noted above showCreateGroupResult.
     */
    @Override
    public void onSave(int type, int id, String title) {
        if (type == 0) {
            int result = BookmarkGroupDao.getInstance(requireContext()).addGroup(requireContext(), title);
            showCreateGroupResult(result);
        } else if (type == 1) {
            int result = BookmarkGroupDao.getInstance(requireContext()).renameGroup(id, title);
            showRenameGroupResult(result, title);
        }
    }

    /**
     * Enabled state, icon and text colour change together; the "_on" icon is the one used for the
     * disabled state.
     */
    public void updateDeleteButton(boolean isNeedEnable) {
        if (deleteLayout != null)
            deleteLayout.setEnabled(isNeedEnable);
        if (deleteIcon != null)
            deleteIcon.setImageResource(isNeedEnable ? R.drawable.bookmark_ic_delete : R.drawable.bookmark_ic_delete_on);
        if (deleteTv != null)
            deleteTv.setTextColor(ColorCompat.getColor(getActivity(), isNeedEnable ? R.color.book_mark_bottom_item_text_color_select : R.color.book_mark_bottom_item_text_color));
    }

    /**
     * Move is usable only with at least one checked row and no checked group, which fits
     * selectBookmarksForMove moving only plain bookmarks.
     */
    public void updateMoveButton(boolean isNeedEnable, boolean isHasGroup) {
        if (moveLayout != null)
            moveLayout.setEnabled(!isHasGroup && isNeedEnable);
        if (moveIcon != null)
            moveIcon.setImageResource((!isHasGroup && isNeedEnable) ? R.drawable.bookmark_ic_move : R.drawable.bookmark_ic_move_on);
        if (moveTv != null)
            moveTv.setTextColor(ColorCompat.getColor(getActivity(), (!isHasGroup && isNeedEnable) ? R.color.book_mark_bottom_item_text_color_select : R.color.book_mark_bottom_item_text_color));
    }

    /**
     * Setup order is needed. readArguments sets groupId before the first load and before the
     * bottom bar is chosen. initViews finds the views that initData and setupListeners use, and
     * initData creates the adapter that setupListeners attaches to. The receiver is registered
     * last, once everything it touches exists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the inflater does not apply the layout params of the
        // layout's root element.
        View view = inflater.inflate(R.layout.fragment_book_mark_list, null);
        readArguments();
        initViews(view);
        initData();
        updateViewVisibility();
        setupListeners();
        registerBookmarkReceiver();
        return view;
    }

    /**
     * One click handler serves all six bottom-bar views, switching on the view id. Creating a
     * group or entering edit mode first drops any bookmarks parked for a move.
     */
    private void setupListeners() {
        View.OnClickListener clickListener = v -> {
            switch (v.getId()) {
                case R.id.ll_book_mark_group_create:
                    BookMarkListActivity.clearBookMarks();
                    showCreateGroupDialog();
                    break;

                case R.id.ll_book_mark_group_edit:
                    BookMarkListActivity.clearBookMarks();
                    updateEditMode();
                    break;

                case R.id.ll_book_mark_group_move:
                    selectBookmarksForMove();
                    break;

                case R.id.ll_book_mark_group_delete:
                    deleteSelectedBookmarks();
                    break;

                case R.id.ll_book_mark_update_group_name:
                    showRenameGroupDialog();
                    break;

                case R.id.ll_book_mark_add:
                    openAddBookmark();
                    break;
            }
        };
        editGroupLayout.setOnClickListener(clickListener);
        creatorGroupLayout.setOnClickListener(clickListener);
        deleteLayout.setOnClickListener(clickListener);
        moveLayout.setOnClickListener(clickListener);
        updateGroupNameLayout.setOnClickListener(clickListener);
        addLayout.setOnClickListener(clickListener);
        bookmarkListAdapter.setOnItemClickListener(itemClickListener);
        bookmarkListAdapter.setOnItemChildClickListener(itemChildClickListener);
    }

    /**
     * Resets the static isSelectMode so the next instance starts outside select mode, and
     * unregisters the receiver, ignoring any failure to do so. The dialog reference is only
     * dropped, not dismissed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (groupDialog != null) {
            groupDialog = null;
        }
        isSelectMode = false;
        try {
            if (bookmarkReceiver != null) {
                getActivity().unregisterReceiver(bookmarkReceiver);
                bookmarkReceiver = null;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Uses the shown group's id and its latest title, which the update-title broadcast keeps
     * current.
     */
    private void showRenameGroupDialog() {
        showGroupDialog(1, groupId, groupTitle);
    }

    /**
     * Opens the dialog in create mode (type 0) with group id -1.
     */
    private void showCreateGroupDialog() {
        showGroupDialog(0, -1, "");
    }
}
