/*
 * A text view that shows a live countdown, or count-up, to targetTime while it is attached to a
 * window. Attaching clears the finished flag and starts one TickThread if none exists. Once a
 * second the thread formats the remaining time and sends it to a main-looper handler, which sets
 * it as the text. Detaching sets finished, interrupts the thread and drops it, so the loop stops
 * and the next attach starts a new one. While targetTime is 0 the text shown is an empty string.
 */
package com.fennomex.plan.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class CountDownTextView extends AppCompatTextView {
    private long targetTime = 0;
    /**
     * Written on the main thread by attach and detach and read by the ticker loop, so it is
     * volatile to make each write visible to the other thread.
     */
    private volatile boolean finished = false;
    private TickThread thread;
    /**
     * Bound to the main looper, so setText runs on the UI thread even though messages come from
     * TickThread. Only what == 0 with a String payload is applied.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0 && msg.obj instanceof String) {
                setText((String) msg.obj);
            }
        }
    };

    public CountDownTextView(Context context) {
        super(context);
        init();
    }

    public CountDownTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs, 0);
        init();
    }

    public CountDownTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(attrs, defStyleAttr);
        init();
    }

    private void init() {
        finished = false;
    }

    /**
     * Starts the ticker on attach only, so a view that never reaches a window holds no thread; the
     * null check under the lock keeps at most one ticker per view.
     */
    private synchronized void startTicker() {
        if (thread == null) {
            thread = new TickThread();
            thread.start();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        finished = false;
        startTicker();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The interrupt ends this ticker even if a quick re-attach has reset the flag. Nulling the
        // thread lets the next attach start a fresh one.
        finished = true;
        if (thread != null) {
            if (thread.isAlive()) {
                thread.interrupt();
            }
            thread = null;
        }
    }

    private void applyAttributes(AttributeSet attrs, int defStyleAttr) {

    }

    class TickThread extends Thread {
        private TickThread() {
        }

        @Override
        public void run() {
            super.run();
            // Posts one update at once, then one per second, until finished is set or the sleep is
            // interrupted.
            while (!finished) {
                Message message = Message.obtain();
                message.what = 0;
                message.obj = formatRemaining();
                handler.sendMessage(message);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // Returning on interrupt ends the thread at once, without waiting for the next
                    // check of finished.
                    return;
                }
            }
        }

        private String formatRemaining() {
            String remaining = "";
            if (targetTime != 0) {
                // abs makes a past target show elapsed time in the same format as a future one
                // shows remaining time.
                long millis = Math.abs(targetTime - System.currentTimeMillis());
                long seconds = millis / 1000;
                long minutes = seconds / 60;
                long hours = minutes / 60;
                long days = hours / 24;
                // A month is counted as a flat 30 days. For example, 93,784,000 ms gives seconds
                // 93784, minutes 1563, hours 26, days 1 and months 0. The subtractions below then
                // leave hours 2, minutes 3 and seconds 4, so the text is "1天  2小时3分4秒".
                long months = days / 30;
                days %= 30;
                long monthHours = months * 30 * 24;
                long dayHours = days * 24;
                hours -= monthHours + dayHours;
                long monthMinutes = monthHours * 60;
                long dayMinutes = dayHours * 60;
                long hourMinutes = hours * 60;
                minutes -= monthMinutes + dayMinutes + hourMinutes;
                long minuteSeconds = minutes * 60;
                seconds -= monthMinutes * 60 + dayMinutes * 60 + hourMinutes * 60 + minuteSeconds;
                // Units equal to zero are left out, so a gap under one second gives an empty
                // string.
                StringBuilder sb = new StringBuilder();
                if (months != 0) {
                    sb.append(months);
                    sb.append("个月");
                }
                if (days != 0) {
                    sb.append(days);
                    sb.append("天");
                }
                // Two spaces separate the month and day part from the time part, and only when
                // that part exists.
                if (months != 0 || days != 0) {
                    sb.append("  ");
                }
                if (hours != 0) {
                    sb.append(hours);
                    sb.append("小时");
                }
                if (minutes != 0) {
                    sb.append(minutes);
                    sb.append("分");
                }
                if (seconds != 0) {
                    sb.append(seconds);
                    sb.append("秒");
                }
                remaining = sb.toString();
            }
            return remaining;
        }
    }
}
