/*
 * Runs the bind screen's requests. Each public method takes the Observable from
 * BindWeChatAlipayManager, subscribes on the io scheduler, delivers on the main thread and keeps
 * the subscription in one CompositeSubscription. A null reply shows a generic string looked up
 * through mContext, a code other than 200 shows the server message, and only a good reply reaches
 * the matching BindWeChatAlipayView callback. setCaptcha differs by also calling
 * onCaptchaData(null) on each failure, so the view can release its loading state. onDestroy
 * unsubscribes everything and has to be the last call, since it sets mSubs to null.
 */
package com.zenrotor.user.accountandsecurity.bind;

import android.content.Context;

import com.zenrotor.user.R;
import com.zenrotor.user.config.BasePresenter;
import com.zenrotor.user.config.Constants;
import com.zenrotor.user.login.password.CaptchaImageResult;
import com.zenrotor.user.login.password.CaptchaResult;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class BindWeChatAlipayPresenter extends BasePresenter {

    /**
     * Holds every live request so onDestroy can cancel them together.
     */
    private CompositeSubscription mSubs = new CompositeSubscription();
    private final BindWeChatAlipayView mView;
    private final BindWeChatAlipayManager mData;
    /**
     * Used only to look up the generic error string.
     */
    private final Context mContext;
    /**
     * Each presenter builds its own manager; the view receives every callback and error tip.
     */
    public BindWeChatAlipayPresenter(Context context,BindWeChatAlipayView view) {
        mView = view;
        mData = new BindWeChatAlipayManager();
        mContext = context;
    }

    /**
     * 获取支付宝授权参数
     */
    public void getAlipayAuthorization() {
        // The reply reaches onAuthorizationParams only when it is non-null with code 200.
        mSubs.add(mData.getAlipayAuthorization()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(() -> {

                        })
                        .subscribe(new Subscriber<AuthorizationParamsResult>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Errors show the raw throwable text and then the friendlier
                                // message from Constants.
                                mView.showErrTip(e.toString());
                                mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                            }

                            @Override
                            public void onNext(AuthorizationParamsResult resultData) {
                                if(resultData == null){
                                    mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                                    return;
                                }
                                 if(resultData.getCode() != 200){
                                     mView.showErrTip(resultData.getMsg());
                                     return;
                                }
                                mView.onAuthorizationParams(resultData);
                            }
                        })
        );
    }


    /**
     * The view calls this on each normal onResume, on captcha taps and after failures; a failed
     * fetch only shows a tip and leaves the view's stored captcha unchanged.
     */
    public void getCaptchaImage() {
        mSubs.add(mData.getCaptchaImage()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> {

                })
                .subscribe(new Subscriber<CaptchaImageResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                    }

                    @Override
                    public void onNext(CaptchaImageResult resultData) {
                        if(resultData == null){
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                            return;
                        }
                        if(resultData.getCode() != 200){
                            mView.showErrTip(resultData.getMsg());
                            return;
                        }
                        mView.onCaptchaImage(resultData);
                    }
                })
        );
    }


    /**
     * Sends the phone, the graphic captcha uuid and the typed code; unlike the other methods, it
     * calls the view back on errors and on every reply.
     */
    public void setCaptcha(String phone, String uuid, String code) {
        mSubs.add(mData.getCaptcha(phone,uuid, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> {

                })
                .subscribe(new Subscriber<CaptchaResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onCaptchaData(null) after the tip lets the view stop loading and fetch a
                        // new captcha.
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                        mView.onCaptchaData(null);
                    }

                    @Override
                    public void onNext(CaptchaResult resultData) {
                        if(resultData == null){
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                            mView.onCaptchaData(null);
                            return;
                        }

                        if (resultData.getCode() == 200) {
                            // The server message is shown on success as well as on failure.
                            mView.showErrTip(resultData.getMsg());
                            mView.onCaptchaData(resultData);
                        } else {
                            mView.showErrTip(resultData.getMsg());
                            mView.onCaptchaData(null);
                        }
                    }
                })
        );
    }

    /**
     * Only a non-null code-200 reply reaches onVerifyPhone, which is where the view starts WeChat
     * authorization.
     */
    public void setVerifyPhone(String smsCode, String uuid) {
        mSubs.add(mData.geVerifyPhone(smsCode,uuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> {

                })
                .subscribe(new Subscriber<VerifyPhoneResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                    }

                    @Override
                    public void onNext(VerifyPhoneResult resultData) {
                        if (resultData == null) {
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                            return;
                        }

                        if (resultData.getCode() != 200) {
                            mView.showErrTip(resultData.getMsg());
                            return;
                        }
                        mView.onVerifyPhone(resultData);
                    }
                })
        );
    }

    //绑定微信
    public void setModifyWechat(String code) {
        // The code is the WeChat auth token; a good reply reaches onModifyWechat, which closes the
        // screen.
        mSubs.add(mData.setModifyWechat(code)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(() -> {

                        })
                        .subscribe(new Subscriber<ModifyWechatResult>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                            }

                            @Override
                            public void onNext(ModifyWechatResult resultData) {
                                if (resultData == null) {
                                    mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                                    return;
                                }

                                if (resultData.getCode() != 200) {
                                    mView.showErrTip(resultData.getMsg());
                                    return;
                                }
                                mView.onModifyWechat(resultData);
                            }
                        })
        );
    }

    //绑定支付宝
    public void setModifyAlipay(String code) {
        // Mirrors setModifyWechat, using the modifyAlipay endpoint and onModifyAlipay.
        mSubs.add(mData.setModifyAlipay(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> {

                })
                .subscribe(new Subscriber<ModifyAlipayResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                    }

                    @Override
                    public void onNext(ModifyAlipayResult resultData) {
                        if (resultData == null) {
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                            return;
                        }

                        if (resultData.getCode() != 200) {
                            mView.showErrTip(resultData.getMsg());
                            return;
                        }
                        mView.onModifyAlipay(resultData);
                    }
                })
        );
    }



    /**
     * Unsubscribing cancels every pending request so no callback runs after the screen is gone;
     * after the first call mSubs is null, so a second call does nothing.
     */
    @Override
    public void onDestroy() {
        if (mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }
}
