package com.zenrotor.user.login.bind;

import com.zenrotor.user.accountandsecurity.bind.AuthorizationParamsResult;
import com.zenrotor.user.accountandsecurity.bind.ModifyAlipayParser;
import com.zenrotor.user.accountandsecurity.bind.ModifyAlipayResult;
import com.zenrotor.user.accountandsecurity.bind.ModifyWechatParser;
import com.zenrotor.user.accountandsecurity.bind.ModifyWechatResult;
import com.zenrotor.user.config.Constants;
import com.zenrotor.user.login.password.AuthorizationParamsParser;
import com.zenrotor.user.login.password.CaptchaImageParser;
import com.zenrotor.user.login.password.CaptchaImageResult;
import com.zenrotor.user.login.password.CaptchaParser;
import com.zenrotor.user.login.password.CaptchaResult;
import com.zenrotor.user.login.password.LogInParser;
import com.zenrotor.user.login.password.LogInResult;
import com.zenrotor.user.login.password.MineParser;
import com.zenrotor.user.mine.MineResult;
import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;

import org.json.JSONObject;

import rx.Observable;

/**
 * 第三方登录前的手机号验证、绑定微信/支付宝
 */
public class WeChatAlipayBindingManager {

    /**
     * 支付宝授权参数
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
     * 获取图形验证码
     */
    public Observable<CaptchaImageResult> getCaptchaImage() {
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/captcha/image")
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new CaptchaImageParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    /**
     * 获取短信验证码
     *
     * @param phone 手机号
     * @param uuid  图形验证码的uuid
     * @param code  图形验证码
     */
    public Observable<CaptchaResult> getCaptcha(String phone, String uuid, String code) {
        JSONObject object = new JSONObject();
        try {
            object.put("biz", "LOGIN");
            object.put("phone", phone);
            object.put("uuid", uuid);
            object.put("code", code);
        } catch (Exception ignore) {
        }
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/captcha/phone")
                .setMethod(NetworkRequest.Method.POST)
                .setJSONObj(object)
                .setParser(new CaptchaParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    /**
     * 手机号登录
     *
     * @param account 手机号
     * @param uuid    验证码uuid
     * @param code    短信验证码
     */
    public Observable<LogInResult> getLogin(String account, String uuid, String code) {
        JSONObject object = new JSONObject();
        try {
            object.put("account", account);
            object.put("code", code);
            object.put("from", 20);
            object.put("type", 2);
            object.put("uuid", uuid);
        } catch (Exception ignore) {
        }
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/login")
                .setMethod(NetworkRequest.Method.POST)
                .setJSONObj(object)
                .setParser(new LogInParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    /**
     * 绑定微信
     *
     * @param code 微信授权码
     */
    public Observable<ModifyWechatResult> setModifyWechat(String code) {
        JSONObject object = new JSONObject();
        try {
            object.put("code", code);
        } catch (Exception ignore) {
        }
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/member/mine/memberInfo/modifyWechat")
                .setMethod(NetworkRequest.Method.POST)
                .setJSONObj(object)
                .setParser(new ModifyWechatParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    /**
     * 绑定支付宝
     *
     * @param code 支付宝授权码
     */
    public Observable<ModifyAlipayResult> setModifyAlipay(String code) {
        JSONObject object = new JSONObject();
        try {
            object.put("code", code);
        } catch (Exception ignore) {
        }
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/member/mine/memberInfo/modifyAlipay")
                .setMethod(NetworkRequest.Method.POST)
                .setJSONObj(object)
                .setParser(new ModifyAlipayParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    /**
     * 会员信息
     */
    public Observable<MineResult> getVipDetails() {
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/member/mine/memberInfo/info")
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new MineParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }
}
