/*
 * Keeps two host sets for ad blocking. One is the per-site exemptions, which are loaded and edited
 * through the DomainWhitelist hooks below. The other is the ad-host list, read from an asset file.
 * Both sets are static and shared by every instance. Each construction reloads the exemptions, but
 * the asset is read only by the first one.
 */
package app.webview.listeners;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.browser.data.WebDataDao;

/**
 * The sites on which ads are not blocked (WebDataDao's WHITELIST table), and the list of ad hosts
 * shipped with the app (assets/ad_hosts.txt).
 */
public class AdBlockWhitelistStore extends DomainWhitelist {

    private static final String AD_HOSTS_FILE = "ad_hosts.txt";

    private static final Set<String> whitelist = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Null until the first constructor runs. After that it is never null: it is empty if reading
     * the file failed.
     */
    private static Set<String> adHosts;

    public AdBlockWhitelistStore(Context context) {
        super(context, whitelist);
        loadAdHosts(context);
    }

    /**
     * True when the URL's host, or a domain it belongs to, is a listed ad host.
     */
    public boolean isAd(String url) {
        return matches(adHosts, url);
    }

    @Override
    protected List<String> domains(WebDataDao dao) {
        return dao.getWhitelistDomains();
    }

    @Override
    protected void add(WebDataDao dao, String domain) {
        dao.addWhitelist(domain);
    }

    @Override
    protected void remove(WebDataDao dao, String domain) {
        dao.removeWhitelist(domain);
    }

    @Override
    protected void clear(WebDataDao dao) {
        dao.clearWhitelist();
    }

    /**
     * Synchronized so that two stores built at the same time cannot both read the file.
     */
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
        // Assigned only once the loop ends, so a lookup never sees a half-filled set. On a read
        // error the hosts read so far are kept and the file is not read again.
        adHosts = hosts;
    }
}
