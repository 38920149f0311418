package app.webview.listeners;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;

import app.browser.model.OtherWeb;

import de.solmemex.browser.Adapter.OtherWebAdapter;

import java.util.List;

/**
 * Drag callback of the home shortcut grid. Tiles swap places as they are dragged (the library
 * callback does that), except the gift tile at position 0 and the trailing "Add" tile, which
 * neither move nor take another tile's place.
 */
public class ShortcutDragCallback extends ItemDragAndSwipeCallback {

    private final List<OtherWeb> items;

    public ShortcutDragCallback(OtherWebAdapter adapter, List<OtherWeb> items) {
        super(adapter);
        this.items = items;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (!isMovable(viewHolder.getAdapterPosition())) {
            return makeMovementFlags(0, 0);
        }
        return super.getMovementFlags(recyclerView, viewHolder);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        if (!isMovable(target.getAdapterPosition())) {
            return false;
        }
        return super.onMove(recyclerView, source, target);
    }

    private boolean isMovable(int position) {
        return position > 0 && position < items.size() && !items.get(position).isAdd();
    }
}
