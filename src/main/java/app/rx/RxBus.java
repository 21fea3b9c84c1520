package app.rx;

import g.g.a.b;
import g.g.a.c_2;

import h.a.a.b.g_2;

/**
 * 事件发送工具，使用RxJava实现,本类线程安全
 * <p/>
 * singleton pattern
 */
public class RxBus {
    /**
     * Filled from SingletonHolder on first call, so every caller shares one subject.
     */
    public static volatile RxBus sInstance;
    public final c_2<Object> subject;

    public RxBus() {
        this.subject = b.R().P();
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
        // Double-checked with a volatile field; the holder class already creates the instance once
        // when it is loaded.
        if (sInstance == null) {
            synchronized (RxBus.class) {
                if (sInstance == null) {
                    sInstance = SingletonHolder.getInstance();
                }
            }
        }
        return sInstance;
    }


    /**
     * Every subscriber from toObservable sees the event when its type matches.
     */
    public void post(Object event) {
        subject.accept(event);
    }


    /**
     * Only events that are instances of eventType are passed on, typed as T.
     */
    public <T> g_2<T> toObservable(Class<T> eventType) {
        return subject.E(eventType);
    }
}
