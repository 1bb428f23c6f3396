/*
 * Loads the activity list for an ActivityListView. getActivityListData asks ActivityListManager
 * for the request Observable, runs it on an IO thread and delivers the result on the Android main
 * thread. It hands the result or an error message to the view. Subscriptions go into mSubs, so
 * onDestroy can cancel a request that is still running.
 */
package com.zenrotor.user.home.activitys;

import android.content.Context;

import com.zenrotor.user.config.BasePresenter;
import com.zenrotor.user.home.ActivityListResult;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ActivityListPresenter extends BasePresenter {

    private ActivityListView mView;
    private ActivityListManager mData;
    private Context mContext;
    private CompositeSubscription mSubs = new CompositeSubscription();

    public ActivityListPresenter(Context context, ActivityListView view) {
        this.mView = view;
        mData = new ActivityListManager();
        this.mContext = context;
    }



    /**
     * 获取活动列表
     */
    public void getActivityListData() {
        Subscription subscription = mData.getActivityList().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(new Action0() {
                @Override
                public void call() {
                }
            })
            .subscribe(new Subscriber<ActivityListResult>() {
                @Override
                public void onCompleted() {
                    // In RxJava 1, onCompleted and onError are mutually exclusive, so the loading
                    // indicator is hidden here only after a normal completion.
                    mView.hideLoading();
                }

                @Override
                public void onError(Throwable e) {
                    mView.showErrTip(e.getMessage());
                }

                @Override
                public void onNext(ActivityListResult activity) {

                    if (activity == null) {
                        mView.showErrTip("获取数据失败");
                        return;
                    }

                    // Only code 200 reaches onActivityList; other codes show the returned msg, and
                    // a null result shows a fixed failure text.
                    if (activity.getCode() == 200) {
                        mView.onActivityList(activity);
                    } else {
                        mView.showErrTip(activity.getMsg());
                    }
                }
            });

        mSubs.add(subscription);
    }




    @Override
    public void onDestroy() {
        // mSubs is set to null after unsubscribing, so this check makes a repeated onDestroy do
        // nothing.
        if (mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }




}
