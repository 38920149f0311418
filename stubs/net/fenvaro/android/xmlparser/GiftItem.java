/* Stand-in for the maker's promotion library net.fenvaro.android.xmlparser (not served by any registry). */
package net.fenvaro.android.xmlparser;

/** A gift as held in the gift list. */
public class GiftItem extends GiftEntity {
    public GiftItem(int id, String title) {
        super(id, title);
    }
}
