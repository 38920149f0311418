package menu;

/**
 * One row of the web view menu.
 */
public class WebViewItem {

    private final String title;

    public WebViewItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
