/*
 * Binding manager that keeps the inherited account-security requests and adds a phone-code login
 * and a member-details request. It delegates both to a LogInManager it creates and holds, and
 * returns that manager's Observables unchanged.
 */
package com.zenrotor.user.login.bind;

import com.zenrotor.user.accountandsecurity.bind.BindWeChatAlipayManager;
import com.zenrotor.user.login.password.LogInManager;
import com.zenrotor.user.login.password.LogInResult;
import com.zenrotor.user.mine.MineResult;

import rx.Observable;

/**
 * 第三方登录前的手机号验证、绑定微信/支付宝：
 * 验证码和绑定的请求同账号安全的绑定，登录和会员信息同密码登录
 */
public class WeChatAlipayBindingManager extends BindWeChatAlipayManager {

    /**
     * One LogInManager per binding manager, and both added calls share it.
     */
    private final LogInManager mLogInManager = new LogInManager();

    /**
     * 手机号登录
     */
    public Observable<LogInResult> getLogin(String account, String uuid, String code) {
        return mLogInManager.getLogin(account, uuid, code);
    }

    /**
     * 会员信息
     */
    public Observable<MineResult> getVipDetails() {
        return mLogInManager.getVipDetails();
    }
}
