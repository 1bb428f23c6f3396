/*
 * Callbacks through which LogInPresenter reports results on the main thread: one per request type,
 * plus error tips and a loading indicator that only the login and phone-captcha requests toggle.
 */
package com.zenrotor.user.login.password;

import com.zenrotor.user.accountandsecurity.bind.AuthorizationParamsResult;
import com.zenrotor.user.mine.MineResult;
import com.zenrotor.user.wallet.details.MemberInfoSocialResult;

public interface LogInView {
   /**
    * Also called with null when the login request fails with an error.
    */
   void onLoginData(LogInResult result);
   /**
    * Also called with null when the captcha request fails with an error.
    */
   void onCaptchaData(CaptchaResult result);
   void onCaptchaImage(CaptchaImageResult result);
   void onMineResult(MineResult result);
   void onAuthorizationParams(AuthorizationParamsResult result);
   void onMemberInfoSocial(MemberInfoSocialResult result);
   void onOtherLogins(int type,LogInResult result);
   void showErrTip(String message);
   void showLoading();
   void hideLoading();

}
