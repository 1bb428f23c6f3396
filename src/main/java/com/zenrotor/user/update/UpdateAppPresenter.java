/*
 * Runs the version check for an UpdateAppView. The request is subscribed on the io scheduler,
 * observed on the main thread, and kept in a CompositeSubscription that onDestroy cancels. Only a
 * code-200 result reaches OnCheckAppVersion; failures, null results and other codes are reported
 * to the user instead.
 */
package com.zenrotor.user.update;

import android.content.Context;

import com.zenrotor.user.config.BasePresenter;
import com.zenrotor.user.util.ToastUtils;
import com.zenrotor.user.splash.CheckAppVersionResult;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class UpdateAppPresenter extends BasePresenter {

    private UpdateAppManager mData;
    private UpdateAppView mView;

    private Context mContext;
    private CompositeSubscription mSubs = new CompositeSubscription();

    public UpdateAppPresenter(Context context,UpdateAppView view) {
        mView = view;
        mData = new UpdateAppManager();
        mContext = context;
    }

    /**
     * 检测版本更新
     * @param version 当前版本
     * */
    public void getCheckAppVersionData(int version) {

        mSubs.add(mData.CheckAppVersion(version)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> {

                })
                .subscribe(new Subscriber<CheckAppVersionResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors show the exception's toString, which includes its class name,
                        // unlike the message-only text used in QuantityPresenter.
                        mView.showErrTip(e.toString());
                    }

                    @Override
                    public void onNext(CheckAppVersionResult result) {

                        // Returning here ensures getCode is never called on null; the fixed text
                        // goes through the view's error tip.
                        if (result == null) {
                            mView.showErrTip("获取数据失败");
                            return;
                        }

                        if (result.getCode() == 200) {
                            mView.OnCheckAppVersion(result);
                        } else {
                            // Non-200 codes bypass the view entirely and show the server message
                            // as a toast, using the context passed to the constructor.
                            ToastUtils.showToast(mContext, result.getMsg());
                        }

                    }
                })
        );
    }

    @Override
    public void onDestroy() {
        if (mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }
}
