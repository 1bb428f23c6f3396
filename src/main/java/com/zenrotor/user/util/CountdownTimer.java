package com.zenrotor.user.util;

import android.os.Handler;
import android.os.Looper;

import java.util.Calendar;
import java.util.Locale;

/**
 * 首页交易场次倒计时：每秒回调当前场次与距本场结束的时间
 */
public class CountdownTimer {

    public interface OnCountdownUpdateListener {
        void onCountdownUpdated(String currentSessionText, String description, String countdownMessage,
                                String hours, String minutes, String seconds);
    }

    private final OnCountdownUpdateListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posts itself again after each update, so ticks go on until stopCountDown removes them. The
     * handler is on the main looper, so the listener may touch views.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            update();
            handler.postDelayed(this, 1000);
        }
    };

    public CountdownTimer(OnCountdownUpdateListener listener) {
        this.listener = listener;
    }

    public void startCountDown() {
        // Removing first means a repeated start never leaves two tick chains running. The first
        // update happens at once, not a second later.
        handler.removeCallbacks(tick);
        tick.run();
    }

    public void stopCountDown() {
        handler.removeCallbacks(tick);
    }

    private void update() {
        Calendar now = Calendar.getInstance();
        Calendar end = (Calendar) now.clone();
        // The session ends at the next local midnight. For example, at 22:59:30 the time left is
        // 3630 s, shown as "01", "00", "30".
        end.set(Calendar.HOUR_OF_DAY, 0);
        end.set(Calendar.MINUTE, 0);
        end.set(Calendar.SECOND, 0);
        end.set(Calendar.MILLISECOND, 0);
        // The day is added after the fields are zeroed, and Calendar rolls over month and year
        // ends.
        end.add(Calendar.DAY_OF_MONTH, 1);
        long left = (end.getTimeInMillis() - now.getTimeInMillis()) / 1000;
        String hours = String.format(Locale.CHINA, "%02d", left / 3600);
        String minutes = String.format(Locale.CHINA, "%02d", left % 3600 / 60);
        String seconds = String.format(Locale.CHINA, "%02d", left % 60);
        String session = String.format(Locale.CHINA, "%d月%d日场", now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
        listener.onCountdownUpdated(session, "", "距本场结束 " + hours + ":" + minutes + ":" + seconds, hours, minutes, seconds);
    }
}
