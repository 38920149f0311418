package app.ui.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.format.Formatter;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import app.model.OfflineWebItem;
import de.solmemex.browser.App;

/**
 * Favicon files (App.iconDir/URLEncoder.encode(key).jpg, the path every icon reader builds) and
 * the pages saved offline (App.offlinePath).
 */
public class FaviconCache {

    /** Saves a site's icon under its key: the site's domain, or the title of an offline page. */
    public static void saveFavicon(Bitmap icon, String key) {
        if (icon == null || key == null) {
            return;
        }
        File file = new File(App.iconDir, URLEncoder.encode(key) + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            icon.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The offline pages with this extension (e.g. "mht"), newest first. */
    public static List<OfflineWebItem> listOfflineFiles(Context context, String extension) {
        List<OfflineWebItem> items = new ArrayList<>();
        File[] files = new File(App.offlinePath).listFiles((dir, name) -> name.endsWith("." + extension));
        if (files == null) {
            return items;
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified).reversed());
        for (File file : files) {
            items.add(new OfflineWebItem(file.getName(), file.getAbsolutePath(),
                    Formatter.formatFileSize(context, file.length()), file.lastModified()));
        }
        return items;
    }

    /** Deletes every page saved offline. */
    public static void deleteOfflineFiles(Context context) {
        File[] files = new File(App.offlinePath).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
