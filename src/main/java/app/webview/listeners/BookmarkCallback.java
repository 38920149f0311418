package app.webview.listeners;

/** Result of the add-bookmark dialog (BrowserUtils.showBookmarkDialog). */
public interface BookmarkCallback {
    /** The bookmark or home shortcut was saved. */
    void onAdded(int index, String title, String url);

    /** The URL was already saved; nothing was added. */
    void onDuplicate(int index, String title, String url);

    /** Saving failed. */
    void onError(int index, String title, String url);
}
