package app.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dj.dianji.bean.MessageBean;
import com.dj.dianji.bean.ResultBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.contract.MessageView;
import app.network.HttpClientProvider;
import app.storage.StoragePaths;
import autodispose2.AutoDispose;
import autodispose2.AutoDisposeConverter;
import autodispose2.ScopeProvider;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * A presenter call through its repository and Retrofit to a server, back to its view.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagePresenterTest {
    private MockWebServer server;
    private final List<String> seen = new ArrayList<>();

    private final MessageView view = new MessageView() {
        @Override
        public void showLoading() {
            seen.add("loading");
        }

        @Override
        public void hideLoading() {
            seen.add("hide");
        }

        @Override
        public void onSuccess(ResultBean<? extends ArrayList<MessageBean>> result) {
            for (MessageBean bean : result.getResult()) {
                seen.add(bean.getTypeName() + ":" + bean.getCount());
            }
        }

        @Override
        public void onError(String message) {
            seen.add("error:" + message);
        }

        @Override
        public <T> AutoDisposeConverter<T> bindAutoDispose() {
            return AutoDispose.autoDisposable(ScopeProvider.UNBOUND);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        StoragePaths.baseUrl = server.url("/").toString();
        HttpClientProvider.resetRetrofit();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void load() throws InterruptedException {
        MessagePresenter presenter = new MessagePresenter();
        presenter.setView(view);
        presenter.loadMessages();
        for (int i = 0; i < 100 && seen.size() < 2; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void theMessageCategoriesReachTheView() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"success\":true,\"msg\":\"ok\",\"data\":{\"result\":["
                + "{\"type\":\"1\",\"typeName\":\"系统消息\",\"count\":2},{\"type\":\"2\",\"typeName\":\"订单消息\",\"count\":0}]}}"));

        load();

        assertEquals(List.of("loading", "系统消息:2", "订单消息:0"), seen);
        assertEquals("/dianji-message/mobile/message/queryList", server.takeRequest().getPath());
    }

    @Test
    public void aServerFailureShowsItsMessageAndHidesLoading() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":400,\"success\":false,\"msg\":\"请先登录\"}"));

        load();

        assertTrue(seen.toString(), seen.containsAll(List.of("loading", "error:请先登录", "hide")));
    }
}
