package util;

import android.content.Context;
import android.content.Intent;

public class ServiceUtils {

    /** Whether HolderService (links from other apps opened as background tabs) is running. */
    private static boolean running;

    public static void setRunning(boolean isRunning) {
        running = isRunning;
    }

    /** Lets the user send the text (a page URL) with another app. */
    public static void share(Context context, String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(intent, title);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
