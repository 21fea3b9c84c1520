/*
 * Keeps cookies in process memory, grouped by host. Saving replaces a cookie that has the same
 * name, domain and path, and loading deletes expired cookies as it goes. Both methods synchronize
 * on the store, so calls from several OkHttp threads are serialized.
 */
package app.network.cookie.memory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.network.cookie.CookieStore;
import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * 内存 Cookie 存储，按 host 保存，进程结束即丢失
 */
public class MemoryCookieStore implements CookieStore {
    /**
     * Maps each host to the cookies received from it. A host's list is created on its first save
     * and is kept even after it has been emptied.
     */
    private final Map<String, List<Cookie>> cookies = new HashMap<>();

    @Override
    public synchronized void saveCookies(HttpUrl url, List<Cookie> newCookies) {
        List<Cookie> list = cookies.get(url.host());
        if (list == null) {
            list = new ArrayList<>();
            cookies.put(url.host(), list);
        }
        for (Cookie cookie : newCookies) {
            // A cookie with the same name, domain and path replaces the old one.
            Iterator<Cookie> it = list.iterator();
            while (it.hasNext()) {
                Cookie old = it.next();
                if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                        && old.path().equals(cookie.path())) {
                    it.remove();
                }
            }
            list.add(cookie);
        }
    }

    @Override
    public synchronized List<Cookie> loadCookies(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        List<Cookie> list = cookies.get(url.host());
        if (list == null) return result;
        long now = System.currentTimeMillis();
        Iterator<Cookie> it = list.iterator();
        while (it.hasNext()) {
            Cookie cookie = it.next();
            // Expired cookies are removed from storage. Unexpired ones that do not match this url,
            // for example by path, stay for other requests.
            if (cookie.expiresAt() < now) {
                it.remove();
            } else if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }
}
