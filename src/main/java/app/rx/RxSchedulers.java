package app.rx;

import h.a.a.b.g_2;
import h.a.a.b.i_2;
import h.a.a.b.j_2;

/**
 * 线程调度执行
 */

public class RxSchedulers {

    /**
     * Applies the same two scheduler calls to any stream, so subscription and delivery threads are
     * set in one place.
     */
    public static <T> j_2<T, T> applySchedulers() {
        return new j_2<T, T>() {
            @Override
            public i_2<T> a(g_2<T> upstream) {
                return upstream
                        .K(h.a.a.i.a.a())
                        .C(h.a.a.a.b.b.b());
            }
        };
    }
}
