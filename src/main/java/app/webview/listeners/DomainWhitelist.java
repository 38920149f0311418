package app.webview.listeners;

import android.content.Context;
import android.net.Uri;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import app.browser.data.WebDataDao;

/**
 * What the three site lists (ad block, cookies, JavaScript) share: the domains of one WebDataDao
 * table, kept in memory for the web view's checks. Each new store reloads them from the database,
 * and every change goes to both.
 */
public abstract class DomainWhitelist {

    private final Set<String> whitelist;
    private final Context context;

    protected DomainWhitelist(Context context, Set<String> whitelist) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.whitelist = whitelist;
        WebDataDao dao = new WebDataDao(this.context);
        dao.setWritable(false);
        Set<String> stored = new HashSet<>();
        for (String domain : domains(dao)) {
            stored.add(normalize(domain));
        }
        dao.close();
        synchronized (whitelist) {
            whitelist.clear();
            whitelist.addAll(stored);
        }
    }

    protected abstract List<String> domains(WebDataDao dao);

    protected abstract void add(WebDataDao dao, String domain);

    protected abstract void remove(WebDataDao dao, String domain);

    protected abstract void clear(WebDataDao dao);

    /**
     * True when the URL's host, or a domain it belongs to, is whitelisted.
     */
    public boolean isWhite(String url) {
        return matches(whitelist, url);
    }

    public void addDomain(String domain) {
        WebDataDao dao = writable();
        add(dao, domain);
        dao.close();
        whitelist.add(normalize(domain));
    }

    public void removeDomain(String domain) {
        WebDataDao dao = writable();
        remove(dao, domain);
        dao.close();
        whitelist.remove(normalize(domain));
    }

    public void clearDomains() {
        WebDataDao dao = writable();
        clear(dao);
        dao.close();
        whitelist.clear();
    }

    private WebDataDao writable() {
        WebDataDao dao = new WebDataDao(context);
        dao.setWritable(true);
        return dao;
    }

    /**
     * True when the URL's host, or a domain it belongs to, is in the set.
     */
    protected static boolean matches(Set<String> domains, String url) {
        String host = hostOf(url);
        while (host != null) {
            if (domains.contains(host)) {
                return true;
            }
            host = parentOf(host);
        }
        return false;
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

    protected static String normalize(String domain) {
        String d = domain.trim().toLowerCase(Locale.ROOT);
        return d.startsWith("www.") ? d.substring(4) : d;
    }
}
