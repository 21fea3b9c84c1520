/*
 * Builds and caches the app's shared HTTP stack. getOkHttpClient makes a base client with
 * 15-second read and write timeouts and connection retry; getRetrofit derives a second client from
 * it with a memory-plus-preferences cookie jar, a disk cache and the common headers, and wraps it
 * in a Retrofit using Gson and RxJava 3. Header values, including the stored access token, are
 * read once at build time, so resetRetrofit must be called after they change.
 */
package app.network;

import android.util.Base64;

import androidx.annotation.NonNull;

import com.dj.dianji.AppGl;

import app.network.cookie.PersistentCookieJar;
import app.network.cookie.memory.MemoryCookieStore;
import app.network.cookie.sp.SpCookieStore;
import app.network.interceptor.HeaderInterceptor;
import app.network.interceptor.ResponseInterceptor;
import app.storage.StoragePaths;
import app.util.AppUtils;
import app.util.PreferenceUtils;

import common.build.config.BuildFlags;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;

/**
 * HTTP 客户端工厂类
 * 提供 Retrofit 和 OkHttpClient 的单例实例，统一管理网络配置
 */
public class HttpClientProvider {
    // Retrofit 实例（单例模式）
    public static volatile Retrofit retrofit;

    // OkHttpClient 实例（单例模式）
    public static volatile OkHttpClient okHttpClient;

    /**
     * 获取配置好的 OkHttpClient 实例
     * @return 配置好的 OkHttpClient 实例
     */
    public static OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            synchronized (HttpClientProvider.class) {
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                builder
                        .readTimeout(15, TimeUnit.SECONDS)
                        .writeTimeout(15, TimeUnit.SECONDS)
                        .retryOnConnectionFailure(true);

                // getRetrofit and TokenRefresher each call newBuilder on this client, so their
                // derived clients inherit these timeouts and the retry setting while adding their
                // own interceptors.
                okHttpClient = builder.build();
            }
        }
        return okHttpClient;
    }

    /**
     * 获取配置好的 Retrofit 实例
     * 包含默认的 Cookie 管理、缓存策略、拦截器等配置
     * @return 配置好的 Retrofit 实例
     */
    @NonNull
    public static Retrofit getRetrofit() {
        // Double-checked creation: the outer check skips locking once built, and the inner check
        // stops a thread that waited on the lock from building a second instance.
        if (retrofit == null) {
            synchronized (HttpClientProvider.class) {
                // Inside the lock, the HttpCache directory under the app cache dir is capped at 50
                // * 1024 * 1024 = 52,428,800 bytes.
                if (retrofit == null) {
                    // 设置缓存路径：应用缓存目录下的 HttpCache
                    File cacheDir = new File(AppGl.getAppContext().getCacheDir(), "HttpCache");
                    // 设置缓存大小
                    int maxSize = 50 * 1024 * 1024;
                    // 创建缓存对象
                    Cache cache = new Cache(cacheDir, maxSize);

                    // 创建持久化Cookie管理器（内存+SP存储）
                    PersistentCookieJar cookieJar = new PersistentCookieJar(
                            new MemoryCookieStore(),
                            new SpCookieStore(AppGl.getAppContext())
                    );

                    // 创建HTTP日志拦截器
                    HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
                    loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                    // 获取TOKEN
                    String tk = "bearer " + PreferenceUtils.get(AppGl.getAppContext(), "access_token", "");
                    // 创建请求头拦截器，添加公共请求头
                    HeaderInterceptor.HeaderBuilder headerBuilder = new HeaderInterceptor.HeaderBuilder();
                    // Base64.DEFAULT inserts line breaks into its output, which the next line
                    // strips so the Basic header value stays on one line.
                    byte[] result = Base64.encode("CLIENT_ID:CLIENT_SECRET".getBytes(), Base64.DEFAULT);
                    headerBuilder.add("Authorization", "Basic " + new String(result, StandardCharsets.UTF_8).replaceAll("\r|\n", ""));
                    // The token read above is fixed into this header until resetRetrofit forces a
                    // rebuild; TokenRefresher does that after storing a new token.
                    headerBuilder.add("Hndpx-Auth", tk);
                    headerBuilder.add("Tenant-Id", "000000");
                    headerBuilder.add("User-Type", "app");
                    headerBuilder.add("App-Version", AppUtils.getAppVersion(AppGl.getAppContext()));
                    headerBuilder.add("App-OS", "android");
                    headerBuilder.add("App-Channel", "");

                    // 创建响应拦截器，处理统一响应格式
                    ResponseInterceptor responseInterceptor = new ResponseInterceptor();

                    // 配置 OkHttpClient
                    OkHttpClient.Builder builder = getOkHttpClient().newBuilder()
                            .cookieJar(cookieJar)
                            .cache(cache)
                            .addInterceptor(headerBuilder.build())
                            .addInterceptor(responseInterceptor);

                    // 开关打开时添加日志拦截器
                    if (BuildFlags.logEnabled) {
                        // Added after the header interceptor, so as an application interceptor it
                        // logs requests with the common headers already applied.
                        builder.addInterceptor(loggingInterceptor);
                    }

                    // 构建 Retrofit 实例
                    Retrofit.Builder builder2 = new Retrofit.Builder();
                    // Retrofit requires a base URL ending in a slash; the value is read from
                    // StoragePaths only at build time.
                    builder2.baseUrl(StoragePaths.baseUrl);
                    builder2.client(builder.build());
                    builder2.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
                    builder2.addCallAdapterFactory(RxJava3CallAdapterFactory.create());
                    // Assigned last, so threads reading the volatile field see either null or a
                    // fully configured instance.
                    retrofit = builder2.build();
                }
            }
        }
        return retrofit;
    }

    /**
     * 重置 Retrofit 实例，下次获取时重新创建
     */
    public static void resetRetrofit() {
        // Only the Retrofit reference is dropped; the base OkHttpClient stays, and the next
        // getRetrofit builds a new cache, cookie jar and header set.
        retrofit = null;
    }
}
