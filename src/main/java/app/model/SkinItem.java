/*
 * Immutable value for one skin card: the image and colour resource ids and whether the card is the
 * current choice; colorRes has no getter.
 */
package app.model;

/**
 * One card of the skin picker.
 */
public class SkinItem {

    private final int imageRes;
    private final int colorRes;
    private final boolean chosen;

    public SkinItem(int imageRes, int colorRes, boolean chosen) {
        this.imageRes = imageRes;
        this.colorRes = colorRes;
        this.chosen = chosen;
    }

    public int getImageRes() {
        return imageRes;
    }

    public boolean isChosen() {
        return chosen;
    }
}
