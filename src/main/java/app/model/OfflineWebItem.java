package app.model;

/**
 * One page saved offline: title is the file name (with ".mht"), size a readable size text.
 */
public class OfflineWebItem {

    private final String title;
    private final String filePath;
    private final String size;
    private final long time;

    public OfflineWebItem(String title, String filePath, String size, long time) {
        this.title = title;
        this.filePath = filePath;
        this.size = size;
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getSize() {
        return size;
    }

    public long getTime() {
        return time;
    }
}
