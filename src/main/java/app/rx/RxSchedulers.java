/*
 * Gives a reusable transformer, for use with compose, that subscribes upstream on the IO scheduler
 * and delivers results on the Android main thread.
 */
package app.rx;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.ObservableTransformer;

/**
 * 线程调度执行
 */

public class RxSchedulers {

    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // subscribeOn affects the source wherever it sits in the chain, while observeOn
                // only moves the operators after it.
                return upstream
                        .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread());
            }
        };
    }
}
