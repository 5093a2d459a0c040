/*
 * Wraps Android's CountDownTimer in a fluent builder: the setters record the duration, tick
 * interval and listeners, build creates a fresh timer from them, and start runs it. The listeners
 * are copied into the timer during build, so a change made after build has no effect until build
 * is called again. cancel stops the timer but keeps it, so a later start restarts it from the full
 * duration.
 */
package unnamed;

import android.os.CountDownTimer;

public class CountDownHelper {

    private long totalMillis;
    /**
     * Stays 0 when setIntervalMillis is never called.
     */
    private long intervalMillis = 0;
    private CountDownTimerImpl timer;

    private FinishListener finishListener;
    private TickListener tickListener;

    public static CountDownHelper create() {
        return new CountDownHelper();
    }

    public CountDownHelper setTotalMillis(long totalMillis) {
        this.totalMillis = totalMillis;
        return this;
    }

    public CountDownHelper setFinishListener(FinishListener finishListener) {
        this.finishListener = finishListener;
        return this;
    }

    public CountDownHelper setIntervalMillis(long intervalMillis) {
        this.intervalMillis = intervalMillis;
        return this;
    }

    public CountDownHelper setTickListener(TickListener tickListener) {
        this.tickListener = tickListener;
        return this;
    }

    /**
     * Cancels any timer already built, so only one timer from this helper runs at a time.
     */
    public void build() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        // A non-positive duration is replaced by one second beyond the interval: with
        // intervalMillis 1000, the timer runs for 2000 ms.
        if (totalMillis <= 0) {
            totalMillis = intervalMillis + 1000;
        }

        timer = new CountDownTimerImpl(totalMillis, intervalMillis);
        timer.setTickListener(tickListener);
        timer.setFinishListener(finishListener);
    }

    public void start() {
        // Builds only when no timer exists; a timer that is already built is reused as it is.
        if (timer == null) {
            build();
        }
        timer.start();
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
        }
    }

    public interface FinishListener {

        void onFinish();
    }

    public interface TickListener {

        void onTick(long millisUntilFinished);
    }

    static class CountDownTimerImpl extends CountDownTimer {

        private FinishListener finishListener;
        private TickListener tickListener;

        public CountDownTimerImpl(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (tickListener != null) {
                tickListener.onTick(millisUntilFinished);
            }
        }

        @Override
        public void onFinish() {
            if (finishListener != null) {
                finishListener.onFinish();
            }
        }

        void setFinishListener(FinishListener finishListener) {
            this.finishListener = finishListener;
        }

        void setTickListener(TickListener tickListener) {
            this.tickListener = tickListener;
        }
    }

}
