/*
 * Loads the first page of the category grid and routes the outcome to a HomeCateGridView. The
 * request runs on the IO scheduler, and results arrive on the main thread. Every subscription is
 * kept in one CompositeSubscription that onDestroy cancels.
 */
package com.zenrotor.user.home.classification;

import android.content.Context;

import com.zenrotor.user.config.BasePresenter;
import com.zenrotor.user.home.HomeCateGridResult;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class HomeCateGridPresenter extends BasePresenter {

    private HomeCateGridView mView;
    private int mCurPage = 1;
    /**
     * Requests always ask for 10 rows per page.
     */
    private int mPageSize = 10;
    private HomeCateGridManager mData;
    private CompositeSubscription mSubs = new CompositeSubscription();
    private Context mContext;

    public HomeCateGridPresenter(Context context, HomeCateGridView view) {
        this.mView = view;
        mData = new HomeCateGridManager();
        mContext = context;
    }


    public void getHomeCateGridData() {
        // Each load starts over at page 1, so repeated calls fetch the same first page.
        mCurPage = 1;
        Subscription subscription = mData.getHomeCateGrid(mCurPage, mPageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {

                    }
                })
                .subscribe(new Subscriber<HomeCateGridResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport and parse failures show the throwable's message, which may be
                        // null.
                        mView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(HomeCateGridResult homeCateGridResult) {
                        if (homeCateGridResult == null) {
                            mView.showErrTip("无数据");
                        } else if (homeCateGridResult.getCode() != 200) {
                            mView.showErrTip(homeCateGridResult.getMsg());
                        } else {
                            if(homeCateGridResult.getRows()!=null&&homeCateGridResult.getRows().size()!=0){
                                mView.onHomeCateGrid(homeCateGridResult);
                            }else{
                                mView.showErrTip("无数据");
                            }

                        }
                    }
                });
        // The subscription is kept so onDestroy can cancel a request still running.
        mSubs.add(subscription);
    }

    @Override
    public void onDestroy() {
        if (mSubs != null && !mSubs.isUnsubscribed()) {
            // Unsubscribing cancels any pending request so no callbacks reach a destroyed view.
            // After this, mSubs is null, so getHomeCateGridData is not meant to be called again.
            mSubs.unsubscribe();
            mSubs = null;
        }
    }
}
