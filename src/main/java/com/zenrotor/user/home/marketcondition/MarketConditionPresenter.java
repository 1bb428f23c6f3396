/*
 * Connects MarketConditionView to MarketConditionManager. The request runs on the IO scheduler and
 * its result is delivered on the Android main thread, where the view gets either the parsed result
 * or an error tip. The subscription is kept in one CompositeSubscription so onDestroy can cancel
 * it.
 */
package com.zenrotor.user.home.marketcondition;

import android.content.Context;

import com.zenrotor.user.config.BasePresenter;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MarketConditionPresenter extends BasePresenter {

    private MarketConditionView mView;
    private MarketConditionManager mData;
    private Context mContext;
    private CompositeSubscription mSubs = new CompositeSubscription();

    public MarketConditionPresenter(Context context, MarketConditionView view) {
        mView = view;
        mData = new MarketConditionManager();
        mContext = context;
    }

    public void getMarketConditionData() {
        mSubs.add(mData.getMarketCondition()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {

                    }
                })
                .subscribe(new Subscriber<MarketConditionResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(MarketConditionResult marketConditionResult) {
                        // A null result comes from the parser seeing an empty body, so it is
                        // reported with a fixed message and never reaches onMarketCondition.
                        if (null == marketConditionResult) {
                            mView.showErrTip("无数据");
                            return;
                        }
                        // Only code 200 counts as success; a result with code 500, for example,
                        // shows its own getMsg() text instead.
                        if (marketConditionResult.getCode() == 200) {
                            mView.onMarketCondition(marketConditionResult);
                        } else {
                            mView.showErrTip(marketConditionResult.getMsg());
                        }

                    }
                })
        );
    }

    @Override
    public void onDestroy() {
        // Unsubscribing cancels a request still running so no callback reaches a destroyed view,
        // and the guard makes a second call do nothing.
        if (mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }

}
