package app.webview.listeners;

import android.content.Context;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import app.browser.data.WebDataDao;

/**
 * The sites on which ads are not blocked (WebDataDao's WHITELIST table), and the list of ad hosts
 * shipped with the app (assets/ad_hosts.txt). The domains are kept in memory for the web view's
 * checks; each new store reloads them from the database, and every change goes to both.
 */
public class AdBlockWhitelistStore {

    private static final String AD_HOSTS_FILE = "ad_hosts.txt";

    private static final Set<String> whitelist = Collections.synchronizedSet(new HashSet<String>());
    private static Set<String> adHosts;

    private final Context context;

    public AdBlockWhitelistStore(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        WebDataDao dao = new WebDataDao(this.context);
        dao.setWritable(false);
        Set<String> stored = new HashSet<>();
        for (String domain : dao.getWhitelistDomains()) {
            stored.add(normalize(domain));
        }
        dao.close();
        synchronized (whitelist) {
            whitelist.clear();
            whitelist.addAll(stored);
        }
        loadAdHosts(this.context);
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

    /**
     * True when the URL's host, or a domain it belongs to, is a listed ad host.
     */
    public boolean isAd(String url) {
        String host = hostOf(url);
        while (host != null) {
            if (adHosts.contains(host)) {
                return true;
            }
            host = parentOf(host);
        }
        return false;
    }

    public void addDomain(String domain) {
        WebDataDao dao = new WebDataDao(context);
        dao.setWritable(true);
        dao.addWhitelist(domain);
        dao.close();
        whitelist.add(normalize(domain));
    }

    public void removeDomain(String domain) {
        WebDataDao dao = new WebDataDao(context);
        dao.setWritable(true);
        dao.removeWhitelist(domain);
        dao.close();
        whitelist.remove(normalize(domain));
    }

    public void clearDomains() {
        WebDataDao dao = new WebDataDao(context);
        dao.setWritable(true);
        dao.clearWhitelist();
        dao.close();
        whitelist.clear();
    }

    private static synchronized void loadAdHosts(Context context) {
        if (adHosts != null) {
            return;
        }
        Set<String> hosts = new HashSet<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(AD_HOSTS_FILE), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (!line.isEmpty() && !line.startsWith("#")) {
                    hosts.add(normalize(line));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        adHosts = hosts;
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
