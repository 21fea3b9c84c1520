package app.util;

import android.os.CountDownTimer;

import app.event.ProgressTimeEvent;
import app.rx.RxBus;

/**
 * Shared countdown: every interval it posts ProgressTimeEvent progress 2 with the time left in
 * elapsedTime, and progress 3 when the time is up.
 */
public class CountdownManager {

    private static volatile CountdownManager instance;

    private long interval = 1000;
    private CountDownTimer timer;

    public static CountdownManager getInstance() {
        if (instance == null) {
            synchronized (CountdownManager.class) {
                if (instance == null) {
                    instance = new CountdownManager();
                }
            }
        }
        return instance;
    }

    /**
     * Tick spacing in milliseconds for the next startTimer.
     */
    public void setInterval(long interval) {
        this.interval = interval;
    }

    /**
     * Starts counting down durationMs, replacing a countdown already running.
     */
    public void startTimer(long durationMs) {
        resetTimer();
        timer = new CountDownTimer(durationMs, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                post(2, millisUntilFinished);
            }

            @Override
            public void onFinish() {
                timer = null;
                post(3, 0);
            }
        }.start();
    }

    public void resetTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private static void post(int progress, long timeLeft) {
        ProgressTimeEvent event = new ProgressTimeEvent();
        event.setProgress(progress);
        event.setElapsedTime(timeLeft);
        RxBus.getInstance().post(event);
    }
}
