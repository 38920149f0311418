/*
 * Carries a title, a subtitle, an icon and a package name, all set once by the constructor and
 * read back through getters; nothing in the class changes them afterwards.
 */
package app.ui;

import android.graphics.drawable.Drawable;

public class AppEntry {

    private final Drawable icon;
    private final String packageName;

    private String title;

    private String subtitle;

    /**
     * Arguments are stored as given, with no null checks. A null reaches the matching getter
     * unchanged, and since the two strings come first, swapping them still compiles.
     */
    public AppEntry(String title, String subtitle, Drawable icon, String packageName) {
        this.title = title;
        this.subtitle = subtitle;
        this.icon = icon;
        this.packageName = packageName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
