/*
 * Wraps two cookie stores for OkHttp. Every cookie received goes to the memory store, and only
 * persistent ones also go to the persistent store. For a request the memory store is read first.
 * When it has nothing, the persistent store is read and what it returns is copied into memory.
 */
package app.network.cookie;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * 持久化 Cookie 管理：内存缓存 + 持久化存储
 */
public class PersistentCookieJar implements CookieJar {
    private final CookieStore memoryStore;
    private final CookieStore persistentStore;

    public PersistentCookieJar(CookieStore memoryStore, CookieStore persistentStore) {
        this.memoryStore = memoryStore;
        this.persistentStore = persistentStore;
    }

    @Override
    public void saveFromResponse(@NonNull HttpUrl url, @NonNull List<Cookie> cookies) {
        // Memory also keeps session cookies, so they are sent until the process ends.
        memoryStore.saveCookies(url, cookies);
        // Session cookies live in memory only.
        List<Cookie> persistent = new ArrayList<>();
        for (Cookie cookie : cookies) {
            if (cookie.persistent()) persistent.add(cookie);
        }
        if (!persistent.isEmpty()) persistentStore.saveCookies(url, persistent);
    }

    @NonNull
    @Override
    public List<Cookie> loadForRequest(@NonNull HttpUrl url) {
        List<Cookie> cookies = memoryStore.loadCookies(url);
        // The persistent store is read only when no memory cookie matches this url. One matching
        // memory cookie is enough to skip it.
        if (cookies.isEmpty()) {
            // After a restart the memory is empty: fill it from the persistent store.
            cookies = persistentStore.loadCookies(url);
            if (!cookies.isEmpty()) memoryStore.saveCookies(url, cookies);
        }
        return cookies;
    }
}
