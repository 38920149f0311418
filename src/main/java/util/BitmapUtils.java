package util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import de.solmemex.browser.View.NinjaWebView;

import web.fast.explore.browser.R;

/** Tab cards: the thumbnail of a view and the card of a new web view. */
public class BitmapUtils {

    /**
     * Draws the view, scaled to the given width, into a width x height bitmap on white. A view
     * not laid out yet gives a blank bitmap.
     */
    public static Bitmap captureView(View view, float width, float height, Bitmap.Config config) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) width), Math.max(1, (int) height), config);
        bitmap.eraseColor(Color.WHITE);
        if (view.getWidth() > 0) {
            Canvas canvas = new Canvas(bitmap);
            float scale = width / view.getWidth();
            canvas.scale(scale, scale);
            canvas.translate(-view.getScrollX(), -view.getScrollY());
            view.draw(canvas);
        }
        return bitmap;
    }

    /** Gives the tab card of a web view its title: the tab's title, or "new tab" when it has none. */
    public static void initAlbum(Context context, NinjaWebView webView) {
        String title = webView.getAlbumTitle();
        webView.setAlbumTitle(TextUtils.isEmpty(title) ? context.getString(R.string.new_tab) : title);
    }
}
