/*
 * Fetches the three distribution datasets for FlowerposterView and routes each result to the
 * matching view callback. Each get*Data method takes an Observable from FlowerposterManager and
 * runs the request on the io scheduler. It delivers results on the Android main thread, where
 * views may be touched, and adds the subscription to mSubs. A null result shows the tv_hqsjsb
 * string, code 200 is forwarded, and any other code shows the server's message. onDestroy cancels
 * everything still in flight and nulls mSubs, so no get*Data call may follow it.
 */
package com.zenrotor.user.flowerposter;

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

public class FlowerposterPresenter extends BasePresenter {
    /**
     * Collects every live request so that onDestroy can cancel them together; it is null after
     * onDestroy.
     */
    private CompositeSubscription mSubs = new CompositeSubscription();
    private final FlowerposterView mView;
    private final FlowerposterManager mData;
    private final Context mContext;

    /**
     * Builds its own FlowerposterManager; the Context is used only to read the fallback error
     * string.
     */
    public FlowerposterPresenter(Context context,FlowerposterView flowerposterView) {
        this.mView = flowerposterView;
        mData = new FlowerposterManager();
        mContext = context;
    }

    public void getDistributioData() {
        Subscription subscribe = mData.getDistribution()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(mView::showLoading)
                .subscribe(new Subscriber<DistributionResult>() {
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
                    public void onNext(DistributionResult distributionResult) {
                        mView.hideLoading();
                        if (distributionResult==null){
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                            return;
                        }
                        // For example, code 200 reaches onDistribution, while code 500 shows
                        // getMsg() as a tip and leaves the view unchanged.
                        if (distributionResult.getCode() == 200) {
                            mView.onDistribution(distributionResult);
                        } else {
                            mView.showErrTip(distributionResult.getMsg());
                        }
                    }
                });
        mSubs.add(subscribe);
    }

    public void getDistributioConfigurationData() {
        Subscription subscribe = mData.getDistributioConfiguration()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {

                    }
                })
                .subscribe(new Subscriber<DistributioConfigurationResult>() {
                    @Override
                    public void onCompleted() {
                        mView.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                    }

                    @Override
                    public void onNext(DistributioConfigurationResult distributioConfigurationResult) {
                        if (distributioConfigurationResult==null){
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                            return;
                        }
                        if (distributioConfigurationResult.getCode() == 200) {
                            mView.onDistributioConfiguration(distributioConfigurationResult);
                        } else {
                            mView.showErrTip(distributioConfigurationResult.getMsg());
                        }
                    }
                });
        mSubs.add(subscribe);
    }

    public void getDirectPushData() {
        Subscription subscribe = mData.getDirectPush()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {

                    }
                })
                .subscribe(new Subscriber<DirectPushResult>() {
                    @Override
                    public void onCompleted() {
                        mView.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                    }

                    @Override
                    public void onNext(DirectPushResult directPushResult) {
                        if (directPushResult==null){
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                            return;
                        }
                        if (directPushResult.getCode() == 200) {
                            mView.onDirectPush(directPushResult);
                        } else {
                            mView.showErrTip(directPushResult.getMsg());
                        }
                    }
                });
        mSubs.add(subscribe);
    }

    @Override
    public void onDestroy() {
        // The null and isUnsubscribed checks make a second call a no-op. Unsubscribing also stops
        // delivery of any response that arrives later.
        if (mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }
}
