/*
 * Connects MarketDetailsView and MarketDetailsManager. Each get*Data method subscribes to a
 * manager Observable, runs the network work on the io scheduler, delivers results on the Android
 * main thread and routes the outcome to the view. Every subscription is added to one
 * CompositeSubscription, which onDestroy unsubscribes so that pending calls stop delivering. A
 * thrown error becomes a friendly message, a null result becomes the tv_hqsjsb string tip, and a
 * code other than 200 shows the server's msg; only code 200 reaches the view's result callback.
 */
package com.zenrotor.user.market.details.marketdetahua;

import android.content.Context;

import com.zenrotor.user.R;
import com.zenrotor.user.config.BasePresenter;
import com.zenrotor.user.config.Constants;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MarketDetailsPresenter extends BasePresenter{
    /**
     * Holds every live request. onDestroy sets it to null, so get*Data must not be called after
     * that.
     */
    private CompositeSubscription mSubs = new CompositeSubscription();
    private final MarketDetailsView mView;
    private final MarketDetailsManager mData;
    private final Context mContext;
    public MarketDetailsPresenter(Context context, MarketDetailsView view) {
        this.mView = view;
        this.mData = new MarketDetailsManager();
        this.mContext = context;
    }

    /**
     * Only this load shows a loading indicator on subscribe. hideLoading runs in onNext,
     * onCompleted and onError, so the indicator is cleared whichever way the request ends.
     */
    public void getMarketDetailsData(int type, String categoryId, String[] hunIds) {
        Subscription subs = mData.getMarketDetails(type,categoryId,hunIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mView.showLoading();
                    }
                })
                .subscribe(new Subscriber<MarketDetailsResult>() {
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
                    public void onNext(MarketDetailsResult result) {
                        mView.hideLoading();
                        // The parsers return null for an empty body, and that case is reported
                        // with the tv_hqsjsb string tip.
                        if (result == null) {
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                            return;
                        }
                        if (result.getCode() == 200) {
                            mView.onMarketDetails(result);
                        } else{
                            mView.showErrTip(result.getMsg());
                        }
                    }
                });
        // Registering here lets onDestroy cancel this request.
        mSubs.add(subs);
    }
    /**
     * Unlike the summary load, the trend loads leave doOnSubscribe empty and only call
     * hideLoading, so they never show the indicator themselves.
     */
    public void getHuaTrendData(String startTime, String endTime, Long huaId) {
        Subscription subs = mData.getHuaTrend(startTime,endTime,huaId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .subscribe(new Subscriber<HuaTrendResult>() {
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
                    public void onNext(HuaTrendResult result) {
                        mView.hideLoading();
                        if (result == null) {
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                            return;
                        }
                        if (result.getCode() == 200) {
                            mView.onHuaTrend(result);
                        } else{
                            mView.showErrTip(result.getMsg());
                        }
                    }
                });
        mSubs.add(subs);
    }
    /**
     * Its third argument is forwarded to getHuaebCategoryTrend, where it is sent as the categoryId
     * query parameter.
     */
    public void getHuaebCategoryTrendData(String startTime, String endTime, Long huaId) {
        Subscription subs = mData.getHuaebCategoryTrend(startTime,endTime,huaId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .subscribe(new Subscriber<HuaebCategoryTrendResult>() {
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
                    public void onNext(HuaebCategoryTrendResult result) {
                        mView.hideLoading();
                        if (result == null) {
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                            return;
                        }
                        if (result.getCode() == 200) {
                            mView.onHuaebCategoryTrend(result);
                        } else{
                            mView.showErrTip(result.getMsg());
                        }
                    }
                });
        mSubs.add(subs);
    }

    /**
     * Unsubscribing the composite cancels every request added so far. The isUnsubscribed check
     * plus setting the field to null make a second call do nothing.
     */
    @Override
    public void onDestroy() {
        if (mSubs != null &&  !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }



    }
}
