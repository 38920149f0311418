/*
 * Contract for tabs kept in TabManager's lists: ids, tab type, album title, view and cover, and
 * pause/resume hooks.
 */
package app.webview.listeners;

import android.graphics.Bitmap;
import android.view.View;

public interface Tab {

    int getTabId();

    int getSelfId();

    int getTabType();

    String getAlbumTitle();

    void setAlbumTitle(String title);

    void setTabType(int type);

    View getAlbumView();

    void setAlbumCover(Bitmap cover);

    void pause();

    void resume();

}
