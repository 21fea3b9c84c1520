/*
 * Robolectric tests that make a real Retrofit call against a MockWebServer and inspect what the
 * server received. Before each test the base URL points at the server, both tokens are stored in
 * preferences and the cached Retrofit instance is dropped, so the next getRetrofit builds a client
 * for that URL. The server answers from its queue in order, so each test enqueues one response per
 * request it expects.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Base64;

import com.dj.dianji.AppGl;
import com.dj.dianji.bean.BaseResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import app.api.MessageApi;
import app.storage.StoragePaths;
import app.util.AppUtils;
import app.util.PreferenceUtils;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.HttpException;

/**
 * The headers every request carries, and the HTTP 401 path through the token refresh.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    private static final String OK = "{\"code\":200,\"success\":true,\"msg\":\"ok\",\"data\":{\"result\":[]}}";

    private MockWebServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        context = AppGl.getAppContext();
        StoragePaths.baseUrl = server.url("/").toString();
        PreferenceUtils.put(context, "access_token", "old-token");
        PreferenceUtils.put(context, "refresh_token", "refresh-1");
        HttpClientProvider.resetRetrofit();
        // TokenRefresher is a singleton shared by all tests, so its flag is cleared here to keep
        // one test's refresh from carrying into the next.
        TokenRefresher.getInstance().refreshed = false;
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private BaseResponse<?> callMessages() {
        // blockingFirst waits on the test thread for the first emission and rethrows an error,
        // such as the HttpException the 401 tests expect.
        return HttpClientProvider.getRetrofit().create(MessageApi.class).queryMessageList().blockingFirst();
    }

    @Test
    public void everyRequestCarriesTheClientAndUserHeaders() throws Exception {
        server.enqueue(new MockResponse().setBody(OK));

        assertTrue(callMessages().isSuccess());

        RecordedRequest request = server.takeRequest();
        // NO_WRAP keeps Base64 from appending a line break, which would not match the header
        // value.
        String basic = Base64.encodeToString("CLIENT_ID:CLIENT_SECRET".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        assertEquals("/dianji-message/mobile/message/queryList", request.getPath());
        assertEquals("Basic " + basic, request.getHeader("Authorization"));
        assertEquals("bearer old-token", request.getHeader("Hndpx-Auth"));
        assertEquals("000000", request.getHeader("Tenant-Id"));
        assertEquals("app", request.getHeader("User-Type"));
        assertEquals("android", request.getHeader("App-OS"));
        assertEquals(AppUtils.getAppVersion(context), request.getHeader("App-Version"));
    }

    @Test
    public void a401RefreshesTheTokenStoresItAndRetries() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(401));
        server.enqueue(new MockResponse().setBody("{\"success\":true,\"code\":200,\"access_token\":\"new-token\","
                + "\"refresh_token\":\"refresh-2\",\"role_code\":\"app\"}"));
        server.enqueue(new MockResponse().setBody(OK));

        assertTrue(callMessages().isSuccess());

        // Discards the first request, the one answered with 401.
        server.takeRequest();
        RecordedRequest refresh = server.takeRequest();
        assertEquals("/dianji-auth/app/login/refresh", refresh.getPath());
        assertEquals("refresh-1", refresh.getHeader("Refresh-Token"));
        // The refresh call goes out without the user's bearer header.
        assertNull(refresh.getHeader("Hndpx-Auth"));
        assertEquals("bearer new-token", server.takeRequest().getHeader("Hndpx-Auth"));
        assertEquals("new-token", PreferenceUtils.get(context, "access_token", ""));
        assertEquals("refresh-2", PreferenceUtils.get(context, "refresh_token", ""));
    }

    @Test
    public void aRefreshAnsweredWith500HandsThe401ToTheCaller() {
        server.enqueue(new MockResponse().setResponseCode(401));
        server.enqueue(new MockResponse().setResponseCode(500));

        // The 5-second timeout turns a hung call into a failure instead of blocking the test; the
        // caller receives the original 401, not the refresh's 500.
        assertEquals(401, assertThrows(HttpException.class, () -> HttpClientProvider.getRetrofit().create(MessageApi.class)
                .queryMessageList().timeout(5, TimeUnit.SECONDS).blockingFirst()).code());

        // Two requests, the original and the refresh: nothing is retried and the stored tokens
        // stay as they were.
        assertEquals(2, server.getRequestCount());
        assertEquals("old-token", PreferenceUtils.get(context, "access_token", ""));
        assertEquals("refresh-1", PreferenceUtils.get(context, "refresh_token", ""));
    }

    @Test
    public void aLoggedOut401GoesToTheCallerWithoutARefresh() {
        PreferenceUtils.remove(context, "refresh_token");
        server.enqueue(new MockResponse().setResponseCode(401));

        assertEquals(401, assertThrows(HttpException.class, this::callMessages).code());

        // Without a refresh token no refresh request is made, so the server sees one request and
        // the 401 reaches the caller unchanged, with no toast.
        assertEquals(1, server.getRequestCount());
        assertNull(ShadowToast.getLatestToast());
    }
}
