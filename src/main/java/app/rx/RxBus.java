/*
 * Delivers any event object to every current subscriber through one serialized PublishRelay, and
 * lets callers subscribe to one event class. A relay never completes or errors, so the bus stays
 * open, and subscribers only see events posted after they subscribe. Both getInstance methods
 * return the one instance created by SingletonHolder.
 */
package app.rx;

import com.jakewharton.rxrelay3.PublishRelay;
import com.jakewharton.rxrelay3.Relay;

import io.reactivex.rxjava3.core.Observable;

/**
 * 事件发送工具，使用RxJava实现,本类线程安全
 * <p/>
 * singleton pattern
 */
public class RxBus {
    public static volatile RxBus sInstance;
    public final Relay<Object> subject;

    public RxBus() {
        // Serializing lets post be called from several threads without interleaving the emissions.
        this.subject = PublishRelay.create().toSerialized();
    }

    /**
     * 静态内部类形式单例
     */
    public static class SingletonHolder {
        public static final RxBus instance = new RxBus();

        /**
         * 获取事件总线
         *
         * @return 返回单例对象
         */
        public static RxBus getInstance() {
            return instance;
        }
    }

    /**
     * 获取事件总线
     *
     * @return 返回单例对象
     */
    public static RxBus getInstance() {
        if (sInstance == null) {
            synchronized (RxBus.class) {
                if (sInstance == null) {
                    // The double-checked lock only copies the holder's instance, so the two access
                    // paths can never produce different buses.
                    sInstance = SingletonHolder.getInstance();
                }
            }
        }
        return sInstance;
    }


    public void post(Object event) {
        subject.accept(event);
    }


    public <T> Observable<T> toObservable(Class<T> eventType) {
        // ofType filters with an instanceof check and casts, so events of subclasses also match.
        return subject.ofType(eventType);
    }
}
