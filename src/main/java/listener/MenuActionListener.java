package listener;

/**
 * Receives the cells of the main menu (BottomMenuPopup) and of the tools menu (ToolPopup).
 * Implemented by the home screen (MainActivity) and the page screen (BrowserFragment).
 */
public interface MenuActionListener {
    // BottomMenuPopup, cells 0..14
    void onAddShortcut();

    void onBookmarks();

    void onDownloads();

    void onNightMode();

    void onOfflinePage();

    void onPageSearch();

    void onSaveHistoryChanged(boolean saveHistory);

    void onDesktopModeChanged(boolean desktopMode);

    void onTextSize();

    void onAdBlockChanged();

    void onTheme();

    void onSettings();

    void onShare();

    void onTools();

    void onExit();

    // ToolPopup, cells 0..3
    void onFullScreenChanged(boolean fullScreen);

    void onImagesChanged(boolean showImages);

    void onSaveImage();

    void onSavePdf();
}
