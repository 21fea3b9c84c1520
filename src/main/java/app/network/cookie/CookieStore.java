package app.network.cookie;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Cookie 存储：按请求地址保存和读取 Cookie
 */
public interface CookieStore {

    /**
     * Stores the cookies of one response for the url.
     */
    void saveCookies(HttpUrl url, List<Cookie> cookies);

    /**
     * Returns the unexpired cookies that match the url.
     */
    List<Cookie> loadCookies(HttpUrl url);
}
