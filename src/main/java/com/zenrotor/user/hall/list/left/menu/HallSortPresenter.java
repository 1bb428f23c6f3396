/*
 * Runs the category request on an IO thread and delivers the outcome to HallSortView on the main
 * thread. A code of 200 passes the result to onHallSort, while any other code or a null result
 * shows an error tip. Subscriptions are collected in mSubs so onDestroy can cancel pending work.
 */
package com.zenrotor.user.hall.list.left.menu;

import android.content.Context;

import com.zenrotor.user.config.BasePresenter;
import com.zenrotor.user.hall.list.HallSortResult;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class HallSortPresenter extends BasePresenter {
    private HallSortView mView;
    private HallSortManager mData;
    private Context mContext;
    private CompositeSubscription mSubs = new CompositeSubscription();

    public HallSortPresenter(Context context, HallSortView view) {
        mView = view;
        mData = new HallSortManager();
        mContext = context;
    }

    /**
     * 获取分类列表
     */
    public void getHallSort() {
        mSubs.add(mData.getHallSort()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .subscribe(new Subscriber<HallSortResult>() {
                    @Override
                    public void onCompleted() {
                        mView.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(HallSortResult res) {
                        if (res == null) {
                            mView.showErrTip("获取数据失败");
                            return;
                        }
                        // 200 is treated as success. Any other code shows the msg sent by the
                        // server.
                        if (res.getCode() == 200) {
                            mView.onHallSort(res);
                        } else
                            mView.showErrTip(res.getMsg());
                    }
                })
        );
    }


    @Override
    public void onDestroy() {
        // mSubs is set to null afterwards, so getHallSort must not be called after onDestroy. The
        // null check lets a repeated onDestroy pass without effect.
        if (mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }
}
