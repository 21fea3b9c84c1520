/*
 * Sets a fixed group of headers on each outgoing request. HeaderBuilder collects the name and
 * value pairs, and build() passes a copy of them to the private constructor.
 */
package app.network.interceptor;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求头拦截器：为每个请求添加公共请求头
 */
public class HeaderInterceptor implements Interceptor {
    private final Map<String, String> headers;

    private HeaderInterceptor(Map<String, String> headers) {
        this.headers = headers;
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            // header() replaces any value the request already has for this name instead of adding
            // a second header.
            builder.header(entry.getKey(), entry.getValue());
        }
        return chain.proceed(builder.build());
    }

    /**
     * 收集请求头，build() 生成拦截器
     */
    public static class HeaderBuilder {
        private final Map<String, String> headers = new LinkedHashMap<>();

        public HeaderBuilder add(String name, String value) {
            // Adding a name again keeps only the last value. The map keeps the first insertion
            // order.
            headers.put(name, value);
            return this;
        }

        public Interceptor build() {
            // The copy means later add calls on the builder do not change interceptors already
            // built.
            return new HeaderInterceptor(new LinkedHashMap<>(headers));
        }
    }
}
