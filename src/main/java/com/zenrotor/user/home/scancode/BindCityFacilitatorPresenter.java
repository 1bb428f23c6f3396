/*
 * Connects BindCityFacilitatorView to BindCityFacilitatorManager for one scanned code. The bind
 * request runs on the IO scheduler and its result reaches the view on the Android main thread, as
 * either a success callback or an error tip. The subscription is kept in a CompositeSubscription
 * that onDestroy cancels.
 */
package com.zenrotor.user.home.scancode;

import android.content.Context;

import com.zenrotor.user.config.BasePresenter;
import com.zenrotor.user.home.BindCityFacilitatorResult;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class BindCityFacilitatorPresenter extends BasePresenter {

    private BindCityFacilitatorView mView;
    private BindCityFacilitatorManager mData;
    private Context mContext;
    private CompositeSubscription mSubs = new CompositeSubscription();

    public BindCityFacilitatorPresenter(Context context, BindCityFacilitatorView view) {
        mView = view;
        mData = new BindCityFacilitatorManager();
        mContext = context;
    }

    public void getBindCityFacilitator(String code) {
        // Each call starts its own request, so calling twice sends two bind requests, and each one
        // reports to the view separately.
        mSubs.add(mData.getBindCityFacilitator(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {

                    }
                })
                .subscribe(new Subscriber<BindCityFacilitatorResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(BindCityFacilitatorResult xbannerResult) {
                        // A null result means the parser got an empty body; it is shown as a fixed
                        // failure message and onBindCityFacilitator is skipped.
                        if (xbannerResult == null) {
                            mView.showErrTip("获取数据失败");
                            return;
                        }
                        // Only code 200 is passed on as a success; any other code shows the
                        // server's msg text as the tip.
                        if (xbannerResult.getCode() == 200) {
                            mView.onBindCityFacilitator(xbannerResult);
                        } else {
                            mView.showErrTip(xbannerResult.getMsg());
                        }

                    }
                })
        );
    }

    @Override
    public void onDestroy() {
        // Cancels a bind request still in flight so the view gets no callback after destruction; a
        // repeat call is ignored by the guard.
        if (mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }
}
