package app.browser.model;

/**
 * One saved tab, as ExitRecordDao stores it in exit_record_nomal_tab / exit_record_incognito_tab.
 * id is the tab id, selfType the tab type, currentSelectIndex and currentSelectType the tab that was
 * current when the record was written.
 */
public class ExitRecord {

    private int id;
    private String title;
    private String url;
    private int selfType;
    private int currentSelectIndex;
    private int currentSelectType;

    public ExitRecord() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public int getSelfType() {
        return selfType;
    }

    public void setSelfType(int selfType) {
        this.selfType = selfType;
    }

    public int getCurrentSelectIndex() {
        return currentSelectIndex;
    }

    public void setCurrentSelectIndex(int currentSelectIndex) {
        this.currentSelectIndex = currentSelectIndex;
    }

    public int getCurrentSelectType() {
        return currentSelectType;
    }

    public void setCurrentSelectType(int currentSelectType) {
        this.currentSelectType = currentSelectType;
    }
}
