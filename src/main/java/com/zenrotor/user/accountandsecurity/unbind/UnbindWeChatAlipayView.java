/*
 * Callbacks the presenter calls on the main thread: showErrTip carries failure text, and each
 * other method receives one request's result.
 */
package com.zenrotor.user.accountandsecurity.unbind;

import com.zenrotor.user.accountandsecurity.bind.VerifyPhoneResult;
import com.zenrotor.user.login.password.CaptchaImageResult;
import com.zenrotor.user.login.password.CaptchaResult;

public interface UnbindWeChatAlipayView {
    void showErrTip(String info);
    void onCaptchaImage(CaptchaImageResult bean);
    /**
     * Receives null on every failed SMS request, so implementations must accept null.
     */
    void onCaptchaData(CaptchaResult bean);
    void onVerifyPhone(VerifyPhoneResult bean);
    void onUnbindWechat(UnbindWechatResult bean);
    void onUnbindAlipay(UnbindAlipayResult bean);
}
