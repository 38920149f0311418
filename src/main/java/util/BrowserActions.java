package util;

public class BrowserActions {
    /** Broadcast that closes the app's screens. */
    public static final String ACTION_FINISH = "com.example.browser:application.finish";
}
