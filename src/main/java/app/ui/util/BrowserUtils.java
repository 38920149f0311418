/*
 * Static helpers shared by the browser screens: night-mode and ad-block toggles, first-run
 * defaults, clearing stored browsing data, keyboard and clipboard handling, saving bookmarks or
 * home shortcuts, downloading an image into the public Downloads folder, sharing, and launching
 * other screens. Night-mode state lives in the default SharedPreferences and in App's skin id;
 * toggleNightMode keeps the two in step and applyTheme reads the skin id. Saving an image runs
 * from the rename dialog through startDownload to a background thread. That thread fetches a
 * Bitmap, writes it as JPEG, then posts gallery registration and toasts back to the UI thread. The
 * bookmark dialog sends its confirm either to the shortcut DAO or to the bookmark database, and
 * both paths report through the same BookmarkCallback.
 */
package app.ui.util;


import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import de.solmemex.browser.Activity.BookMarkListActivity;
import de.solmemex.browser.Activity.MainActivity;
import de.solmemex.browser.Activity.Settings_Activity;
import de.solmemex.browser.Activity.SkinActivity;
import de.solmemex.browser.Activity.TabManagerActivity;
import de.solmemex.browser.App;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.SecureRandom;
import java.util.Objects;

import app.browser.data.BookMarkDatabase;
import app.browser.data.OtherWebDao;
import app.dialog.AddBookmarkDialog;
import app.ui.ToastHelper;

import app.key.SavedKeyReader;

import app.webview.listeners.BookmarkCallback;

import app.browser.model.OtherWeb;

import app.util.AppUtils;
import app.browser.util.BrowserDataCleaner;

import web.fast.explore.browser.R;

public class BrowserUtils {

    /**
     * Flips the sp_invert flag and swaps the active skin, with night mode stored as skin -1.
     * Before flipping, a non-negative current skin id is saved under prv_skin_index so that
     * turning night mode off can restore it. Example: with skin 3 active and sp_invert false, the
     * call stores prv_skin_index 3, sp_invert true and current_skin_id -1. The next call reads 3
     * back and makes it current again. If no skin was ever saved, 1 is used.
     */
    public static void toggleNightMode(Context ct) {
        if (App.getSkinId() >= 0 && PreferenceManager.getDefaultSharedPreferences(ct) != null) {
            PreferenceManager.getDefaultSharedPreferences(ct).edit().putInt("prv_skin_index", App.getSkinId()).commit();
        }

        boolean mNewStatus = !PreferenceManager.getDefaultSharedPreferences(ct).getBoolean("sp_invert", false);
        PreferenceManager.getDefaultSharedPreferences(ct).edit().putBoolean("sp_invert", mNewStatus).commit();

        // Setting the package limits the broadcast to this app's own receivers; the new state
        // travels in the sp_invert extra.
        Intent intent = new Intent("web.fast.browser.explore.night_mode");
        intent.putExtra("sp_invert", mNewStatus);
        intent.setPackage(ct.getPackageName());
        ct.sendBroadcast(intent);

        int skinId = -1;
        if (!mNewStatus) {
            skinId = PreferenceManager.getDefaultSharedPreferences(ct).getInt("prv_skin_index", 1);
        }
        // commit writes synchronously, so the stored skin id is on disk before App's in-memory
        // copy is changed.
        PreferenceManager.getDefaultSharedPreferences(ct).edit().putInt("current_skin_id", skinId).commit();
        App.setSkinId(skinId);
    }

    /**
     * Sets the theme of a screen before its layout is inflated: the app theme for the skins, the
     * dark theme for night mode (skin -1).
     */
    public static void applyTheme(Activity activity) {
        activity.setTheme(App.getSkinId() >= 0 ? R.style.AppTheme : R.style.PreferenceScreen);
    }

    /**
     * Runs the first-run setup once. The saved_key_ok marker reads "no" until the block below
     * stores "yes", after which every later call skips it. The setup stores a random key and the
     * default gesture action codes for toolbar and navigation swipes, and switches the location
     * preference off.
     */
    public static void initDefaultSettings(Context ct) {
        SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(ct);

        String key_ok = mPreferences.getString("saved_key_ok", "no");
        assert key_ok != null;
        if (key_ok.equals("no")) {

            String mPossible = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890!§$%&/()=?;:_-.,+#*<>";
            StringBuilder this_key = new StringBuilder();
            SecureRandom mRandom = new SecureRandom();

            // Each of the 25 characters is drawn on its own from the alphabet above with
            // SecureRandom, so the key is always 25 characters long and may repeat characters.
            for (int i = 0; i < 25; i++) {
                this_key.append(mPossible.charAt(mRandom.nextInt(mPossible.length())));
            }

            // Each line opens its own editor and applies one value; the key is written before the
            // marker that stops the block from running again.
            mPreferences.edit().putString("saved_key", this_key.toString()).apply();
            mPreferences.edit().putString("saved_key_ok", "yes").apply();

            mPreferences.edit().putString("setting_gesture_tb_up", "08").apply();
            mPreferences.edit().putString("setting_gesture_tb_down", "01").apply();
            mPreferences.edit().putString("setting_gesture_tb_left", "07").apply();
            mPreferences.edit().putString("setting_gesture_tb_right", "06").apply();

            mPreferences.edit().putString("setting_gesture_nav_up", "04").apply();
            mPreferences.edit().putString("setting_gesture_nav_down", "05").apply();
            mPreferences.edit().putString("setting_gesture_nav_left", "03").apply();
            mPreferences.edit().putString("setting_gesture_nav_right", "02").apply();

            mPreferences.edit().putBoolean(ct.getString(R.string.sp_location), false).apply();
        }
    }

    /**
     * Clears only the kinds of data whose switch is on, and every switch defaults to off. An
     * exception from one cleaner is swallowed, and the cleaners after it are skipped because they
     * share one try block.
     */
    public static void clearBrowsingData(Context ct) {
        try {
            SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(ct);
            boolean clear_cache = mPreferences.getBoolean(ct.getString(R.string.sp_clear_cache), false);
            boolean clear_cookie = mPreferences.getBoolean(ct.getString(R.string.sp_clear_cookie), false);
            boolean clear_history = mPreferences.getBoolean(ct.getString(R.string.sp_clear_history), false);
            boolean clear_indexDB = mPreferences.getBoolean("sp_clearIndexedDB", false);
            if (clear_cache) {
                BrowserDataCleaner.clearCache(ct);
            }
            if (clear_cookie) {
                BrowserDataCleaner.clearCookies();
            }
            if (clear_history) {
                BrowserDataCleaner.clearHistory(ct);
            }
            if (clear_indexDB) {
                BrowserDataCleaner.clearIndexedDB(ct);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * A null context or field makes this a no-op. The field's window token tells the input manager
     * which window's keyboard to hide, and no extra flags are passed.
     */
    public static void hideKeyboard(Context activity, EditText editText) {
        if (activity == null || editText == null) {
            return;
        }
        try {
            InputMethodManager mgr = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The clip has no label. The toast appears only when a message is given, so a null message
     * copies silently.
     */
    public static void copyToClipboard(Context ct, String mString, String mMessage) {
        ClipboardManager clipboard = (ClipboardManager) ct.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClip = ClipData.newPlainText(null, mString);
        clipboard.setPrimaryClip(mClip);
        if (!TextUtils.isEmpty(mMessage)) {
            Toast.makeText(ct, mMessage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Adds a bookmark unless its URL is already stored and reports through the callback.
     * onDuplicate is called when the URL exists, onAdded after the insert, and onError when any
     * step throws. Success and error each show a toast, but a duplicate shows none.
     */
    private static void saveBookmark(Context ct, String mTitle, String mUrl, BookmarkCallback callback, int index) {
        try {
            SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(ct);
            String save_key = mPreferences.getString("saved_key", "");
            Objects.requireNonNull(save_key);
            SavedKeyReader reader = SavedKeyReader.fromKey(save_key);

            // User name and password come from the reader built on the stored key.
            String userName = reader.encrypt("");
            String password = reader.encrypt("");

            BookMarkDatabase db = new BookMarkDatabase(ct);
            db.open();

            // Only the URL is checked, so the same page under a new title is still refused.
            if (db.containsUrl(mUrl)) { // no duplicates
                db.close();
                if (callback != null) {
                    callback.onDuplicate(index, mTitle, mUrl);
                }
                return;
            }

            // Only the stored title goes through AppUtils.sanitizeTitle; the callback below still
            // receives the raw title.
            db.insert(-1, AppUtils.sanitizeTitle(mTitle), mUrl, userName, "", password, "01");
            db.close();

            if (callback != null) {
                callback.onAdded(index, mTitle, mUrl);
            }
            Toast.makeText(ct, R.string.toast_edit_successful, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError(index, mTitle, mUrl);
            }

            Toast.makeText(ct, R.string.toast_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stores the page as a home tile with the default icon and branches on the DAO's result. -1 is
     * handled as an error, 0 as a duplicate, and any other value as added. Only the added branch
     * sends a package-limited broadcast carrying the title and link for the main tab. Each branch
     * reports through the callback and shows its own toast.
     */
    private static void addHomeShortcut(Context ct, String mTitle, String mUrl, BookmarkCallback callback, int index) {
        try {

            OtherWeb otherWeb = new OtherWeb(mTitle, R.drawable.home_ic_default, mUrl, true, false);
            int add_new = OtherWebDao.getInstance(ct).insertOtherWeb(ct, otherWeb);

            if (add_new == -1) {
                if (callback != null) {
                    callback.onError(index, mTitle, mUrl);
                }
                Toast.makeText(ct, ct.getResources().getString(R.string.toast_error), Toast.LENGTH_SHORT).show();
            } else if (add_new == 0) {
                if (callback != null) {
                    callback.onDuplicate(index, mTitle, mUrl);
                }
                Toast.makeText(ct, ct.getResources().getString(R.string.toast_newTitle), Toast.LENGTH_SHORT).show();
            } else {
                if (callback != null) {
                    callback.onAdded(index, mTitle, mUrl);
                }
                Intent intent = new Intent("web.fast.browser.explore.refresh_main_tab");
                intent.putExtra("title", mTitle);
                intent.putExtra("link", mUrl);
                intent.setPackage(ct.getPackageName());
                ct.sendBroadcast(intent);
                Toast.makeText(ct, R.string.toast_edit_successful, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError(index, mTitle, mUrl);
            }

            Toast.makeText(ct, ct.getResources().getString(R.string.toast_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Package-private entry used by the rename dialog. It returns at once, and the result shows up
     * later as a toast.
     */
    static void startDownload(final String filename, final Activity activity, final String imageUrl) {
        startImageDownload(filename, activity, imageUrl);
    }

    /**
     * The image URL is shown as a file name here and later fetched as the download
     * source. Confirm needs a non-empty name and an extension starting with ".", e.g. "cat" +
     * ".png" gives "cat.png". The bytes are always written as JPEG whatever extension is typed.
     */
    public static void showRenameDialog(final Activity activity, final String imageUrl) {

        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            View dialogView = View.inflate(activity, R.layout.dialog_edit_extension, null);
            final EditText edit_text = dialogView.findViewById(R.id.dialog_edit);
            final EditText edit_extension = dialogView.findViewById(R.id.dialog_edit_extension);
            edit_text.setHint(R.string.dialog_title_hint);

            // The name is prefilled from the URL and the extension from .jpg, and the user can
            // edit both.
            edit_text.setText(AppUtils.urlToFileName(imageUrl));
            edit_extension.setText(".jpg");

            builder.setView(dialogView);

            builder.setTitle(R.string.menu_edit);
            builder.setPositiveButton(R.string.app_ok, (dialog, whichButton) -> {
                String filename = edit_text.getText().toString().trim();
                String extension = edit_extension.getText().toString().trim();
                String fullName = filename + extension;
                // Both fields are trimmed first. A blank name, or an extension such as png without
                // the leading dot, falls to the input-empty toast.
                if (!filename.isEmpty() && !extension.isEmpty() && extension.startsWith(".")) {
                    // Without storage permission nothing is downloaded and only a toast is shown;
                    // the positive button closes the dialog either way.
                    if (AppUtils.hasStoragePermission(activity)) {
                        startDownload(fullName, activity, imageUrl);
                    } else {
                        ToastHelper.showBottomToastRes(activity, R.string.toast_permission_sdCard_sec);
                    }
                } else {
                    ToastHelper.showBottomToast(activity, activity.getString(R.string.toast_input_empty));
                }
            });
            builder.setNegativeButton(R.string.app_cancel, (dialog, whichButton) -> cancelDialog(dialog, whichButton));
            AlertDialog alertDialog = builder.create();
            alertDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void cancelDialog(DialogInterface dialog, int whichButton) {
        dialog.cancel();
    }

    /**
     * Each download gets a new plain thread, keeping the network fetch and file write off the UI
     * thread; all feedback is posted back through runOnUiThread.
     */
    private static void startImageDownload(final String filename, final Activity activity, final String imageUrl) {
        new Thread(() -> downloadImage(activity, imageUrl, filename)).start();
    }

    private static void downloadImage(final Activity ct, final String imageUrl, final String filename) {

        // The parameter order changes here: the URL comes first, then the target name.
        BrowserUtils.saveImageFromUrl(ct, imageUrl, filename);

    }

    /**
     * Runs on the worker thread. A null bitmap and an unexpected exception both lead to a
     * save-fail toast, each through its own helper. The toast is posted to the UI thread because a
     * Toast must be shown from a thread with a looper.
     */
    public static void saveImageFromUrl(Activity activity, String imageUrl, String filename) {
        try {
            // 从网络下载图片
            Bitmap bitmap = downloadBitmap(imageUrl);
            if (bitmap != null) {
                // 保存到下载目录
                saveBitmapToDownloads(activity, bitmap, filename);
            } else {
                activity.runOnUiThread(() ->
                        showDownloadFailToast(activity));
            }
        } catch (Exception e) {
            activity.runOnUiThread(() ->
                    showImageErrorToast(activity));
            e.printStackTrace();
        }
    }

    private static void showDownloadFailToast(Activity activity) {
        Toast.makeText(activity, activity.getResources().getString(R.string.save_fail), Toast.LENGTH_SHORT).show();
    }

    private static void showImageErrorToast(Activity activity) {
        Toast.makeText(activity, activity.getResources().getString(R.string.save_fail), Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens the connection, decodes the body with BitmapFactory and returns the result. It returns
     * null for a malformed URL or an I/O failure, including an HTTP error status, which makes
     * getInputStream throw. Data that cannot be decoded as an image also gives null. The stream is
     * closed by try-with-resources and the connection is disconnected in finally, both on success
     * and on failure.
     */
    public static Bitmap downloadBitmap(String imageUrl) {
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            try (InputStream input = connection.getInputStream()) {
                return BitmapFactory.decodeStream(input);
            } finally {
                connection.disconnect();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Writes the bitmap at JPEG quality 100 straight into the public Downloads folder, replacing
     * any file with the same name. After the stream is flushed and closed, gallery registration is
     * posted to the UI thread; any failure posts the save-fail toast instead.
     */
    private static void saveBitmapToDownloads(Activity activity, Bitmap bitmap, String filename) {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), filename);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            activity.runOnUiThread(() ->
                    insertImageToGallery(activity, file, filename));
        } catch (Exception e) {
            activity.runOnUiThread(() ->
                    showSaveFailToast(activity));
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds the saved file to the MediaStore image collection under the given title, then
     * broadcasts a media-scan request for the file's URI. It ends with a long toast showing the
     * full path. If the file cannot be found, it returns before the scan and shows no toast.
     */
    private static void insertImageToGallery(Activity activity, File file, String title) {

        try {
            ContentResolver cr = activity.getContentResolver();
            MediaStore.Images.Media.insertImage(cr, file.getAbsolutePath(), title, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }

        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        activity.sendBroadcast(mediaScanIntent);
        Toast.makeText(activity, activity.getResources().getString(R.string.save_success) + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
    }

    private static void showSaveFailToast(Activity activity) {
        Toast.makeText(activity, activity.getResources().getString(R.string.save_fail), Toast.LENGTH_SHORT).show();
    }

    /**
     * Ad blocking defaults to on. The toast follows the old value: if blocking was on, the close
     * message is shown because it is now off.
     */
    public static void toggleAdBlock(Context ct) {
        boolean adBlock = PreferenceManager.getDefaultSharedPreferences(ct).getBoolean(ct.getString(R.string.sp_ad_block), true);
        PreferenceManager.getDefaultSharedPreferences(ct).edit().putBoolean(ct.getString(R.string.sp_ad_block), !adBlock).commit();
        Toast.makeText(ct, adBlock ? ct.getString(R.string.close_adblock_success) : ct.getString(R.string.open_adblock_success), Toast.LENGTH_SHORT).show();
    }

    /**
     * Package-private wrappers that the bookmark dialog's confirm handler calls to reach the two
     * private save paths.
     */
    static void handleHomeShortcut(Context ct, String mTitle, String url, BookmarkCallback callback, int index) {
        addHomeShortcut(ct, mTitle, url, callback, index);
    }

    static void handleBookmarkSaved(Context ct, String mTitle, String mUrl, BookmarkCallback callback, int index) {
        saveBookmark(ct, mTitle, mUrl, callback, index);
    }

    private static final float[] INVERT_MATRIX = new float[]{
            -1.0f, 0.0f, 0.0f, 0.0f, 255.0f,
            0.0f, -1.0f, 0.0f, 0.0f, 255.0f,
            0.0f, 0.0f, -1.0f, 0.0f, 255.0f,
            0.0f, 0.0f, 0.0f, 1.0f, 0.0f};

    /**
     * A failure to start the screen is silently ignored; the fade animation is applied only when
     * the start succeeds.
     */
    public static void openSkinSettings(Activity ct) {
        try {
            Intent settings = new Intent(ct, SkinActivity.class);
            ct.startActivity(settings);
            ct.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } catch (Exception ignored) {
        }
    }

    public static void openTabManager(Activity ct) {
        try {
            ct.startActivity(new Intent(ct, TabManagerActivity.class));
            ct.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openSettings(Activity ct) {
        try {
            Intent settings = new Intent(ct, Settings_Activity.class);
            ct.startActivity(settings);
            ct.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If no app handles the system downloads view, the ActivityNotFoundException is dropped and
     * nothing happens.
     */
    public static void openDownloads(Activity ct) {
        try {
            Intent downloads = new Intent(android.app.DownloadManager.ACTION_VIEW_DOWNLOADS);
            ct.startActivity(downloads);
            ct.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } catch (ActivityNotFoundException ignored) {
        }

    }

    /**
     * The tab type is sent as an extra and also set on MainActivity's static field before the
     * start. Unlike the other openers, a failed start is not caught here.
     */
    public static void openBookmarks(Activity ct, int currentTabId) {
        Intent bookmarks = new Intent(ct, BookMarkListActivity.class);
        bookmarks.putExtra("tab_type", currentTabId);
        MainActivity.currentTabType = currentTabId;
        ct.startActivity(bookmarks);
        ct.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Builds the dialog with the list background and accent colors, shows it and returns it so the
     * caller can keep a handle. A confirm with the home-icon kind goes to the shortcut path, and
     * any other kind goes to the bookmark database. Confirm and cancel both dismiss the dialog;
     * confirm does so only after the save has run.
     */
    public static AddBookmarkDialog showBookmarkDialog(Context ct, String title, String link, int homeShortcut, BookmarkCallback callback) {
        AddBookmarkDialog dialog = new AddBookmarkDialog(ct, title, link, homeShortcut,
                ColorCompat.getColor(ct, R.color.book_mark_list_background), ct.getResources().getColor(R.color.colorAccent));
        dialog.setListener(new AddBookmarkDialog.AddBookmarkListener() {
            @Override
            public void onConfirm(int index, String mTitle, String mUrl) {

                if (index == AddBookmarkDialog.homeIconKind) {
                    handleHomeShortcut(ct, mTitle, mUrl, callback, index);
                } else {
                    handleBookmarkSaved(ct, mTitle, mUrl, callback, index);
                }
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });

        dialog.show();
        return dialog;
    }

    public static void shareText(Activity ctx, final String title, final String url) {
        shareContent(ctx, title, url, null);

    }

    /**
     * A null or empty image path shares plain text. A path to an existing regular file exposes
     * that file through the FileProvider authority (package name plus .fileprovider) and grants
     * read permission. For a path to a missing file, no type is set. The title and URL go out as
     * subject and text in every case, and the chooser starts in a new task.
     */
    public static void shareContent(Activity ctx, final String title, final String url, String imagePath) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);

            if (imagePath == null || imagePath.equals("")) {
                intent.setType("text/plain");
            } else {

                File file = new File(imagePath);
                if (file.exists() && file.isFile()) {
                    intent.setType("image/jpg");
                    intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".fileprovider", file));
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            }

            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            intent.putExtra(Intent.EXTRA_TEXT, url);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(Intent.createChooser(intent, "Share app via"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The field is made focusable and given focus first, so the keyboard has a target. The
     * keyboard is toggled rather than shown directly, so the result depends on whether it is
     * already open.
     */
    public static void showKeyboard(Context ct, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) ct.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
