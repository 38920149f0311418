/*
 * Binds DomainWhitelist's four storage hooks to WebDataDao's JAVASCRIPT-table calls and hands the
 * base class a set kept for the whole process.
 */
package webview;

import android.content.Context;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.browser.data.WebDataDao;
import app.webview.listeners.DomainWhitelist;

/**
 * The sites allowed to run JavaScript (WebDataDao's JAVASCRIPT table).
 */
public class JavascriptWhitelist extends DomainWhitelist {

    /**
     * Static, so every JavascriptWhitelist instance works on the same in-memory set; the
     * synchronized wrapper guards single calls only.
     */
    private static final Set<String> whitelist = Collections.synchronizedSet(new HashSet<String>());

    public JavascriptWhitelist(Context context) {
        super(context, whitelist);
    }

    @Override
    protected List<String> domains(WebDataDao dao) {
        return dao.getJavascriptDomains();
    }

    @Override
    protected void add(WebDataDao dao, String domain) {
        dao.addJavascript(domain);
    }

    @Override
    protected void remove(WebDataDao dao, String domain) {
        dao.removeJavascript(domain);
    }

    @Override
    protected void clear(WebDataDao dao) {
        dao.clearJavascript();
    }
}
