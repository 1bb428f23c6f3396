/*
 * Connects the login view to LogInManager. Each public method starts one request, runs it on the
 * io scheduler, delivers results on the Android main thread, and routes the outcome to a LogInView
 * callback or to showErrTip. Every Subscription goes into one CompositeSubscription, so onDestroy
 * can cancel all requests still in flight and stop their callbacks. Only the login and
 * phone-captcha requests toggle the loading indicator; the others run silently. Most handlers
 * treat code 200 as success and show the server's msg otherwise.
 */
package com.zenrotor.user.login.password;

import android.content.Context;

import com.zenrotor.user.R;
import com.zenrotor.user.accountandsecurity.bind.AuthorizationParamsResult;
import com.zenrotor.user.config.BasePresenter;
import com.zenrotor.user.config.Constants;
import com.zenrotor.user.mine.MineResult;
import com.zenrotor.user.util.ToastUtils;
import com.zenrotor.user.wallet.details.MemberInfoSocialResult;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class LogInPresenter extends BasePresenter {
    private final LogInView mView;
    private final LogInManager mData;
    private final Context mContext;

    /**
     * Collects every request's Subscription; onDestroy sets it to null after unsubscribing it.
     */
    private CompositeSubscription mSubs = new CompositeSubscription();

    /**
     * Creates its own LogInManager; the context is kept only to read string resources and show
     * toasts.
     */
    public LogInPresenter(Context context, LogInView view) {
        mView = view;
        mData = new LogInManager();
        mContext = context;
    }

    /**
     * Logs in with phone, uuid and code. The view gets onLoginData(result) on code 200, or
     * onLoginData(null) after a network or parse error, while a non-200 reply only shows its msg.
     */
    public void setLogin(String account, String uuid, String code) {
        Subscription subs = mData.getLogin(account, uuid, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mView.showLoading();
                    }
                }).subscribe(new Subscriber<LogInResult>() {
                    @Override
                    public void onCompleted() {

                        // onNext has already hidden the spinner for a normal reply; this also
                        // covers a completion that emitted no item.
                        mView.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onError excludes onCompleted in Rx, so the spinner is hidden here and
                        // the view learns of the failure through a null result.
                        String message = Constants.getFriendlyErrorMessage(e);
                        mView.hideLoading();
                        mView.showErrTip(message);
                        mView.onLoginData(null);
                    }

                    @Override
                    public void onNext(LogInResult result) {
                        mView.hideLoading();
                        // A null result gets the generic tv_hqsjsb text and no onLoginData call,
                        // unlike the onError path.
                        if (result == null) {
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                            return;
                        }
                        if (result.getCode() == 200) {
                            mView.onLoginData(result);
                        } else {
                            mView.showErrTip(result.getMsg());
                        }
                    }
                });
        mSubs.add(subs);
    }

    /**
     * 支付宝授权参数
     */
    public void getAlipayAuthorization(){
        // Fetches Alipay authorization parameters; on code 200 they go to onAuthorizationParams,
        // and every other outcome only shows a tip, with no loading indicator.
        Subscription subscription = mData.getAlipayAuthorization()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(()-> {

                })
                .subscribe(new Subscriber<AuthorizationParamsResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        String message = Constants.getFriendlyErrorMessage(e);
                        mView.showErrTip(message);
                    }

                    @Override
                    public void onNext(AuthorizationParamsResult result) {
                        if (result == null) {
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                            return;
                        }
                        if (result.getCode() == 200) {
                            mView.onAuthorizationParams(result);
                        } else {
                            mView.showErrTip(result.getMsg());
                        }
                    }
                });

        mSubs.add(subscription);
    }

    /**
     * 支付宝QQ登录根据授权结果登录
     * @param account 用户ID
     * @param type  登录方式
     */
    public void setOtherLogins(String account,int type) {
        // Skips the request once onDestroy has nulled or unsubscribed mSubs; adding to an
        // unsubscribed CompositeSubscription would unsubscribe the new request at once.
        if (mSubs != null && !mSubs.isUnsubscribed()) {
            Subscription subs = mData.setOtherLogins(account,type)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(() -> {
                    }).subscribe(new Subscriber<LogInResult>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            String message = Constants.getFriendlyErrorMessage(e);
                            mView.showErrTip(message);
                        }

                        @Override
                        public void onNext(LogInResult result) {
                            if (result == null) {
                                mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                                return;
                            }
                                // There is no code check here: any non-null reply, including a
                                // non-200 one, goes to onOtherLogins with the caller's type,
                                // leaving code handling to the view.
                                mView.onOtherLogins(type,result);
                        }
                    });
            mSubs.add(subs);
        }
    }

    /**
     * 获取图形验证码
     */
    public void getCaptchaImage() {
        // Requests an image captcha; any non-null result goes to onCaptchaImage without a code
        // check.
        Subscription subs = mData.getCaptchaImage()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> {

                }).subscribe(new Subscriber<CaptchaImageResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        String message = Constants.getFriendlyErrorMessage(e);
                        mView.showErrTip(message);
                    }

                    @Override
                    public void onNext(CaptchaImageResult result) {
                        if (result == null) {
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                            return;
                        }
                            mView.onCaptchaImage(result);
                    }
                });
        mSubs.add(subs);
    }

    /**
     * 获取验证码
     *
     * @param phone 手机号
     * @param uuid  随机uuid
     * @param code  图形验证码
     */
    public void setCaptcha(String phone, String uuid, String code) {
        // Requests a phone captcha for phone, passing the image captcha code and uuid, with the
        // spinner shown on subscription.
        Subscription subs = mData.getCaptcha(phone, uuid, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mView.showLoading();
                    }
                })
                .subscribe(new Subscriber<CaptchaResult>() {
                    @Override
                    public void onCompleted() {

                        mView.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        String msg = Constants.getFriendlyErrorMessage(e);
                        mView.showErrTip(msg);
                        mView.onCaptchaData(null);
                    }

                    @Override
                    public void onNext(CaptchaResult result) {
                        // Unlike setLogin, onNext never hides the spinner; onCompleted or onError
                        // does that, including after this null return.
                        if (result == null) {
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                            return;
                        }
                        // On code 200 both the msg tip and onCaptchaData fire; other codes give
                        // only the tip, so onCaptchaData(null) comes only from onError.
                        if (result.getCode() == 200) {
                            mView.showErrTip(result.getMsg());
                            mView.onCaptchaData(result);
                        } else {
                            mView.showErrTip(result.getMsg());
                        }
                    }
                });
        mSubs.add(subs);
    }

    /**
     * 获取详情
     */
    public void getMineDetails() {
        // Loads member details via getVipDetails and reads the public code and msg fields. Code
        // 200 goes to onMineResult; other codes show msg as a toast through ToastUtils rather than
        // showErrTip.
        Subscription subs = mData.getVipDetails()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> {
                })
                .subscribe(new Subscriber<MineResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        String message = Constants.getFriendlyErrorMessage(e);
                        mView.showErrTip(message);
                    }

                    @Override
                    public void onNext(MineResult result) {
                        if (result == null) {
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                            return;
                        }
                        if (result.code == 200) {
                            mView.onMineResult(result);
                        } else {
                            ToastUtils.showToast(mContext, result.msg);
                        }

                    }
                });
        mSubs.add(subs);
    }

    /**
     * 获取第三方账号绑定信息
     */
    public void getMemberInfoSocial() {
        // Loads third-party account bindings; code 200 goes to onMemberInfoSocial, otherwise msg
        // is shown through showErrTip.
        Subscription subs = mData.getMemberInfoSocial()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> {
                })
                .subscribe(new Subscriber<MemberInfoSocialResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        String message = Constants.getFriendlyErrorMessage(e);
                        mView.showErrTip(message);
                    }

                    @Override
                    public void onNext(MemberInfoSocialResult result) {
                        if (result == null) {
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                            return;
                        }
                        if (result.code == 200) {
                            mView.onMemberInfoSocial(result);
                        } else {
                            mView.showErrTip(result.msg);
                        }

                    }
                });
        mSubs.add(subs);
    }

    @Override
    public void onDestroy() {

        // Unsubscribing cancels every request still held and stops its callbacks. Nulling mSubs
        // then makes setOtherLogins skip later calls, and makes a second onDestroy a no-op.
        if (mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }

    }
}
