/*
 * Runs the marketing-information request off the main thread and routes its outcome to a
 * MarketingInformationView. The constructor creates the manager and an empty subscription group.
 * getMarketingInformation subscribes on the IO scheduler, delivers on the Android main thread, and
 * adds the subscription to that group, so onDestroy can cancel every pending request at once. A
 * response with code 200 goes to the view's success callback, and every other outcome becomes an
 * error tip.
 */
package com.zenrotor.user.marketingInformation;

import android.content.Context;

import com.zenrotor.user.R;
import com.zenrotor.user.config.BasePresenter;
import com.zenrotor.user.config.Constants;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 营销信息管理
 */

public class MarketingInformationPresenter extends BasePresenter {

    private CompositeSubscription mSubs ;
    private final MarketingInformationManager mData;
    private final MarketingInformationView mView;
    private final Context mContext;

    public MarketingInformationPresenter(Context context, MarketingInformationView view) {
        this.mSubs = new CompositeSubscription();
        mView = view;
        mData = new MarketingInformationManager();
        mContext = context;
    }

    @Override
    public void onDestroy() {
        // Repeated onDestroy calls return here. Because mSubs is null afterwards,
        // getMarketingInformation must only be called before onDestroy.
        if (mSubs == null || mSubs.isUnsubscribed()) return;
        mSubs.unsubscribe();
        mSubs = null;
    }

    public void getMarketingInformation() {
        mSubs.add(mData.getMarketingInformation()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {

                    }
                })
                .subscribe(new Subscriber<MarketingInformationResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and parse failures are turned into readable text by Constants
                        // before they are shown.
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                    }

                    @Override
                    public void onNext(MarketingInformationResult result) {
                        // A null result shows the generic load-failure string and never reaches
                        // onMarketingInformation.
                        if (result == null) {
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                            return;
                        }
                        // Only code 200 counts as success. Any other code shows the server's msg
                        // as the tip.
                        if (result.getCode() == 200) {
                            mView.onMarketingInformation(result);
                        } else {
                            mView.showErrTip(result.getMsg());
                        }

                    }
                }));

    }
}
