package listener;

/**
 * Told by DimPopupWindow to dim (or restore) the window behind a popup.
 */
public interface PopupAlphaListener {
    void onAlphaChanged(float alpha);
}
