/*
 * Opens an edit sheet for one item in the browser fragment and writes the user's changes back to
 * storage. On each click, onClick checks which album the fragment shows. For the home album it
 * edits the site title through WebDataDao. For the bookmarks album it edits title, URL, user name
 * and password, decrypting the stored credentials for display and encrypting them again on save.
 * From that sheet the icon view opens a second sheet with a grid of colour icons, and picking one
 * saves the bookmark with the new icon code.
 */
package app.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import app.browser.data.BookMarkDatabase;
import app.browser.data.WebDataDao;
import app.ui.AlbumItem;
import app.ui.AppEntry;
import app.ui.IconAdapter;
import app.ui.ToastHelper;

import java.util.LinkedList;
import java.util.List;

import app.util.AppUtils;

import web.fast.explore.browser.R;

/**
 * Carries the values of one listed item, fixed when the listener is built; every save rebuilds the
 * record from these fields plus what the user typed.
 */
class EditClickListener implements View.OnClickListener {
    final BrowserFragment fragment;
    final String title;
    final AlbumItem albumItem;
    /**
     * Holds cipher text: it is decrypted through the fragment's cipher before display and
     * encrypted again before every save.
     */
    final String userName;
    final  String password;
    final String url;
    final BookMarkDatabase bookmarkDb;
    /**
     * Kept as text and parsed with Integer.parseInt on each save, so a non-numeric value throws
     * and the surrounding catch shows the error toast instead of saving.
     */
    final String bookmarkId;
    /**
     * The OK button writes this code back unchanged; only a pick in the icon grid replaces it.
     */
    final String iconCode;
    @Override
    public void onClick(View v) {
        // The album title is read at tap time, not when the listener was built, so the branch
        // follows whatever album the fragment shows when the user taps.
        if (BrowserFragment.getAlbumTitle(this.fragment).equals(this.fragment.getString(R.string.album_title_home))) {
            View layout = View.inflate(BrowserFragment.contextOf(this.fragment), R.layout.dialog_edit_title, null);
            final EditText editTitle = layout.findViewById(R.id.dialog_edit);
            editTitle.setHint(R.string.dialog_title_hint);
            // The field starts with the captured title, so pressing OK without typing saves the
            // same title again.
            editTitle.setText(EditClickListener.this.title);
            Button buttonOK = layout.findViewById(R.id.action_ok);
            buttonOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String edit = editTitle.getText().toString().trim();
                    // Input is checked after trimming, so "   " counts as empty; the toast
                    // appears, nothing is written and the sheet stays open.
                    if (edit.isEmpty()) {
                        ToastHelper.showBottomToast(BrowserFragment.contextOf(EditClickListener.this.fragment), EditClickListener.this.fragment.getString(R.string.toast_input_empty));
                    } else {
                        WebDataDao data = new WebDataDao(BrowserFragment.contextOf(EditClickListener.this.fragment));
                        data.setWritable(true);
                        // The in-memory album item is changed before updateSite, so it carries the
                        // new title even though the DAO is opened and closed just for this one
                        // write.
                        EditClickListener.this.albumItem.setTitle(edit);
                        data.updateSite(EditClickListener.this.albumItem);
                        data.close();
                        BrowserFragment.hideEditor(EditClickListener.this.fragment, editTitle);
                        // The start sites button's click handling runs after the save, exactly as if
                        // the user had tapped it.
                        BrowserFragment.getStartSitesButton(EditClickListener.this.fragment).performClick();
                    }
                }
            });
            // Cancel only hides the editor; nothing is written to storage.
            Button buttonCancel = layout.findViewById(R.id.action_cancel);
            buttonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BrowserFragment.hideEditor(EditClickListener.this.fragment, editTitle);
                }
            });
            this.fragment.showSheet(layout);
        } else {
            // Only the bookmarks album gets a sheet here; for any other album title the click has
            // no effect.
            String tab = BrowserFragment.getAlbumTitle(this.fragment);
            if (tab.equals(this.fragment.getString(R.string.album_title_bookmarks))) {
                // The try also covers the decrypt calls, so a credential that fails to decrypt
                // shows the error toast and the sheet is never shown.
                try {
                    View layout = View.inflate(BrowserFragment.contextOf(this.fragment), R.layout.dialog_edit_bookmark, null);
                    final EditText editTitle = layout.findViewById(R.id.pass_title);
                    final EditText editUserName = layout.findViewById(R.id.pass_userName);
                    final EditText editPassword = layout.findViewById(R.id.pass_userPW);
                    final EditText editUrl = layout.findViewById(R.id.pass_url);
                    final ImageView iconSelect = layout.findViewById(R.id.ib_icon);

                    String editUser = BrowserFragment.getCipher(this.fragment).decrypt(EditClickListener.this.userName);
                    String editPW = BrowserFragment.getCipher(this.fragment).decrypt(EditClickListener.this.password);

                    editTitle.setText(EditClickListener.this.title);
                    editUserName.setText(editUser);
                    editPassword.setText(editPW);
                    editUrl.setText(EditClickListener.this.url);

                    Button buttonOk = layout.findViewById(R.id.action_ok);
                    buttonOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Parsing the id, the cipher calls and the database write all sit in
                            // this try; if any one fails, the toast appears and the editor stays
                            // open with the user's input.
                            try {
                                String titleText = editTitle.getText().toString().trim();
                                String urlText = editUrl.getText().toString().trim();
                                // The trimmed plain text is encrypted before escaping, so the
                                // database stores escaped cipher text, matching what the decrypt
                                // calls above expect to read back.
                                String user = BrowserFragment.getCipher(EditClickListener.this.fragment).encrypt(editUserName.getText().toString().trim());
                                String pw = BrowserFragment.getCipher(EditClickListener.this.fragment).encrypt(editPassword.getText().toString().trim());
                                int id = Integer.parseInt(EditClickListener.this.bookmarkId);
                                // The 0 and the empty string are fixed values passed on every save
                                // from this sheet, and the icon code comes from the captured field
                                // rather than from any user input.
                                EditClickListener.this.bookmarkDb.saveBookmark(id, 0, AppUtils.escape(titleText), AppUtils.escape(urlText), AppUtils.escape(user), "", AppUtils.escape(pw), EditClickListener.this.iconCode);
                                // The list is refreshed before the editor is hidden, so it already
                                // shows the saved values when the sheet closes.
                                BrowserFragment.refreshBookmarkList(EditClickListener.this.fragment);
                                BrowserFragment.hideEditor(EditClickListener.this.fragment, editTitle);
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastHelper.showBottomToastRes(BrowserFragment.contextOf(EditClickListener.this.fragment), R.string.toast_error);
                            }
                        }
                    });

                    Button buttonCancel = layout.findViewById(R.id.action_cancel);
                    buttonCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BrowserFragment.hideEditor(EditClickListener.this.fragment, editTitle);
                        }
                    });

                    iconSelect.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // The current field values are captured before the editor is
                                // hidden, so edits the user has not saved yet still go into the
                                // record written when an icon is picked.
                                String titleText = editTitle.getText().toString().trim();
                                String urlText = editUrl.getText().toString().trim();
                                String user = BrowserFragment.getCipher(EditClickListener.this.fragment).encrypt(editUserName.getText().toString().trim());
                                String pw = BrowserFragment.getCipher(EditClickListener.this.fragment).encrypt(editPassword.getText().toString().trim());
                                // The bookmark sheet is closed first, and this sheet replaces it
                                // with the picker. Cancelling the picker drops the typed edits,
                                // because nothing has been saved yet.
                                BrowserFragment.hideEditor(EditClickListener.this.fragment, editTitle);
                                View pickerLayout = View.inflate(BrowserFragment.contextOf(EditClickListener.this.fragment), R.layout.dialog_edit_icon, null);
                                GridView gridView = pickerLayout.findViewById(R.id.grid_filter);

                                // Each entry's label is read from preferences under its icon_NN
                                // key and falls back to the localized colour name. A label renamed
                                // through the long-press action therefore shows here.
                                AppEntry entry01 = new AppEntry(BrowserFragment.getPrefs(EditClickListener.this.fragment).getString("icon_01", EditClickListener.this.fragment.getResources().getString(R.string.color_red)), "icon_01", EditClickListener.this.fragment.getResources().getDrawable(R.drawable.circle_red), "01");
                                AppEntry entry02 = new AppEntry(BrowserFragment.getPrefs(EditClickListener.this.fragment).getString("icon_02", EditClickListener.this.fragment.getResources().getString(R.string.color_pink)), "icon_02", EditClickListener.this.fragment.getResources().getDrawable(R.drawable.circle_pink), "02");
                                AppEntry entry03 = new AppEntry(BrowserFragment.getPrefs(EditClickListener.this.fragment).getString("icon_03", EditClickListener.this.fragment.getResources().getString(R.string.color_purple)), "icon_03", EditClickListener.this.fragment.getResources().getDrawable(R.drawable.circle_purple), "03");
                                AppEntry entry04 = new AppEntry(BrowserFragment.getPrefs(EditClickListener.this.fragment).getString("icon_04", EditClickListener.this.fragment.getResources().getString(R.string.color_blue)), "icon_04", EditClickListener.this.fragment.getResources().getDrawable(R.drawable.circle_blue), "04");
                                AppEntry entry05 = new AppEntry(BrowserFragment.getPrefs(EditClickListener.this.fragment).getString("icon_05", EditClickListener.this.fragment.getResources().getString(R.string.color_teal)), "icon_05", EditClickListener.this.fragment.getResources().getDrawable(R.drawable.circle_teal), "05");
                                AppEntry entry06 = new AppEntry(BrowserFragment.getPrefs(EditClickListener.this.fragment).getString("icon_06", EditClickListener.this.fragment.getResources().getString(R.string.color_green)), "icon_06", EditClickListener.this.fragment.getResources().getDrawable(R.drawable.circle_green), "06");
                                AppEntry entry07 = new AppEntry(BrowserFragment.getPrefs(EditClickListener.this.fragment).getString("icon_07", EditClickListener.this.fragment.getResources().getString(R.string.color_lime)), "icon_07", EditClickListener.this.fragment.getResources().getDrawable(R.drawable.circle_lime), "07");
                                AppEntry entry08 = new AppEntry(BrowserFragment.getPrefs(EditClickListener.this.fragment).getString("icon_08", EditClickListener.this.fragment.getResources().getString(R.string.color_yellow)), "icon_08", EditClickListener.this.fragment.getResources().getDrawable(R.drawable.circle_yellow), "08");
                                AppEntry entry09 = new AppEntry(BrowserFragment.getPrefs(EditClickListener.this.fragment).getString("icon_09", EditClickListener.this.fragment.getResources().getString(R.string.color_orange)), "icon_09", EditClickListener.this.fragment.getResources().getDrawable(R.drawable.circle_orange), "09");
                                AppEntry entry10 = new AppEntry(BrowserFragment.getPrefs(EditClickListener.this.fragment).getString("icon_10", EditClickListener.this.fragment.getResources().getString(R.string.color_brown)), "icon_10", EditClickListener.this.fragment.getResources().getDrawable(R.drawable.circle_brown), "10");
                                AppEntry entry11 = new AppEntry(BrowserFragment.getPrefs(EditClickListener.this.fragment).getString("icon_11", EditClickListener.this.fragment.getResources().getString(R.string.color_grey)), "icon_11", EditClickListener.this.fragment.getResources().getDrawable(R.drawable.circle_grey), "11");
                                // Adding at entries.size() appends, so enabled entries keep the
                                // fixed order 01 to 11.
                                final List<AppEntry> entries = new LinkedList<>();

                                // Each filter flag defaults to true, so an icon whose key was
                                // never stored is shown; if all eleven flags are false the grid is
                                // empty.
                                if (BrowserFragment.getPrefs(EditClickListener.this.fragment).getBoolean("filter_01", true)) {
                                    entries.add(entries.size(), entry01);
                                }
                                if (BrowserFragment.getPrefs(EditClickListener.this.fragment).getBoolean("filter_02", true)) {
                                    entries.add(entries.size(), entry02);
                                }
                                if (BrowserFragment.getPrefs(EditClickListener.this.fragment).getBoolean("filter_03", true)) {
                                    entries.add(entries.size(), entry03);
                                }
                                if (BrowserFragment.getPrefs(EditClickListener.this.fragment).getBoolean("filter_04", true)) {
                                    entries.add(entries.size(), entry04);
                                }
                                if (BrowserFragment.getPrefs(EditClickListener.this.fragment).getBoolean("filter_05", true)) {
                                    entries.add(entries.size(), entry05);
                                }
                                if (BrowserFragment.getPrefs(EditClickListener.this.fragment).getBoolean("filter_06", true)) {
                                    entries.add(entries.size(), entry06);
                                }
                                if (BrowserFragment.getPrefs(EditClickListener.this.fragment).getBoolean("filter_07", true)) {
                                    entries.add(entries.size(), entry07);
                                }
                                if (BrowserFragment.getPrefs(EditClickListener.this.fragment).getBoolean("filter_08", true)) {
                                    entries.add(entries.size(), entry08);
                                }
                                if (BrowserFragment.getPrefs(EditClickListener.this.fragment).getBoolean("filter_09", true)) {
                                    entries.add(entries.size(), entry09);
                                }
                                if (BrowserFragment.getPrefs(EditClickListener.this.fragment).getBoolean("filter_10", true)) {
                                    entries.add(entries.size(), entry10);
                                }
                                if (BrowserFragment.getPrefs(EditClickListener.this.fragment).getBoolean("filter_11", true)) {
                                    entries.add(entries.size(), entry11);
                                }

                                // The adapter shows the filtered list, so grid positions index
                                // into entries and not into the full set of eleven.
                                IconAdapter adapter = new IconAdapter(BrowserFragment.contextOf(EditClickListener.this.fragment), entries);
                                gridView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();

                                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // The position picks from the filtered list: with
                                        // filter_01 false, position 0 is entry02. The record is
                                        // written with the values captured when the picker opened,
                                        // plus that entry's package name as the new icon code.
                                        EditClickListener.this.bookmarkDb.saveBookmark(Integer.parseInt(EditClickListener.this.bookmarkId), 0, AppUtils.escape(titleText), AppUtils.escape(urlText), AppUtils.escape(user), "", AppUtils.escape(pw), entries.get(position).getPackageName());
                                        BrowserFragment.refreshBookmarkList(EditClickListener.this.fragment);
                                    }
                                });

                                gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                                    @Override
                                    public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                                        // Long-press opens the label editor for that entry;
                                        // returning true consumes the event, so the same press
                                        // does not also count as an item click and save an icon.
                                        BrowserFragment.editIconTitle(EditClickListener.this.fragment, entries.get(position).getTitle(), entries.get(position).getSubtitle());
                                        return true;
                                    }
                                });
                                EditClickListener.this.fragment.showSheet(pickerLayout);

                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastHelper.showBottomToastRes(BrowserFragment.contextOf(EditClickListener.this.fragment), R.string.toast_error);
                            }
                        }
                    });
                    // The bookmark sheet is shown only after all of its listeners are attached.
                    this.fragment.showSheet(layout);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastHelper.showBottomToastRes(BrowserFragment.contextOf(EditClickListener.this.fragment), R.string.toast_error);
                }
            }
        }
    }

    /**
     * Stores the arguments as given, without checks; bookmarkId is first parsed only when a save
     * happens.
     */
    EditClickListener(final BrowserFragment fragment, final String title, final AlbumItem albumItem, final String userName, final String password, final String url, final BookMarkDatabase bookmarkDb, final String bookmarkId, final String iconCode) {
        this.fragment = fragment;
        this.title = title;
        this.albumItem = albumItem;
        this.userName = userName;
        this.password = password;
        this.url = url;
        this.bookmarkDb = bookmarkDb;
        this.bookmarkId = bookmarkId;
        this.iconCode = iconCode;
    }
}
