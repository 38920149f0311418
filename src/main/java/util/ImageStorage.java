package util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.FileOutputStream;

/** Thumbnails of the start sites, saved as PNG files in the app's files folder (openFileOutput). */
public class ImageStorage {

    public static boolean saveBitmap(Context context, Bitmap bitmap, String fileName) {
        if (bitmap == null) {
            return false;
        }
        try (FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
