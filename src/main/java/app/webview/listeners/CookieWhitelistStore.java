package app.webview.listeners;

import android.content.Context;
import android.net.Uri;

import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import app.browser.data.WebDataDao;

/**
 * The sites allowed to keep cookies (WebDataDao's COOKIE table). The domains are kept in memory
 * for the web view's checks; each new store reloads them from the database, and every change goes
 * to both.
 */
public class CookieWhitelistStore {

    private static final Set<String> whitelist = Collections.synchronizedSet(new HashSet<String>());

    private final Context context;

    public CookieWhitelistStore(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        WebDataDao dao = new WebDataDao(this.context);
        dao.setWritable(false);
        Set<String> stored = new HashSet<>();
        for (String domain : dao.getCookieDomains()) {
            stored.add(normalize(domain));
        }
        dao.close();
        synchronized (whitelist) {
            whitelist.clear();
            whitelist.addAll(stored);
        }
    }

    /**
     * True when the URL's host, or a domain it belongs to, is whitelisted.
     */
    public boolean isWhite(String url) {
        String host = hostOf(url);
        while (host != null) {
            if (whitelist.contains(host)) {
                return true;
            }
            host = parentOf(host);
        }
        return false;
    }

    public void addDomain(String domain) {
        WebDataDao dao = new WebDataDao(context);
        dao.setWritable(true);
        dao.addCookie(domain);
        dao.close();
        whitelist.add(normalize(domain));
    }

    public void removeDomain(String domain) {
        WebDataDao dao = new WebDataDao(context);
        dao.setWritable(true);
        dao.removeCookie(domain);
        dao.close();
        whitelist.remove(normalize(domain));
    }

    public void clearDomains() {
        WebDataDao dao = new WebDataDao(context);
        dao.setWritable(true);
        dao.clearCookies();
        dao.close();
        whitelist.clear();
    }

    private static String hostOf(String url) {
        if (url == null) {
            return null;
        }
        String host = Uri.parse(url.trim()).getHost();
        return host == null || host.isEmpty() ? null : normalize(host);
    }

    private static String parentOf(String host) {
        int dot = host.indexOf('.');
        return dot < 0 || host.indexOf('.', dot + 1) < 0 ? null : host.substring(dot + 1);
    }

    private static String normalize(String domain) {
        String d = domain.trim().toLowerCase(Locale.ROOT);
        return d.startsWith("www.") ? d.substring(4) : d;
    }
}
