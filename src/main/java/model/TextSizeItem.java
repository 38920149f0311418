package model;

/**
 * One row of the text-size menu: the zoom in percent and its label.
 */
public class TextSizeItem {

    private final int size;
    private final String title;

    public TextSizeItem(int size, String title) {
        this.size = size;
        this.title = title;
    }

    public int getSize() {
        return size;
    }

    public String getTitle() {
        return title;
    }
}
