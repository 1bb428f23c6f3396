/*
 * Callback interface a screen implements to receive each result of the phone-verification and
 * binding flow. It covers Alipay authorisation parameters, the image and SMS captchas, login,
 * WeChat and Alipay binding, member details, and an error message. onModifyAlipay is the only
 * callback that also receives a code string alongside its result.
 */
package com.zenrotor.user.login.bind;

import com.zenrotor.user.accountandsecurity.bind.AuthorizationParamsResult;
import com.zenrotor.user.accountandsecurity.bind.ModifyAlipayResult;
import com.zenrotor.user.accountandsecurity.bind.ModifyWechatResult;
import com.zenrotor.user.login.password.CaptchaImageResult;
import com.zenrotor.user.login.password.CaptchaResult;
import com.zenrotor.user.login.password.LogInResult;
import com.zenrotor.user.mine.MineResult;

/**
 * 第三方登录前的手机号验证并绑定微信/支付宝
 */
public interface WeChatAlipayBindingView {

    // 支付宝授权参数
    void onAuthorizationParams(AuthorizationParamsResult result);

    // 图形验证码
    void onCaptchaImage(CaptchaImageResult result);

    // 短信验证码
    void onCaptchaData(CaptchaResult result);

    // 手机号登录
    void onLoginData(LogInResult result);

    // 绑定微信
    void onModifyWechat(ModifyWechatResult result);

    // 绑定支付宝
    void onModifyAlipay(String code, ModifyAlipayResult result);

    // 会员信息
    void onMineResult(MineResult result);

    /**
     * Receives a message to display to the user when a step fails.
     */
    void showErrTip(String message);
}
