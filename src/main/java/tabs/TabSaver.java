package tabs;

import java.util.ArrayList;
import java.util.List;

import app.browser.data.HistoryItem;

/**
 * Links from other apps waiting to be opened as background tabs by HolderService.
 */
public class TabSaver {

    private static final List<HistoryItem> pending = new ArrayList<>();

    public static synchronized void save(HistoryItem item) {
        pending.add(item);
    }

    /**
     * Hands out the waiting links and forgets them, so each is opened once.
     */
    public static synchronized List<HistoryItem> takeAll() {
        List<HistoryItem> items = new ArrayList<>(pending);
        pending.clear();
        return items;
    }
}
