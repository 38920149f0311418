package model;

/**
 * One cell of the bottom and tool menus.
 */
public class MenuItem {

    private final int iconRes;
    private final String title;

    public MenuItem(int iconRes, String title) {
        this.iconRes = iconRes;
        this.title = title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }
}
