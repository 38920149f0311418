/* Stand-in for the maker's promotion library net.fenvaro.android.xmlparser (not served by any registry). */
package net.fenvaro.android.xmlparser;

/** A promoted app ("gift"). */
public class GiftEntity {
    private final int id;
    private final String title;

    public GiftEntity(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
