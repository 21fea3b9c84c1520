/*
 * Runs one process-wide CountDownTimer at a time and reports its progress over RxBus as
 * TimeCountEvent. Each one-second tick posts count 3 with the milliseconds left, and finishing
 * posts count 4. The singleton's timer field blocks overlapping countdowns and is cleared on
 * finish or cancel, so a new countdown can start.
 */
package app.util;

import android.os.CountDownTimer;

import app.event.TimeCountEvent;
import app.rx.RxBus;

/**
 * 计数器帮助类
 */
public class CountDownHelper {
    public CountDownTimer timer = null;

    /**
     * 单例
     */
    public static volatile CountDownHelper instance;

    /**
     * 获取单例
     */
    public static CountDownHelper getInstance() {
        if (instance == null) {
            synchronized (CountDownHelper.class) {
                if (instance == null) {
                    instance = new CountDownHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 开始倒计时
     */
    public void startCountDown(long millis) {
        // A second start while a timer is running is ignored, even with a different duration.
        if (timer != null) {
            return;
        }
        // CountDownTimer calls onTick about every 1000 ms with the milliseconds remaining.
        timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long timestamp) {
                // 每过多少秒会调用一次
                TimeCountEvent event = new TimeCountEvent();
                event.setCount(3);
                event.setTimestamp(timestamp);
                // RxBus 发送事件
                RxBus.getInstance().post(event);
            }

            // The timer is cleared before the finish event is posted, so a subscriber can start a
            // new countdown at once.
            @Override
            public void onFinish() {
                // 时间到时调用
                // 关闭定时器
                cancelCountDown();
                // 通知结束
                notifyFinish(CountDownHelper.this);
            }

        }.start();
    }

    /**
     * 发送倒计时结束的消息
     */
    public static void notifyFinish(CountDownHelper countDown) {
        countDown.postFinishEvent();
    }

    public final void postFinishEvent() {
        TimeCountEvent event = new TimeCountEvent();
        event.setCount(4);
        RxBus.getInstance().post(event);
    }


    /**
     * 停止倒计时
     */
    public void cancelCountDown() {
        if (timer != null) {
            timer.cancel();
            // Clearing the field lets startCountDown accept a new timer.
            timer = null;
        }
    }
}
