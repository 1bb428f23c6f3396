/*
 * Runs each request from UnbindWeChatAlipayManager off the main thread and hands the outcome to
 * the view on the main thread. Every request method follows one pattern: subscribe on the IO
 * scheduler, observe on the Android main thread, and report a null result or a code other than 200
 * through showErrTip. Only successful results are passed to the matching view callback. All
 * subscriptions join one CompositeSubscription, so onDestroy cancels whatever is still pending.
 * setCaptcha is the only method that also calls its view callback with null on failure.
 */
package com.zenrotor.user.accountandsecurity.unbind;

import android.content.Context;

import com.zenrotor.user.R;
import com.zenrotor.user.accountandsecurity.bind.VerifyPhoneResult;
import com.zenrotor.user.config.BasePresenter;
import com.zenrotor.user.config.Constants;
import com.zenrotor.user.login.password.CaptchaImageResult;
import com.zenrotor.user.login.password.CaptchaResult;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class UnbindWeChatAlipayPresenter extends BasePresenter {
    private final UnbindWeChatAlipayView mView;
    private final UnbindWeChatAlipayManager mData;
    private final Context mContext;
    /**
     * Holds every request's subscription. onDestroy sets it to null, after which no request method
     * may be called.
     */
    private CompositeSubscription mSubs = new CompositeSubscription();

    public UnbindWeChatAlipayPresenter(Context context, UnbindWeChatAlipayView view) {
        this.mView = view;
        this.mData = new UnbindWeChatAlipayManager();
        mContext = context;
    }

    /**
     * Success goes to onCaptchaImage; a network error only shows a message, so the previous image
     * stays.
     */
    public void getCaptchaImage(){
        mSubs.add(mData.getCaptchaImage()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> {

                })
                .subscribe(new rx.Subscriber<CaptchaImageResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                    }

                    @Override
                    public void onNext(CaptchaImageResult bean) {
                        if (bean == null) {
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                            return;
                        }
                        // Code 200 is the only value treated as success throughout this presenter.
                        if (bean.getCode() != 200) {
                            mView.showErrTip(bean.getMsg());
                            return;
                        }

                        mView.onCaptchaImage(bean);
                    }
                }));
    }

    /**
     * Requests the SMS code. Each failure path also calls onCaptchaData(null), so the view always
     * hears back and can reset its loading flag.
     */
    public void setCaptcha(String phone,String uuid,String code){
        mSubs.add(mData.getCaptcha(phone,uuid,code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> {

                })
                .subscribe(new rx.Subscriber<CaptchaResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                        mView.onCaptchaData(null);
                    }

                    @Override
                    public void onNext(CaptchaResult bean) {
                        if (bean == null) {
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                            mView.onCaptchaData(null);
                            return;
                        }
                        if (bean.getCode() != 200) {
                            mView.showErrTip(bean.getMsg());
                            mView.onCaptchaData(null);
                            return;
                        }

                        mView.onCaptchaData(bean);
                    }
                }));
    }

    /**
     * Success goes to onVerifyPhone; failures only show a message and do not call the view back.
     */
    public void setVerifyPhone(String code,String uuid){
        mSubs.add(mData.geVerifyPhone(code,uuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> {

                })
                .subscribe(new rx.Subscriber<VerifyPhoneResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                    }

                    @Override
                    public void onNext(VerifyPhoneResult bean) {
                        if (bean == null) {
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                            return;
                        }
                        if (bean.getCode() != 200) {
                            mView.showErrTip(bean.getMsg());
                            return;
                        }

                        mView.onVerifyPhone(bean);
                    }
                }));
    }

    /**
     * Starts the WeChat unbind; only a successful result reaches onUnbindWechat.
     */
    public void setUnbindWechatt(){
        mSubs.add(mData.setUnbindWechat()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> {

                })
                .subscribe(new rx.Subscriber<UnbindWechatResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                    }

                    @Override
                    public void onNext(UnbindWechatResult bean) {
                        if (bean == null) {
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                            return;
                        }
                        if (bean.getCode() != 200) {
                            mView.showErrTip(bean.getMsg());
                            return;
                        }

                        mView.onUnbindWechat(bean);
                    }
                }));
    }

    /**
     * Starts the Alipay unbind; only a successful result reaches onUnbindAlipay.
     */
    public void setModifyAlipay() {
        mSubs.add(mData.setUnbindAlipay()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> {

                })
                .subscribe(new Subscriber<UnbindAlipayResult>() {
                    @Override
                    public void onError(Throwable e) {
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                    }

                    @Override
                    public void onNext(UnbindAlipayResult bean) {
                        if (bean == null) {
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                            return;
                        }
                        if (bean.getCode() != 200) {
                            mView.showErrTip(bean.getMsg());
                            return;
                        }

                        mView.onUnbindAlipay(bean);
                    }

                    @Override
                    public void onCompleted() {

                    }
                }));
    }

    @Override
    public void onDestroy() {
        // The null check lets onDestroy run more than once without error.
        if (null != mSubs && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }
}
