/*
 * Wraps each request of the phone-login and account-binding flow in an RxJava chain and reports
 * the outcome to a WeChatAlipayBindingView. Each public method takes an Observable from
 * WeChatAlipayBindingManager, runs it on the io scheduler, delivers on the Android main thread and
 * adds the subscription to mSubs, so onDestroy can cancel every request in flight. onNext shows a
 * generic message for a null reply, passes code-200 replies to the matching view callback, and
 * shows the server message otherwise. Errors are turned into text by
 * Constants.getFriendlyErrorMessage and shown through showErrTip.
 */
package com.zenrotor.user.login.bind;

import android.content.Context;

import com.zenrotor.user.R;
import com.zenrotor.user.accountandsecurity.bind.AuthorizationParamsResult;
import com.zenrotor.user.accountandsecurity.bind.ModifyAlipayResult;
import com.zenrotor.user.accountandsecurity.bind.ModifyWechatResult;
import com.zenrotor.user.config.BasePresenter;
import com.zenrotor.user.config.Constants;
import com.zenrotor.user.login.password.CaptchaImageResult;
import com.zenrotor.user.login.password.CaptchaResult;
import com.zenrotor.user.login.password.LogInResult;
import com.zenrotor.user.mine.MineResult;
import com.zenrotor.user.util.ToastUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class WeChatAlipayBindingPresenter extends BasePresenter {
    /**
     * Source of every Observable here; one instance is made per presenter in the constructor.
     */
    private WeChatAlipayBindingManager mData;
    private WeChatAlipayBindingView mView;
    /**
     * Holds every in-flight request; onDestroy unsubscribes it and sets it to null, so the request
     * methods must not be called after onDestroy.
     */
    private CompositeSubscription mSubs = new CompositeSubscription();
    /**
     * Used for the generic error string and for toasts; it is the context passed in, the activity
     * in this flow.
     */
    private Context mContext;
    private final String mStartMode = "";

    public WeChatAlipayBindingPresenter(Context context, WeChatAlipayBindingView weChatAlipayBindingView) {
        mView = weChatAlipayBindingView;
        mData = new WeChatAlipayBindingManager();
        mContext = context;
    }

    @Override
    public void onDestroy() {
        // After the first call the field is null, so calling onDestroy again does nothing.
        if (mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }

    //获取支付宝授权参数
    public void getAlipayAuthorization() {
        // A non-200 reply is shown as a toast rather than through showErrTip, and no callback
        // fires, so the binding flow stops there.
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
                        // No view callback runs on error, so the activity stays open and waits.
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                    }

                    @Override
                    public void onNext(AuthorizationParamsResult authorizationParamsResult) {
                        if (authorizationParamsResult == null) {
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                        } else {
                            if (authorizationParamsResult.getCode() == 200) {
                                mView.onAuthorizationParams(authorizationParamsResult);
                            } else {
                                ToastUtils.showToast(mContext, authorizationParamsResult.getMsg());
                            }
                        }
                    }
                }));
    }

    //获取图形验证码
    public void getCaptchaImage() {
        // On success the view stores the captcha data and shows the decoded image.
        mSubs.add(mData.getCaptchaImage()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> {
                }).subscribe(new Subscriber<CaptchaImageResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                    }

                    @Override
                    public void onNext(CaptchaImageResult captchaImageResult) {
                        if (captchaImageResult == null) {
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                        } else {
                            if (captchaImageResult.getCode() == 200) {
                                mView.onCaptchaImage(captchaImageResult);
                            } else {
                                ToastUtils.showToast(mContext, captchaImageResult.getMsg());
                            }
                        }
                    }
                }));
    }

    //获取短信
    public void setCaptcha(String account, String uuid, String code) {
        // Takes the phone, the graphic-captcha uuid and the typed captcha; the server message is
        // shown on both success and failure, but only success reaches onCaptchaData.
        mSubs.add(mData.getCaptcha(account, uuid, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .subscribe(new Subscriber<CaptchaResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                    }

                    @Override
                    public void onNext(CaptchaResult captchaResult) {
                        if (captchaResult == null) {
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                        } else {
                            if (captchaResult.getCode() == 200) {
                                mView.showErrTip(captchaResult.getMsg());
                                mView.onCaptchaData(captchaResult);
                            } else {
                                mView.showErrTip(captchaResult.getMsg());
                            }
                        }
                    }


                }));
    }

    //电话登入
    public void setLogin(String account, String uuid, String code) {
        // Of all the requests here, only this one tells the view about a transport error, by
        // calling onLoginData with null after the tip; a non-200 reply only shows its message.
        mSubs.add(mData.getLogin(account, uuid, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .subscribe(new Subscriber<LogInResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                        // The activity returns early on null, so this call only signals failure.
                        mView.onLoginData(null);
                    }

                    @Override
                    public void onNext(LogInResult logInResult) {
                        if (logInResult == null) {
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                        } else {
                            if (logInResult.getCode() == 200) {
                                mView.onLoginData(logInResult);
                            } else {
                                mView.showErrTip(logInResult.getMsg());
                            }
                        }
                    }
                }));
    }

    //微信绑定
    public void setModifyWechat(String code) {
        // Same pattern as the other requests; only a code-200 reply reaches onModifyWechat.
        mSubs.add(mData.setModifyWechat(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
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
                    public void onNext(ModifyWechatResult modifyWechatResult) {
                        if (modifyWechatResult == null) {
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                        } else {
                            if (modifyWechatResult.getCode() == 200) {
                                mView.onModifyWechat(modifyWechatResult);
                            } else {
                                mView.showErrTip(modifyWechatResult.getMsg());
                            }
                        }
                    }
                }));
    }

    //支付宝绑定
    public void setModifyAlipay(String code) {
        // The code argument is captured by the subscriber and handed back with the result.
        mSubs.add(mData.setModifyAlipay(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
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
                    public void onNext(ModifyAlipayResult modifyAlipayResult) {
                        if (modifyAlipayResult == null) {
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                        } else {
                            if (modifyAlipayResult.getCode() == 200) {
                                // The view gets the same auth code that was sent, together with
                                // the reply.
                                mView.onModifyAlipay(code, modifyAlipayResult);
                            } else {
                                mView.showErrTip(modifyAlipayResult.getMsg());
                            }
                        }
                    }
                }));
    }

    /**
     * 获取登入信息
     */
    public void getMineDetails() {
        // Fetches the profile through getVipDetails; MineResult exposes code, msg and data as
        // fields rather than getters.
        mSubs.add(mData.getVipDetails()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> {

                }).subscribe(new Subscriber<MineResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                    }

                    @Override
                    public void onNext(MineResult mineResult) {
                        if (mineResult == null) {
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                        } else {
                            // A non-200 reply is shown as a toast and nothing is saved.
                            if (mineResult.code == 200) {
                                mView.onMineResult(mineResult);
                            } else {
                                ToastUtils.showToast(mContext, mineResult.msg);
                            }
                        }
                    }
                }));
    }
}
