package app.network.interceptor;

import androidx.annotation.NonNull;

import com.dj.dianji.AppGl;

import java.io.IOException;

import app.network.TokenRefresher;
import app.util.PreferenceUtils;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 响应拦截器：HTTP 401 时刷新 token 并用新 token 重发一次请求
 */
public class ResponseInterceptor implements Interceptor {

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        // TokenRefresher stores the new tokens, or clears the session when the refresh fails. With no
        // refresh token stored there is nothing to refresh: the 401 goes on to the caller.
        String refreshToken = (String) PreferenceUtils.get(AppGl.getAppContext(), "refresh_token", "");
        if (response.code() == 401 && !refreshToken.isEmpty() && TokenRefresher.getInstance().refreshToken()) {
            // Close the 401 response so its connection is released before the retry.
            response.close();
            // Read after the refresh so the new token is sent.
            String token = (String) PreferenceUtils.get(AppGl.getAppContext(), "access_token", "");
            // Retried once only. A second 401 is returned as it is.
            return chain.proceed(request.newBuilder().header("Hndpx-Auth", "bearer " + token).build());
        }
        return response;
    }
}
