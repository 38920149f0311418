package widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.util.List;

import app.ui.AlbumItem;
import app.ui.ListRowAdapter;

import web.fast.explore.browser.R;

/**
 * GridView cells of the overview sheet's start page: the thumbnail saved by
 * ImageStorage.saveBitmap under the site's file name, and the title.
 */
public class StartSiteAdapter extends ListRowAdapter<AlbumItem> {

    public StartSiteAdapter(Context context, List<AlbumItem> list) {
        super(context, list, R.layout.item_browser_start_site);
    }

    @Override
    protected void bind(View view, AlbumItem item) {
        ((TextView) view.findViewById(R.id.start_site_title)).setText(item.getTitle());
        ImageView cover = view.findViewById(R.id.start_site_cover);
        cover.setImageDrawable(null);
        try (InputStream in = context.openFileInput(item.getFilename())) {
            cover.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (Exception e) {
            // no thumbnail saved for this site
        }
    }
}
