/*
 * Exchanges the stored refresh token for new credentials through a blocking request, so
 * refreshToken must run off the main thread. The request uses a one-off client derived from the
 * base OkHttpClient, carrying Refresh-Token instead of the access-token header, with the shared
 * Retrofit's settings copied onto it. On success the new tokens and user data go to preferences
 * and HttpClientProvider's Retrofit is reset so later requests carry the new token; a 401 in the
 * response body instead clears the stored session keys.
 */
package app.network;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.dj.dianji.AppGl;
import com.dj.dianji.R;
import com.dj.dianji.bean.UserInfoBean;
import com.google.gson.Gson;

import app.api.TokenRefreshApi;
import app.event.SelectedStateEvent;
import app.network.interceptor.HeaderInterceptor;
import app.rx.RxBus;
import app.util.AppUtils;
import app.util.PreferenceUtils;
import app.util.ResourceUtils;
import app.core.common.util.ToastUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Response;
import retrofit2.Retrofit;

public class TokenRefresher {
    public static volatile TokenRefresher instance;

    /**
     * Bound to the main looper so toasts posted from the refresh thread run on the UI thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public static TokenRefresher getInstance() {
        // Lazy double-checked singleton; the volatile field keeps other threads from seeing a
        // half-constructed instance.
        if (instance == null) {
            synchronized (TokenRefresher.class) {
                if (instance == null) {
                    instance = new TokenRefresher();
                }
            }
        }
        return instance;
    }

    // 状态标记和时间戳字段
    public boolean refreshed = false;
    /**
     * Set at the start of every attempt, whether or not it succeeds; together with refreshed it
     * forms a 30-second reuse window.
     */
    public long lastRefreshTime = 0;

    /**
     * Synchronized, so concurrent callers queue and one that waited behind a successful refresh
     * gets true from the window check without a second request.
     */
    public synchronized boolean refreshToken() {
        // 检查30秒内是否已经刷新过
        if (refreshed && System.currentTimeMillis() - lastRefreshTime < 30000) {
            // Example: a success at t = 0 ms makes a call at t = 12,000 ms return true here, while
            // one at t = 31,000 ms exceeds 30000 and sends a new request. After a failure
            // refreshed is false, so the next call always retries.
            return true;
        }

        lastRefreshTime = System.currentTimeMillis();
        try {
            String refreshToken = (String) PreferenceUtils.get(AppGl.getAppContext(), "refresh_token", "");
            HeaderInterceptor.HeaderBuilder headerBuilder = new HeaderInterceptor.HeaderBuilder();
            byte[] result = Base64.encode("CLIENT_ID:CLIENT_SECRET".getBytes(), Base64.DEFAULT);
            headerBuilder.add("Authorization", "Basic " + new String(result, StandardCharsets.UTF_8).replaceAll("\r|\n", ""));
            headerBuilder.add("Tenant-Id", "000000");
            headerBuilder.add("User-Type", "app");
            headerBuilder.add("App-Version", AppUtils.getAppVersion(AppGl.getAppContext()));
            headerBuilder.add("App-OS", "android");
            headerBuilder.add("Refresh-Token", refreshToken);

            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

            // Built from the base client rather than Retrofit's, so this request has none of the
            // cookie jar, the cache or the common Hndpx-Auth header.
            OkHttpClient.Builder builder = HttpClientProvider.getOkHttpClient().newBuilder()
                    .addInterceptor(headerBuilder.build());

            // newBuilder copies the shared Retrofit's base URL and its converter and adapter
            // factories; calling getRetrofit here also rebuilds the shared instance if it was
            // reset.
            Retrofit.Builder retrofitBuilder = HttpClientProvider.getRetrofit().newBuilder();
            retrofitBuilder.client(builder.build());
            // execute blocks until a response arrives or an IOException is thrown, which the catch
            // below turns into false.
            Response<UserInfoBean> rsp =
                    retrofitBuilder.build().create(TokenRefreshApi.class).refreshToken().execute();

            // An HTTP-level 401 shows the expiry message but leaves stored tokens in place, unlike
            // the body-level 401 branch below.
            if (rsp.code() == 401) {
                ToastUtils.show(AppGl.getAppContext(), ResourceUtils.getString2(R.string.token_expires));
                refreshed = false;
                return false;
            }
            // body() is null on non-2xx responses other than 401, and such a response counts as a
            // failed refresh.
            UserInfoBean userInfoBean = rsp.body();
            if (userInfoBean == null) {
                refreshed = false;
                return false;
            }

            if (userInfoBean.isSuccess()) {
                // 更新存储字段
                if (userInfoBean.getAccess_token() != null) {
                    // Each token is overwritten only when the response carries one, so a missing
                    // refresh token keeps the previous value.
                    PreferenceUtils.put(AppGl.getAppContext(), "access_token", userInfoBean.getAccess_token());
                }
                if (userInfoBean.getRefresh_token() != null) {
                    PreferenceUtils.put(AppGl.getAppContext(), "refresh_token", userInfoBean.getRefresh_token());
                }
                PreferenceUtils.put(AppGl.getAppContext(), "user_info", new Gson().toJson(userInfoBean));
                PreferenceUtils.put(AppGl.getAppContext(), "user_role", userInfoBean.getRole_code());
                if (userInfoBean.getRole_code().contains("supermarket")) {
                    SelectedStateEvent stateEvent = new SelectedStateEvent();
                    stateEvent.setPosition(2);
                    stateEvent.setSelected(false);
                    RxBus.getInstance().post(stateEvent);
                }

                // 刷新Retrofit实例
                HttpClientProvider.resetRetrofit();
                // Retrofit was reset just before, so the next getRetrofit rebuilds its Hndpx-Auth
                // header from the access token stored above.
                refreshed = true;
            } else if (userInfoBean.getCode() == 401) {
                mainHandler.post(() -> ToastUtils.show(AppGl.getAppContext(), ResourceUtils.getString2(R.string.token_expires)));
                PreferenceUtils.remove(AppGl.getAppContext(), "access_token");
                PreferenceUtils.remove(AppGl.getAppContext(), "refresh_token");
                PreferenceUtils.remove(AppGl.getAppContext(), "user_role");
                PreferenceUtils.remove(AppGl.getAppContext(), "advertiserId");
                PreferenceUtils.remove(AppGl.getAppContext(), "supermarketId");
                PreferenceUtils.remove(AppGl.getAppContext(), "grab_add_first");
                PreferenceUtils.remove(AppGl.getAppContext(), "grab_add_second");
                PreferenceUtils.remove(AppGl.getAppContext(), "video_publish_first");
                PreferenceUtils.remove(AppGl.getAppContext(), "video_publish_second");
                PreferenceUtils.remove(AppGl.getAppContext(), "enterprise_certificate");
                HttpClientProvider.resetRetrofit();
                refreshed = false;
                return false;
            } else {
                // Any other unsuccessful body shows the server's message and leaves stored data
                // unchanged.
                mainHandler.post(() -> ToastUtils.show(AppGl.getAppContext(), userInfoBean.getMsg()));
                refreshed = false;
                return false;
            }

        } catch (IOException e) {
            // Only IOException is caught; runtime exceptions propagate to the caller.
            e.printStackTrace();
            refreshed = false;
        }
        // Reached with true after a success and with false after an IOException; every other
        // branch has already returned.
        return refreshed;
    }
}
