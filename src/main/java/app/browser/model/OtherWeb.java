/*
 * Holds one home-grid tile as a mutable value: a name, an int icon, the target URL and two flags,
 * plus an icon URL and a gift id that can be set but have no getter here.
 */
package app.browser.model;

/**
 * A home-grid shortcut, one row of browser_other_web. canEdit tells whether the tile may be
 * deleted in edit mode; add marks the trailing "Add" tile.
 */
public class OtherWeb {

    private String name;
    private int icon;
    private String url;
    private boolean canEdit;
    private boolean add;
    private String iconUrl;
    private int giftId;

    /**
     * Every field keeps its default: null strings, 0 for the ints and false for both flags.
     */
    public OtherWeb() {
    }

    /**
     * iconUrl stays null and giftId stays 0; the setters fill them in afterwards.
     */
    public OtherWeb(String name, int icon, String url, boolean canEdit, boolean add) {
        this.name = name;
        this.icon = icon;
        this.url = url;
        this.canEdit = canEdit;
        this.add = add;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isCanEdit() {
        return canEdit;
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    public boolean isAdd() {
        return add;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }
}
