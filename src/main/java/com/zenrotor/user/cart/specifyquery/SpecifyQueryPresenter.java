/*
 * Fetches one cart entry's details for a SpecifyQueryView. getSpecifyQueryData runs
 * SpecifyQueryManager's request on the io scheduler and delivers the result on the Android main
 * thread. The subscription is kept in mSubs so onDestroy can cancel it.
 */
package com.zenrotor.user.cart.specifyquery;

import android.content.Context;

import com.zenrotor.user.config.BasePresenter;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SpecifyQueryPresenter extends BasePresenter {

    private SpecifyQueryView mView;
    private SpecifyQueryManager mData;
    private CompositeSubscription mSubs;
    private Context mContext;

    public SpecifyQueryPresenter(Context context, SpecifyQueryView view) {
        mSubs = new CompositeSubscription();
        mView = view;
        mData = new SpecifyQueryManager();
        mContext = context;
    }

    public void getSpecifyQueryData(Long id) {
        mSubs.add(mData.getSpecifyQuery(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .subscribe(new Subscriber<SpecifyQueryResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The throwable's message is shown as is and may be null.
                        mView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(SpecifyQueryResult result) {
                        // There are three outcomes: null gives a generic failure tip, code 200
                        // hands the result to the view, and any other code shows the result's own
                        // message from getMsg.
                        if (result == null) {
                            mView.showErrTip("获取数据失败");
                        } else {
                            if (result.getCode() == 200) {
                                mView.onSpecifyQuery(result);
                            } else {
                                mView.showErrTip(result.getMsg());
                            }
                        }
                    }
                }));
    }

    @Override
    public void onDestroy() {
        // mSubs is null afterwards, so getSpecifyQueryData must not be called once the presenter
        // is destroyed.
        if (mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }
}
