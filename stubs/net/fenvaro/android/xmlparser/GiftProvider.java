/* Stand-in for the maker's promotion library net.fenvaro.android.xmlparser (not served by any registry). */
package net.fenvaro.android.xmlparser;

import java.util.ArrayList;

/** Hands out the current gifts: the list given to PromotionManager.setGifts, empty otherwise. */
public class GiftProvider {
    public static ArrayList<GiftItem> getGift() {
        return PromotionManager.gifts;
    }
}
