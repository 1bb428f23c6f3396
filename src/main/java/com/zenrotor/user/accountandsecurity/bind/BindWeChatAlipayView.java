/*
 * Callback contract for the bind screens: results for SMS and image captcha, WeChat and Alipay
 * changes, phone verification and WeChat authorization parameters, plus a text tip for errors.
 */
package com.zenrotor.user.accountandsecurity.bind;

import com.zenrotor.user.login.password.CaptchaImageResult;
import com.zenrotor.user.login.password.CaptchaResult;

public interface BindWeChatAlipayView {

    // 短信验证码获取
    void onCaptchaData(CaptchaResult data);


    // 修改微信账号
    void onModifyWechat(ModifyWechatResult data);

    // 修改支付宝
    void onModifyAlipay(ModifyAlipayResult data);

    // 手机号验证
    void onVerifyPhone(VerifyPhoneResult data);

    // 微信授权参数
    void onAuthorizationParams(AuthorizationParamsResult data);

    // 图形验证码图片获取
    void onCaptchaImage(CaptchaImageResult data);

    void showErrTip(String tip);

}
