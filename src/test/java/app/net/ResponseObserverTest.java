/*
 * Unit tests that drive ResponseObserver directly, without a network or an RxJava chain. Replies
 * are parsed from JSON into BaseResponse and passed to onNext, and throwables are passed to
 * onError. A recording subclass turns each callback into a "name:argument" string, appended in
 * call order, so each assertion fixes both which callbacks ran and their order.
 */
package app.net;

import static org.junit.Assert.assertEquals;

import com.dj.dianji.bean.BaseResponse;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import app.net.callback.ResponseObserver;
import app.net.exception.ApiException;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * How ResponseObserver routes the envelope and the errors to a screen.
 */
public class ResponseObserverTest {

    static class Recorder extends ResponseObserver<String> {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onSuccess(String s) {
            calls.add("success:" + s);
        }

        @Override
        public void showErrorMessage(String errorMsg) {
            calls.add("error:" + errorMsg);
        }

        @Override
        public void onEmpty() {
            calls.add("empty");
        }

        @Override
        public void onFailureData(String s) {
            calls.add("failureData:" + s);
        }

        @Override
        public void onSuccessMessage(String msg) {
            calls.add("message:" + msg);
        }
    }

    private static List<String> reply(String json) {
        // The TypeToken carries the String type argument into Gson, which a plain class literal
        // would lose through erasure.
        BaseResponse<String> response = new Gson().fromJson(json, new TypeToken<BaseResponse<String>>() { }.getType());
        Recorder recorder = new Recorder();
        recorder.onNext(response);
        return recorder.calls;
    }

    private static String error(Throwable e) {
        Recorder recorder = new Recorder();
        recorder.onError(e);
        // Only the first callback is returned; every error case expects it to be the error
        // message.
        return recorder.calls.get(0);
    }

    private static HttpException http(int code) {
        // Wraps an error Response with the given status and an empty body, so only the status code
        // differs between cases.
        return new HttpException(Response.error(code, ResponseBody.create(null, "")));
    }

    @Test
    public void repliesAreRoutedBySuccessThenDataThenMessage() {
        assertEquals(List.of("success:x", "message:操作成功"),
                reply("{\"code\":200,\"success\":true,\"msg\":\"操作成功\",\"data\":\"x\"}"));
        // Success without data calls onEmpty alone: neither onSuccess nor onSuccessMessage runs.
        assertEquals(List.of("empty"), reply("{\"code\":200,\"success\":true}"));
        assertEquals(List.of("error:库存不足", "failureData:3"),
                reply("{\"code\":400,\"success\":false,\"msg\":\"库存不足\",\"data\":\"3\"}"));
    }

    @Test
    public void errorsBecomeTheMessagesShownToTheUser() {
        assertEquals("error:服务器繁忙", error(http(500)));
        // A 401, like an ApiException without a message further down, produces an empty text
        // rather than a missing callback or "null".
        assertEquals("error:", error(http(401)));
        assertEquals("error:网络错误", error(http(404)));
        assertEquals("error:连接服务器错误,请检查网络", error(new ConnectException()));
        assertEquals("error:连接服务器超时,请检查网络", error(new SocketTimeoutException()));
        assertEquals("error:网络异常", error(new UnknownHostException()));
        assertEquals("error:数据解析错误", error(new JsonParseException("bad")));
        assertEquals("error:手机号已注册", error(new ApiException(400, "手机号已注册")));
        assertEquals("error:", error(new ApiException(400, null)));
    }
}
