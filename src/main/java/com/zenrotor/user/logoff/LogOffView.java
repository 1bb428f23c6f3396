/*
 * Callbacks through which LogInPresenter hands results to the screen on the main thread; the on...
 * methods are called only for code 200, while null or failed results go to showErrTip or a toast.
 */
package com.zenrotor.user.logoff;

import com.zenrotor.user.login.password.CaptchaImageResult;
import com.zenrotor.user.login.password.CaptchaResult;
import com.zenrotor.user.mine.MineResult;

/**
 * 注销账号
 */
public interface LogOffView {

    /**
     * 获取 验证码
     */
    void onCaptchaImage(CaptchaImageResult captchaImageResult);

    /**
     * @param captchaResult 获取发送短信验证码
     */
    void onCaptchaData(CaptchaResult captchaResult);

    /**
     * @param verifyPhoneResult 验证验证码正确跳页面
     */
    void onVerifyPhone(VerifyPhoneResult verifyPhoneResult);


    void showErrTip(String msg);

    void showLoading();

    void hideLoading();

    /**
     * 个人 信息
     */
    public void onMineResult(MineResult mineResult);


    /**
     * 注销 用户 成功返回
     */
    void onCanceAccount(CanceAccountResult loginResult);


}
