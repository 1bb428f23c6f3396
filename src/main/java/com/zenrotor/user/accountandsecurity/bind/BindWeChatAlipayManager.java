/*
 * Builds the HTTP requests for the captcha, phone-check and account-binding steps and hands each
 * one to the NetworkEngine singleton, returning its Observable unchanged. Each method targets a
 * path under Constants.getHost() and uses POST, except the captcha image, which uses GET. Each
 * also names the parser that turns the reply into the matching result type. Bodies are JSON
 * objects built for each call, no state is kept between calls, and threading is left to the
 * caller.
 */
package com.zenrotor.user.accountandsecurity.bind;

import com.zenrotor.user.config.Constants;
import com.zenrotor.user.login.password.AuthorizationParamsParser;
import com.zenrotor.user.login.password.CaptchaImageParser;
import com.zenrotor.user.login.password.CaptchaImageResult;
import com.zenrotor.user.login.password.CaptchaParser;
import com.zenrotor.user.login.password.CaptchaResult;
import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;

import org.json.JSONObject;

import rx.Observable;

public class BindWeChatAlipayManager {
    public BindWeChatAlipayManager() {
    }

    /**
     * Posts with no body; AuthorizationParamsParser reads the reply.
     */
    public Observable<AuthorizationParamsResult> getAlipayAuthorization() {
        NetworkRequest request = new NetworkRequest.Builder()
            .setUrl(Constants.getHost() + "/client/alipayAuthorizationParams")
            .setMethod(NetworkRequest.Method.POST)
            .setParser(new AuthorizationParamsParser())
            .build();
        return NetworkEngine.getInstance().request(request);
    }


    /**
     * GET with no parameters; the reply carries the image and the uuid that identifies this
     * captcha in the SMS request.
     */
    public Observable<CaptchaImageResult> getCaptchaImage() {
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/captcha/image")
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new CaptchaImageParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }


    public Observable<CaptchaResult> getCaptcha(String phone, String uuid, String code) {
        // In org.json a null value removes the key rather than storing null, so, for example, a
        // null uuid leaves only biz, phone and code in the body.
        JSONObject jsonObject = new JSONObject();
        try {
            // The business type is fixed to LOGIN for every caller of this method.
            jsonObject.put("biz", "LOGIN");
            jsonObject.put("phone", phone);
            jsonObject.put("uuid", uuid);
            jsonObject.put("code", code);
        } catch (Exception ignore) {
        }

        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/captcha/phone")
                .setMethod(NetworkRequest.Method.POST)
                .setJSONObj(jsonObject)
                .setParser(new CaptchaParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    /**
     * Pairs the typed SMS code with the uuid returned by the SMS-code request.
     */
    public Observable<VerifyPhoneResult> geVerifyPhone(String smsCode, String uuid ) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", smsCode);
            jsonObject.put("uuid", uuid);
        } catch (Exception ignore) {
        }

        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/member/mine/memberInfo/verifyPhone")
                .setMethod(NetworkRequest.Method.POST)
                .setJSONObj(jsonObject)
                .setParser(new VerifyPhoneParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }


    /**
     * Same shape as setModifyWechat, posting a single code field to the modifyAlipay path with
     * ModifyAlipayParser.
     */
    public Observable<ModifyAlipayResult> setModifyAlipay(String code) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", code);
        } catch (Exception ignore) {
        }
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/member/mine/memberInfo/modifyAlipay")
                .setMethod(NetworkRequest.Method.POST)
                .setJSONObj(jsonObject)
                .setParser(new ModifyAlipayParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    /**
     * The code sent here is the WeChat auth token that BindWeChatActivity reads from User.
     */
    public Observable<ModifyWechatResult> setModifyWechat(String code) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", code);
        } catch (Exception ignore) {
        }
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/member/mine/memberInfo/modifyWechat")
                .setMethod(NetworkRequest.Method.POST)
                .setJSONObj(jsonObject)
                .setParser(new ModifyWechatParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }




}
