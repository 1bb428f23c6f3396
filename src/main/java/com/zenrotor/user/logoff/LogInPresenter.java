/*
 * Runs the network steps of the account-cancellation flow: each public method takes an Observable
 * from LogOffManager, runs the request on the io scheduler, delivers the result on the Android
 * main thread and forwards it to LogOffView. Every handler follows one rule: a null result shows
 * the tv_hqsjsb tip, code 200 calls the matching view callback, and any other code shows the
 * server msg as a toast or tip. Each Subscription is added to the shared mSubs so onDestroy can
 * cancel all pending requests at once. The view drives the order, from captcha image to SMS code
 * to verification to cancellation.
 */
package com.zenrotor.user.logoff;

import android.annotation.SuppressLint;
import android.content.Context;

import com.zenrotor.user.R;
import com.zenrotor.user.config.BasePresenter;
import com.zenrotor.user.config.Constants;
import com.zenrotor.user.login.password.CaptchaImageResult;
import com.zenrotor.user.login.password.CaptchaResult;
import com.zenrotor.user.mine.MineResult;
import com.zenrotor.user.util.ToastUtils;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class LogInPresenter extends BasePresenter {
    private final LogOffView mView;
    /**
     * The context is used only to read string resources and to show toasts.
     */
    @SuppressLint("StaticFieldLeak")
    private final Context mContext;
    private final LogOffManager mData;
    /**
     * Collects every request's Subscription; onDestroy sets it to null, so no request method may
     * be called after that.
     */
    private CompositeSubscription mSubs = new CompositeSubscription();

    public LogInPresenter(Context context, LogOffView view) {
        this.mView = view;
        // Each presenter builds its own LogOffManager; the manager holds no fields, so this only
        // gives access to its request builders.
        this.mData = new LogOffManager();
        mContext = context;
    }


    /**
     * 获取图像验证码
     */
    public void getCaptchaImage() {
        // No loading indicator here, since doOnSubscribe is empty, unlike setCaptcha and
        // getVerifyPhone.
        Subscription subscribe = mData.getCaptchaImage()
                .subscribeOn(Schedulers.io())//请求网络 在调度者的io线程
                .observeOn(AndroidSchedulers.mainThread())//回调 在主线程
                .doOnSubscribe(() -> {
                }).subscribe(new Subscriber<CaptchaImageResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Shows the exception's toString, which includes its class name, rather
                        // than the friendly message used by later requests.
                        mView.showErrTip(e.toString());
                    }

                    @Override
                    public void onNext(CaptchaImageResult captchaImageResult) {
                        if (captchaImageResult == null) {
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                        } else if (captchaImageResult.getCode() == 200) {

                            mView.onCaptchaImage(captchaImageResult);
                        } else {
                            // A non-200 captcha reply goes straight to a toast, so the view gets
                            // no callback and keeps whatever captcha it stored before.
                            ToastUtils.showToast(mContext, captchaImageResult.getMsg());

                        }

                    }

                });
        mSubs.add(subscribe);
    }

    /**
     * 短信 验证码
     */
    public void setCaptcha(String phone, String uuid, String code) {
        // Shows the loading indicator when the subscription starts; both onCompleted and onError
        // hide it, so it clears whether the request ends normally or fails.
        Subscription subscribe = mData.getCaptcha(phone, uuid, code)
                .subscribeOn(Schedulers.io())//请求网络 在调度者的io线程
                .observeOn(AndroidSchedulers.mainThread())//回调 在主线程
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mView.showLoading();
                    }
                }).subscribe(new Subscriber<CaptchaResult>() {
                    @Override
                    public void onCompleted() {
                        mView.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(CaptchaResult captchaResult) {
                        if (captchaResult == null) {
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                        } else if (captchaResult.getCode() == 200) {
                            // On success the server msg is still shown as a tip, before
                            // onCaptchaData hands the result to the view.
                            mView.showErrTip(captchaResult.getMsg());
                            mView.onCaptchaData(captchaResult);
                        } else {
                            mView.showErrTip(captchaResult.getMsg());

                        }

                    }
                });
        mSubs.add(subscribe);
    }

    /**
     * 验证 验证码
     */
    public void getVerifyPhone(String uuid, String code) {
        // Same loading pattern as setCaptcha, but errors pass through
        // Constants.getFriendlyErrorMessage instead of showing the raw exception text.
        Subscription subscribe = mData.getVerifyPhone(uuid, code)
                .subscribeOn(Schedulers.io())//请求网络 在调度者的io线程
                .observeOn(AndroidSchedulers.mainThread())//回调 在主线程
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mView.showLoading();
                    }
                }).subscribe(new Subscriber<VerifyPhoneResult>() {
                    @Override
                    public void onCompleted() {
                        mView.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                    }

                    @Override
                    public void onNext(VerifyPhoneResult verifyPhoneResult) {

                        if (verifyPhoneResult == null) {
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                        } else if (verifyPhoneResult.getCode() == 200) {

                            mView.onVerifyPhone(verifyPhoneResult);
                        } else {
                            mView.showErrTip(verifyPhoneResult.getMsg());

                        }

                    }
                });
        mSubs.add(subscribe);
    }

    /**
     * 获取个人中 心的 信息
     */
    public void getMineDetails() {
        // Fetches the member profile without a loading indicator; the view keeps its data and
        // phone for the later SMS request.
        Subscription s = mData.getVipDetails()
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
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                    }

                    @Override
                    public void onNext(MineResult mineResult) {
                        // A null result shows tv_hqsjsb; MineResult exposes code and msg as
                        // fields, so they are read directly rather than through getters.
                        if (mineResult == null) {
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                        } else if (mineResult.code == 200) {
                            mView.onMineResult(mineResult);
                        } else {
                            ToastUtils.showToast(mContext, mineResult.msg);
                        }
                    }
                });
        mSubs.add(s);
    }



    /**
     * 注销账号
     */
    public void geCanceAccount() {
        // Sends the cancellation request; a 200 reply reaches onCanceAccount, while any other code
        // only shows a toast and leaves the screen open.
        Subscription subscribe = mData.geCanceAccount()
                .subscribeOn(Schedulers.io())//请求网络 在调度者的io线程
                .observeOn(AndroidSchedulers.mainThread())//回调 在主线程
                .doOnSubscribe(() -> {
                }).subscribe(new Subscriber<CanceAccountResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                    }

                    @Override
                    public void onNext(CanceAccountResult canceAccountResult) {
                        if (canceAccountResult == null) {
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                        } else if (canceAccountResult.getCode() == 200) {
                            mView.onCanceAccount(canceAccountResult);
                        } else {
                            ToastUtils.showToast(mContext, canceAccountResult.getMsg());

                        }

                    }

                });
        mSubs.add(subscribe);
    }


    @Override
    public void onDestroy() {
        // The check makes a second call harmless: once mSubs is unsubscribed or null, nothing is
        // done.
        if (mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }
}
