package app.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import de.solmemex.browser.Activity.BrowserActivity2;

import web.fast.explore.browser.R;

/**
 * Small helpers of the browser screens: bookmark text, file names, home page, launcher shortcut,
 * storage permission, the colour icons of bookmarks and the bottom sheets.
 */
public class AppUtils {

    /** Circles for the bookmark colour codes "01".."11". */
    private static final int[] ICONS = {R.drawable.circle_red, R.drawable.circle_pink, R.drawable.circle_purple,
            R.drawable.circle_blue, R.drawable.circle_teal, R.drawable.circle_green, R.drawable.circle_lime,
            R.drawable.circle_yellow, R.drawable.circle_orange, R.drawable.circle_brown, R.drawable.circle_grey};

    /** Gives a context created for this app (wrapper or activity) the app theme's attributes it lacks. */
    public static void setupContext(Context context) {
        context.getTheme().applyStyle(R.style.AppTheme, false);
    }

    /**
     * Text stored with a bookmark. The bookmark database binds its values as parameters, so
     * nothing needs escaping; null is stored as "".
     */
    public static String escape(String text) {
        return text == null ? "" : text;
    }

    /** A bookmark title on one line, without surrounding blanks. */
    public static String sanitizeTitle(String title) {
        if (title == null) {
            return "";
        }
        return title.replaceAll("[\\r\\n\\t]+", " ").trim();
    }

    /** A file name (without extension) for a page URL, e.g. "example.com_news_a" for the PDF. */
    public static String generateFileName(String url) {
        String name = url == null ? "" : url.replaceFirst("^[a-zA-Z][a-zA-Z0-9+.-]*://", "");
        name = name.replaceAll("[^A-Za-z0-9._-]+", "_").replaceAll("^[_.]+|[_.]+$", "");
        if (name.length() > 64) {
            name = name.substring(0, 64);
        }
        return name.isEmpty() ? "page" : name;
    }

    /** The file name of a URL without its extension, e.g. "cat" for ".../img/cat.png". */
    public static String urlToFileName(String url) {
        String name = URLUtil.guessFileName(url, null, null);
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        name = name.replaceAll("[^A-Za-z0-9._-]+", "_");
        return name.isEmpty() ? generateFileName(url) : name;
    }

    /** True when files may be written to the public folders; asks for the permission otherwise. */
    public static boolean hasStoragePermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true;
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        return false;
    }

    /** Makes the URL the home page, the page a new tab opens ("favoriteURL"). */
    public static void addFavorite(Context context, String url) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("favoriteURL", url).apply();
        Toast.makeText(context, R.string.toast_home_page_set, Toast.LENGTH_SHORT).show();
    }

    /** Asks the launcher to pin a shortcut that opens the URL in the browser. */
    public static void addShortcut(Context context, String title, String url) {
        Intent intent = new Intent(context, BrowserActivity2.class)
                .setAction(Intent.ACTION_VIEW)
                .putExtra("query", url);
        String label = (title == null || title.trim().isEmpty()) ? url : title.trim();
        ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(context, url)
                .setShortLabel(label)
                .setIcon(IconCompat.createWithResource(context, R.drawable.ic_launcher))
                .setIntent(intent)
                .build();
        if (ShortcutManagerCompat.requestPinShortcut(context, shortcut, null)) {
            Toast.makeText(context, R.string.toast_shortcut_added, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, R.string.toast_error, Toast.LENGTH_SHORT).show();
        }
    }

    public static void openHelp(Context context) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.help_title)
                .setMessage(R.string.help_text)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** Puts the bottom sheet holding the view into a BottomSheetBehavior state (3 = expanded). */
    public static void setDialogStyle(BottomSheetDialog dialog, View view, int state) {
        View sheet = (View) view.getParent();
        if (sheet != null) {
            BottomSheetBehavior.from(sheet).setState(state);
        }
    }

    /** Shows the colour circle of a bookmark colour code ("01".."11"; anything else is "01"). */
    public static void setIcon(Activity activity, String code, String column, ImageView view) {
        int index = 0;
        try {
            index = Integer.parseInt(code) - 1;
        } catch (NumberFormatException ignored) {
        }
        if (index < 0 || index >= ICONS.length) {
            index = 0;
        }
        view.setImageResource(ICONS[index]);
    }
}
