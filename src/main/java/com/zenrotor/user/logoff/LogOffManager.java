/*
 * Builds the HTTP requests for the cancellation flow and returns the Observable that
 * NetworkEngine's singleton produces for each. Every URL is Constants.getHost() plus a fixed path,
 * and each request gets a parser that turns the body into its result type. Two GETs fetch the
 * profile and a graphic captcha. Two POSTs send a JSON body tagged biz LOGIN for the SMS code and
 * its check. One POST with no body destroys the account. Threading is left to the caller,
 * LogInPresenter.
 */
package com.zenrotor.user.logoff;

import com.zenrotor.user.config.Constants;
import com.zenrotor.user.login.password.CaptchaImageParser;
import com.zenrotor.user.login.password.CaptchaImageResult;
import com.zenrotor.user.login.password.CaptchaParser;
import com.zenrotor.user.login.password.CaptchaResult;
import com.zenrotor.user.login.password.MineParser;
import com.zenrotor.user.mine.MineResult;
import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;

import org.json.JSONObject;

import rx.Observable;

public class LogOffManager {

    /**
     * 我的（个人中心）
     */
    public Observable<MineResult> getVipDetails() {

        // GET with no parameters; MineParser builds the MineResult that the view reads the phone
        // number from.
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/member/mine/memberInfo/info")
                .setMethod(NetworkRequest.Method.GET) // 设置请求方式
                .setParser(new MineParser()) //设置json
                .build();

        return NetworkEngine.getInstance().request(request);
    }


    /**
     * 获取图像验证码
     */
    public Observable<CaptchaImageResult> getCaptchaImage() {
        // GET with no parameters; the reply's data carries the captcha image and the uuid later
        // sent with the SMS request.
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/captcha/image")
                .setMethod(NetworkRequest.Method.GET) // 设置请求方式
                .setParser(new CaptchaImageParser()) //设置json
                .build();
        return NetworkEngine.getInstance().request(request);
    }


    /**
     * 获取短信 验证码
     */
    public Observable<CaptchaResult> getCaptcha(String phone, String uuid, String captcha) {
        JSONObject jsonObject = new JSONObject();
        // An exception from put is swallowed, so the request still goes out with any keys added
        // before it; a null value removes its key instead of storing null.
        try {
            jsonObject.put("biz", "LOGIN");
            jsonObject.put("phone", phone);
            jsonObject.put("uuid", uuid);
            jsonObject.put("code", captcha);
        } catch (Exception e) {
        }
        // The JSON object becomes the POST body through setJSONObj.
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/captcha/phone" )//接口地址
                .setMethod(NetworkRequest.Method.POST) // 设置请求方式
                .setJSONObj(jsonObject) // 设置Json参数
                .setParser(new CaptchaParser()) //设置json
                .build();
        return NetworkEngine.getInstance().request(request);
    }


    /**
     * 验证验证码
     */
    public Observable<VerifyPhoneResult> getVerifyPhone(String uuid, String code) {
        // Pairs the uuid from the SMS-code reply with the code the user typed.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("biz", "LOGIN");
            jsonObject.put("uuid", uuid);
            jsonObject.put("code", code);
        } catch (Exception e) {
        }
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/member/mine/memberInfo/verifyPhone")//接口地址
                .setMethod(NetworkRequest.Method.POST) // 设置请求方式
                .setJSONObj(jsonObject) // 设置Json参数
                .setParser(new VerifyPhoneParser()) //设置json
                .build();
        return NetworkEngine.getInstance().request(request);
    }


    /**
     * 注销 账号
     */

    public Observable<CanceAccountResult> geCanceAccount() {
        // POST with no JSON body set; the request carries no parameters of its own.
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/member/mine/memberInfo/destroy")
                .setMethod(NetworkRequest.Method.POST) // 设置请求方式
                .setParser(new CanceAccountParser()) //设置json
                .build();

        return NetworkEngine.getInstance().request(request);
    }
}
