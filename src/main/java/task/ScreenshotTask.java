package task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import de.solmemex.browser.View.NinjaWebView;

import java.io.File;
import java.io.FileOutputStream;

import web.fast.explore.browser.R;

/**
 * Draws the whole page of a web view into a PNG under the app's Pictures folder. The preference
 * "screenshot" chooses what follows: 0 saves it (with a toast), 1 shares it and stores
 * "screenshot_path" and "delete_screenshot" so that the browser deletes the file on its return.
 * Also the tools menu's page capture (the save case).
 */
public class ScreenshotTask extends AsyncTask<Void, Void, File> {

    private static final int MAX_HEIGHT = 8192;

    private final Context context;
    private final NinjaWebView webView;
    private Bitmap bitmap;
    private String title;

    public ScreenshotTask(Context context, NinjaWebView webView) {
        this.context = context;
        this.webView = webView;
    }

    @Override
    protected void onPreExecute() {
        // Drawing a view must happen on the UI thread; only the file is written in the background.
        try {
            title = webView.getTitle();
            int width = Math.max(1, webView.getWidth());
            int height = (int) (webView.getContentHeight() * webView.getScale());
            height = Math.min(MAX_HEIGHT, Math.max(Math.max(1, webView.getHeight()), height));
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            webView.draw(new Canvas(bitmap));
        } catch (Throwable e) {
            bitmap = null;
        }
    }

    @Override
    protected File doInBackground(Void... params) {
        if (bitmap == null) {
            return null;
        }
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        dir.mkdirs();
        File file = new File(dir, "Screenshot_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(File file) {
        if (file == null) {
            Toast.makeText(context, R.string.browser_screenshot_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (prefs.getInt("screenshot", 0) == 1) {
            prefs.edit().putString("screenshot_path", file.getPath()).putBoolean("delete_screenshot", true).apply();
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/png");
            share.putExtra(Intent.EXTRA_SUBJECT, title);
            share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file));
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Intent chooser = Intent.createChooser(share, context.getString(R.string.menu_share));
            if (!(context instanceof Activity)) {
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(chooser);
        } else {
            Toast.makeText(context, context.getString(R.string.browser_screenshot_saved) + ": " + file.getPath(), Toast.LENGTH_LONG).show();
        }
    }
}
