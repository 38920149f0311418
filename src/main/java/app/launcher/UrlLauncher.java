package app.launcher;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the target of the first home tile: a web address in a browser, or an app by package name
 * (the app when it is installed, else its store page).
 */
public class UrlLauncher {

    public static void launch(Activity activity, String target) {
        if (target == null || target.isEmpty()) {
            return;
        }
        try {
            if (target.contains("://")) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(target)));
                return;
            }
            Intent app = activity.getPackageManager().getLaunchIntentForPackage(target);
            if (app != null) {
                activity.startActivity(app);
                return;
            }
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + target)));
            } catch (ActivityNotFoundException e) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + target)));
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
