/*
 * Requests marketing information through a MarketingInformationManager and routes the outcome to a
 * view. The request runs on the io scheduler and callbacks arrive on the Android main thread. A
 * result whose code is 200 goes to onMarketingInformation, while null results, other codes and
 * errors go to showErrTip. Each request's Subscription is kept in one shared CompositeSubscription
 * so onDestroy can cancel every one still running.
 */
package com.zenrotor.user.share;

import android.content.Context;

import com.zenrotor.user.config.BasePresenter;
import com.zenrotor.user.marketingInformation.MarketingInformationManager;
import com.zenrotor.user.marketingInformation.MarketingInformationResult;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MarketingInformationPresenter extends BasePresenter {


    /**
     * Holds every request this presenter starts; it becomes null after onDestroy, so no request
     * method may be called after that.
     */
    private CompositeSubscription mSubs;

    private MarketingInformationManager mData;

    /**
     * Typed to the marketingInformation package's view, not the same-named interface in this
     * package.
     */
    private com.zenrotor.user.marketingInformation.MarketingInformationView mView;

    private Context mContext;

    public MarketingInformationPresenter(Context context,
            com.zenrotor.user.marketingInformation.MarketingInformationView view) {

        mSubs = new CompositeSubscription();

        this.mView = view;

        this.mData = new MarketingInformationManager();

        this.mContext = context;

    }

    /**
     * 获取营销信息
     */
    public void getMarketingInformation() {

        Subscription subb = mData.getMarketingInformation()

                .subscribeOn(Schedulers.io())//请求网络 在调度者的io线程

                .observeOn(AndroidSchedulers.mainThread())//回调 在主线程 观察者

                .doOnSubscribe(new Action0() {

                    @Override

                    public void call() {


                    }

                }).subscribe(new Subscriber<MarketingInformationResult>() {

                    @Override

                    public void onCompleted() {
                    }

                    @Override

                    public void onError(Throwable e) {

                        // getMessage may return null, so the view must accept a null tip.
                        mView.showErrTip(e.getMessage());

                    }

                    @Override

                    public void onNext(MarketingInformationResult data) {

                        if (null == data) {

                            mView.showErrTip(("获取信息失败"));

                            return;

                        } else {

                            // 200 is the success code carried in the parsed body; any other code
                            // shows the body's own message.
                            if (data.getCode() == 200) {

                                mView.onMarketingInformation(data);

                            } else {

                                mView.showErrTip(data.getMsg());

                            }

                        }

                    }

                });

        mSubs.add(subb);

    }

    @Override

    public void onDestroy() {

        if (null != mSubs && !mSubs.isUnsubscribed()) {

            mSubs.unsubscribe();

            mSubs = null;

        }

    }

}
