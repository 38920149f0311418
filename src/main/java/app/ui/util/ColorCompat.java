package app.ui.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import de.solmemex.browser.App;

/**
 * Colour and drawable lookup that follows the current skin (App.getSkinId()). For a resource NAME
 * the skin's variant NAME_skinN (skins 2..8) or NAME_skinnight (skin -1, night) is used when the
 * resources define it, else NAME itself (skin 1 is the base).
 */
public class ColorCompat {

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, forSkin(context, colorRes));
    }

    public static Drawable getDrawable(Context context, int drawableRes) {
        return ContextCompat.getDrawable(context, forSkin(context, drawableRes));
    }

    /** The id of the current skin's variant of a resource, or the id itself when there is none. */
    static int forSkin(Context context, int resId) {
        int skin = App.getSkinId();
        String suffix = skin < 0 ? "_skinnight" : "_skin" + skin;
        Resources res = context.getResources();
        try {
            int variant = res.getIdentifier(res.getResourceEntryName(resId) + suffix,
                    res.getResourceTypeName(resId), res.getResourcePackageName(resId));
            return variant != 0 ? variant : resId;
        } catch (Resources.NotFoundException e) {
            return resId;
        }
    }
}
