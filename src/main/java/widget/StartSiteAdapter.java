package widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.util.List;

import app.ui.AlbumItem;

import web.fast.explore.browser.R;

/**
 * GridView cells of the overview sheet's start page: the thumbnail saved by
 * ImageStorage.saveBitmap under the site's file name, and the title.
 */
public class StartSiteAdapter extends BaseAdapter {

    private final Context context;
    private final List<AlbumItem> list;

    public StartSiteAdapter(Context context, List<AlbumItem> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public AlbumItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_browser_start_site, parent, false);
        AlbumItem item = list.get(position);
        ((TextView) view.findViewById(R.id.start_site_title)).setText(item.getTitle());
        ImageView cover = view.findViewById(R.id.start_site_cover);
        cover.setImageDrawable(null);
        try (InputStream in = context.openFileInput(item.getFilename())) {
            cover.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (Exception e) {
            // no thumbnail saved for this site
        }
        return view;
    }
}
