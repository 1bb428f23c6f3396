/*
 * Wraps CountDownTimer with a fixed one-second interval and forwards each tick and the finish to a
 * CountDownCallback.
 */
package com.zenrotor.user.util;

import android.os.CountDownTimer;

/**
 * 每秒一跳的倒计时，交给回调
 */
public class MyCountDownTimer extends CountDownTimer {
    private final CountDownCallback callback;

    public MyCountDownTimer(long millisInFuture, CountDownCallback callback) {
        super(millisInFuture, 1000);
        // The callback must be non-null, because it is invoked on every tick without a check.
        this.callback = callback;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        callback.onTick(millisUntilFinished);
    }

    @Override
    public void onFinish() {
        callback.onFinish();
    }
}
