/* Stand-in for the maker's promotion library net.fenvaro.android.xmlparser (not served by any registry). */
package net.fenvaro.android.xmlparser;

import java.util.ArrayList;

/** Told when a gift list has been loaded. */
public interface GiftCallback {
    boolean onGiftsLoaded(ArrayList<GiftItem> list);
}
