/*
 * Routes each BaseResponse emitted to this observer into subclass hooks. A successful response
 * goes to onSuccess when it has data or to onEmpty when it has none, and then any message goes to
 * onSuccessMessage. A failed response is wrapped in an ApiException and handed straight to
 * onError, and only after that does any data go to onFailureData. onError turns the exception into
 * a user-facing message for showErrorMessage. Subclasses must implement onSuccess and
 * showErrorMessage, and the other hooks do nothing by default.
 */
package app.net.callback;

import android.net.ParseException;

import com.dj.dianji.bean.BaseResponse;
import com.google.gson.JsonParseException;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import app.net.exception.ApiException;

import retrofit2.HttpException;

import org.json.JSONException;

/**
 * 返回数据的回调
 */
public abstract class ResponseObserver<T> implements Observer<BaseResponse<T>> {

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(BaseResponse<T> t) {
        if (t.isSuccess()) {
            T data = t.getData();
            if (data != null) {
                onSuccess(data);
            } else {
                onEmpty();
            }
            String msg = t.getMsg();
            if (msg != null) {
                onSuccessMessage(msg);
            }
        } else {
            // onError is called directly here rather than by the stream, so showErrorMessage runs
            // before onFailureData gets the failure data.
            Throwable throwable = new ApiException(t.getCode(), t.getMsg());
            onError(throwable);
            T data = t.getData();
            if (data != null) {
                onFailureData(data);
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        // The message stays empty for a 401 and for any exception type not matched below, and
        // showErrorMessage still receives that empty string.
        String errorMsg = "";
        // For a chain A caused by B caused by C, the loop leaves e at B, so a root cause that sits
        // under a wrapper is never the one classified.
        Throwable throwable = e;
        //沿异常链向下查找，e 最终为最根源异常的上一层（没有 cause 时为原异常）
        while (throwable.getCause() != null) {
            e = throwable;
            throwable = throwable.getCause();
        }
        // Only a 500 gets the busy-server text; every other status except 401 gets the generic
        // network text.
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            if (httpException.code() == 500) {
                errorMsg = "服务器繁忙";
            } else if (httpException.code() == 401) {
                errorMsg = "";
            } else {
                errorMsg = "网络错误";
            }
        } else {
            if (e instanceof ConnectException) {
                errorMsg = "连接服务器错误,请检查网络";
            } else if (e instanceof SocketTimeoutException) {
                errorMsg = "连接服务器超时,请检查网络";
            } else if (e instanceof UnknownHostException) {
                errorMsg = "网络异常";
            } else if (e instanceof com.google.gson.JsonParseException
                    || e instanceof JSONException
                    || e instanceof ParseException) {
                errorMsg = "数据解析错误";
            } else if (e instanceof ApiException) {
                errorMsg = ((ApiException) e).getErrorMessage();
            }

        }

        showErrorMessage(errorMsg);

        // The printed trace is for the classified layer, not the deepest cause.
        e.printStackTrace();
    }

    /**
     * 返回正常，且data不为空,子类实现该方法
     *
     * @param t 返回的data数据
     */
    public abstract void onSuccess(T t);

    /**
     * 服务器请求出错时，子类实现该方法
     *
     * @param errorMsg 错误信息
     */
    public abstract void showErrorMessage(String errorMsg);

    /**
     * 返回正常,且data为空
     */
    public void onEmpty() {
    }

    /**
     * 返回失败，且data字段有数据
     */
    public void onFailureData(T t) {

    }

    /**
     * 返回正常，且msg字段有数据
     */
    public void onSuccessMessage(String msg) {

    }

    @Override
    public void onComplete() {

    }

}
