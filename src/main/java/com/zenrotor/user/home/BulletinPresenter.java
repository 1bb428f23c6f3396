/*
 * Loads the bulletin list for a BulletinView. getBulletinData gets the request Observable from
 * BulletinManager, runs it on an IO thread and delivers the result on the Android main thread. It
 * then routes success or failure to the view. Every subscription is kept in mSubs, so onDestroy
 * can cancel any request still running.
 */
package com.zenrotor.user.home;

import android.content.Context;

import com.zenrotor.user.config.BasePresenter;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class BulletinPresenter extends BasePresenter {

    private BulletinView mView;
    private BulletinManager mData;
    private Context mContext;
    private CompositeSubscription mSubs = new CompositeSubscription();

    public BulletinPresenter(Context context,BulletinView view){
        this.mView = view;
        mData = new BulletinManager();
        this.mContext = context;
    }

    public void getBulletinData(){
        Subscription subscription = mData.getBulletin()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(new Action0() {
                @Override
                public void call() {
                }
            })
            .subscribe(new Subscriber<BulletinResult>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // Network and parse errors arrive here instead of onNext, so the view sees
                    // only the exception message.
                    mView.showErrTip(e.getMessage());
                }

                @Override
                public void onNext(BulletinResult bulletinResult) {
                    if (bulletinResult == null) {
                        mView.showErrTip("获取数据失败");
                        return;
                    }

                    // Only a response code of 200 counts as success; any other code shows the msg
                    // returned in the result through showErrTip.
                    if (bulletinResult.getCode() == 200) {
                        mView.onBulletin(bulletinResult);
                    } else {
                        mView.showErrTip(bulletinResult.getMsg());
                    }
                }
            });

        mSubs.add(subscription);
    }

    @Override
    public void onDestroy() {
        // onDestroy sets mSubs to null after unsubscribing, so this check makes a second onDestroy
        // call do nothing.
        if (mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }
}
