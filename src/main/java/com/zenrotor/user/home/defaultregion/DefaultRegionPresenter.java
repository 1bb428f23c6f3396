/*
 * Fetches the default region for a DefaultRegionView. The request from DefaultRegionManager runs
 * on the io scheduler and its result arrives on the main thread. The view is told to show loading,
 * then gets either the region or an error tip. Each request's subscription is kept in a
 * CompositeSubscription so onDestroy can cancel any still running.
 */
package com.zenrotor.user.home.defaultregion;

import android.content.Context;

import com.zenrotor.user.config.BasePresenter;
import com.zenrotor.user.home.DefaultRegionResult;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class DefaultRegionPresenter extends BasePresenter {

    /**
     * Collects every request's subscription and is set to null once onDestroy unsubscribes it.
     */
    private CompositeSubscription mSubs = new CompositeSubscription();
    private DefaultRegionManager mData;
    private Context mContext;
    private DefaultRegionView mView;

    public DefaultRegionPresenter(Context context, DefaultRegionView view) {
        mView = view;
        mData = new DefaultRegionManager();
        mContext = context;
    }

    public void getDefaultRegion() {
        mSubs.add(mData.getDefaultRegion()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(new Action0() {
                // Runs on the thread that calls getDefaultRegion, at subscription time, before the
                // request starts on the io scheduler.
                @Override public void call() {
                    mView.showLoading();
                }
            })
            .subscribe(new Subscriber<DefaultRegionResult>() {
                @Override public void onCompleted() {
                    mView.hideLoading();
                }

                @Override public void onError(Throwable e) {
                    mView.hideLoading();
                    mView.showErrTip(e.getMessage());
                }

                @Override
                public void onNext(DefaultRegionResult defaultRegionResult) {
                    // On success hideLoading runs again from onCompleted, so the view sees it
                    // twice.
                    mView.hideLoading();
                    if (defaultRegionResult == null) {
                        mView.showErrTip("获取数据失败");
                        return;
                    }

                    // Only code 200 counts as success; any other code shows the server's message.
                    if (defaultRegionResult.getCode() == 200) {
                        mView.onDefaultRegion(defaultRegionResult);
                    } else {
                        mView.showErrTip(defaultRegionResult.getMsg());
                    }
                }
            }));
    }

    @Override public void onDestroy() {
        if (mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }
}
