/*
 * Persists cookies in a private SharedPreferences file, keeping one string set per host with each
 * cookie's Set-Cookie text. Every save reads the host's set, merges in the new cookies, drops
 * expired ones and writes the whole set back. Loading parses the same set and filters it.
 */
package app.network.cookie.sp;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.network.cookie.CookieStore;
import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * SharedPreferences 持久化 Cookie 存储，按 host 保存 Set-Cookie 文本
 */
public class SpCookieStore implements CookieStore {
    private static final String PREFS_NAME = "cookie_store";
    private final SharedPreferences prefs;

    public SpCookieStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public synchronized void saveCookies(HttpUrl url, List<Cookie> cookies) {
        // Merges with the same name, domain and path rule as the memory store. The loop runs
        // backwards so removals do not shift the indexes still to visit.
        List<Cookie> all = parse(url);
        for (Cookie cookie : cookies) {
            for (int i = all.size() - 1; i >= 0; i--) {
                Cookie old = all.get(i);
                if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                        && old.path().equals(cookie.path())) {
                    all.remove(i);
                }
            }
            all.add(cookie);
        }
        // A new set is written in place of editing the one from getStringSet, which
        // SharedPreferences does not allow. apply writes to disk in the background.
        Set<String> values = new HashSet<>();
        long now = System.currentTimeMillis();
        for (Cookie cookie : all) {
            // Expired cookies are left off disk only when a save happens. Loading filters them out
            // but does not rewrite the file.
            if (cookie.expiresAt() >= now) values.add(cookie.toString());
        }
        prefs.edit().putStringSet(url.host(), values).apply();
    }

    @Override
    public synchronized List<Cookie> loadCookies(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Cookie cookie : parse(url)) {
            if (cookie.expiresAt() >= now && cookie.matches(url)) result.add(cookie);
        }
        return result;
    }

    private List<Cookie> parse(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        Set<String> values = prefs.getStringSet(url.host(), null);
        if (values == null) return cookies;
        for (String value : values) {
            // Each stored text is parsed against the request url. Text that does not parse gives
            // null and is skipped.
            Cookie cookie = Cookie.parse(url, value);
            if (cookie != null) cookies.add(cookie);
        }
        return cookies;
    }
}
