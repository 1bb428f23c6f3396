/*
 * Builds the login flow's HTTP requests, hands each to NetworkEngine and returns the Observable it
 * gives back. Every method targets Constants.getHost() plus a fixed path. It adds a JSON body only
 * for the POSTs that carry fields, and attaches the parser that turns the reply into a typed
 * result. The class keeps no fields, so its methods are independent and can be called in any
 * order; LogInPresenter chooses the threads and handles the results.
 */
package com.zenrotor.user.login.password;

import com.zenrotor.user.accountandsecurity.bind.AuthorizationParamsResult;
import com.zenrotor.user.config.Constants;
import com.zenrotor.user.mine.MineResult;
import com.zenrotor.user.wallet.details.MemberInfoSocialParser;
import com.zenrotor.user.wallet.details.MemberInfoSocialResult;
import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;

import org.json.JSONObject;

import rx.Observable;

public class LogInManager {
    /**
     * 手机号登录
     *
     * @param account 手机号
     * @param uuid    随机uuid
     * @param code    验证码
     */
    public Observable<LogInResult> getLogin(String account, String uuid, String code) {
        JSONObject object = new JSONObject();
        try {
            // For a phone login, account is the phone number and code the received captcha, with
            // from fixed at 20 and type fixed at 2. setOtherLogins posts to the same path with a
            // caller-chosen type instead.
            object.put("account", account);
            object.put("code", code);
            object.put("from", 20);
            object.put("type", 2);
            object.put("uuid", uuid);
        } catch (Exception e) {

        }
        // Sent as a POST whose JSON body is object; LogInParser maps the reply to a LogInResult.
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/login")
                .setMethod(NetworkRequest.Method.POST)
                .setJSONObj(object)
                .setParser(new LogInParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    /**
     * 支付宝授权参数
     */
    public Observable<AuthorizationParamsResult> getAlipayAuthorization() {
        // No body is attached, only URL, method and parser; the reply becomes an
        // AuthorizationParamsResult.
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/alipayAuthorizationParams")
                .setMethod(NetworkRequest.Method.POST)
                .setParser(new AuthorizationParamsParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    /**
     * 支付宝QQ登录根据授权结果登录
     *
     * @param account 用户ID
     * @param type    登录方式
     */
    public Observable<LogInResult> setOtherLogins(String account, int type) {
        // Unlike getLogin there is no code or uuid: account is the user ID from the third-party
        // authorization, and type selects the login method.
        JSONObject object = new JSONObject();
        try {
            object.put("account", account);
            object.put("from", 20);
            object.put("type", type);
        } catch (Exception e) {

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
     * 获取验证码
     *
     * @param phone 手机号
     * @param uuid  随机uuid
     * @param code  图形验证码
     */
    public Observable<CaptchaResult> getCaptcha(String phone, String uuid, String code) {
        JSONObject object = new JSONObject();
        try {
            // biz is fixed to LOGIN; code here is the image captcha text, not the code later
            // passed to getLogin.
            object.put("biz", "LOGIN");
            object.put("phone", phone);
            object.put("uuid", uuid);
            object.put("code", code);
        } catch (Exception e) {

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
     * 获取详情
     */
    public Observable<MineResult> getVipDetails() {
        // Reads member info from the memberInfo/info path with GET and MineParser; the presenter
        // calls this from getMineDetails.
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/member/mine/memberInfo/info")
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new MineParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    /**
     * 获取图形验证码
     */
    public Observable<CaptchaImageResult> getCaptchaImage() {
        // A GET with no parameters, parsed by CaptchaImageParser.
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/captcha/image")
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new CaptchaImageParser())
                .build();

        return NetworkEngine.getInstance().request(request);
    }

    /**
     * 获取第三方账号绑定信息
     */
    public Observable<MemberInfoSocialResult> getMemberInfoSocial() {
        // A GET of third-party binding info, parsed by MemberInfoSocialParser from the
        // wallet.details package.
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/member/mine/memberInfo/social")
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new MemberInfoSocialParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }

}
