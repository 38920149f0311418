package listener;

/**
 * Receives the rows of the link / image long-press menu (LinkMenuPopup).
 */
public interface LinkMenuListener {
    void onShareLink();

    void onSaveImage();

    void onOpenInBackground();

    void onOpenInNewTab();

    void onCopyLink();
}
