/*
 * Binds DomainWhitelist to the cookie table. The four hooks route reads and edits to WebDataDao's
 * cookie methods. The static set is shared by every instance, so an edit through one store is seen
 * by all.
 */
package app.webview.listeners;

import android.content.Context;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.browser.data.WebDataDao;

/**
 * The sites allowed to keep cookies (WebDataDao's COOKIE table).
 */
public class CookieWhitelistStore extends DomainWhitelist {

    private static final Set<String> whitelist = Collections.synchronizedSet(new HashSet<String>());

    public CookieWhitelistStore(Context context) {
        super(context, whitelist);
    }

    @Override
    protected List<String> domains(WebDataDao dao) {
        return dao.getCookieDomains();
    }

    @Override
    protected void add(WebDataDao dao, String domain) {
        dao.addCookie(domain);
    }

    @Override
    protected void remove(WebDataDao dao, String domain) {
        dao.removeCookie(domain);
    }

    @Override
    protected void clear(WebDataDao dao) {
        dao.clearCookies();
    }
}
