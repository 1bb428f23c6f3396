/*
 * Builds the HTTP requests for the unbind flow, each against Constants.getHost() with a parser
 * that turns the response body into its typed result. Each method returns the Observable from the
 * NetworkEngine singleton without subscribing. Nothing is sent until the caller subscribes, and
 * the caller also picks the threads; the presenter supplies both.
 */
package com.zenrotor.user.accountandsecurity.unbind;

import com.zenrotor.user.accountandsecurity.bind.VerifyPhoneParser;
import com.zenrotor.user.accountandsecurity.bind.VerifyPhoneResult;
import com.zenrotor.user.config.Constants;
import com.zenrotor.user.login.password.CaptchaImageParser;
import com.zenrotor.user.login.password.CaptchaImageResult;
import com.zenrotor.user.login.password.CaptchaParser;
import com.zenrotor.user.login.password.CaptchaResult;
import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;

import org.json.JSONObject;

import rx.Observable;

public class UnbindWeChatAlipayManager {
    public Observable<CaptchaImageResult> getCaptchaImage() {
        // GET with no parameters; the result carries the Base64 image and the uuid that the SMS
        // request quotes.
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/captcha/image")
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new CaptchaImageParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }


    public Observable<CaptchaResult> getCaptcha(String phone, String uuid, String code) {
        // The body ties the typed image code to the uuid of the captcha it answers and names the
        // phone for the SMS. With Android's JSONObject, a null value removes the key instead of
        // sending null.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("biz", "LOGIN");
            jsonObject.put("phone", phone);
            jsonObject.put("uuid", uuid);
            jsonObject.put("code", code);

        } catch (Exception e) {
        }
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/captcha/phone")
                .setMethod(NetworkRequest.Method.POST)
                .setJSONObj(jsonObject)
                .setParser(new CaptchaParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    public Observable<VerifyPhoneResult> geVerifyPhone(String code, String uuid) {
        // Sends the SMS code together with the uuid from the SMS response, not the image captcha's
        // uuid.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", code);
            jsonObject.put("uuid", uuid);

        } catch (Exception e) {
        }
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/member/mine/memberInfo/verifyPhone")
                .setMethod(NetworkRequest.Method.POST)
                .setJSONObj(jsonObject)
                .setParser(new VerifyPhoneParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    public Observable<UnbindWechatResult> setUnbindWechat() {
        // Both unbind requests post no body; only the path and the parser differ.
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/member/mine/memberInfo/unbindWechat")
                .setMethod(NetworkRequest.Method.POST)
                .setParser(new UnbindWechatParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    public Observable<UnbindAlipayResult> setUnbindAlipay() {
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/member/mine/memberInfo/unbindAlipay")
                .setMethod(NetworkRequest.Method.POST)
                .setParser(new UnbindAlipayParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }

}
