/*
 * Receives each tick and the end signal from a countdown, such as MyCountDownTimer.
 */
package com.zenrotor.user.util;

/**
 * 倒计时回调
 */
public interface CountDownCallback {
    void onTick(long millisUntilFinished);

    void onFinish();
}
