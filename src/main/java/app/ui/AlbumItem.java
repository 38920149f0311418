package app.ui;

/**
 * A start site, one row of the GRID table: title, url, the file name of its thumbnail and its
 * place in the grid.
 */
public class AlbumItem {

    private String title;
    private String url;
    private String filename;
    private int ordinal;

    public AlbumItem() {
    }

    public AlbumItem(String title, String url, String filename, int ordinal) {
        this.title = title;
        this.url = url;
        this.filename = filename;
        this.ordinal = ordinal;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public int getOrdinal() {
        return ordinal;
    }

    public void setOrdinal(int ordinal) {
        this.ordinal = ordinal;
    }
}
