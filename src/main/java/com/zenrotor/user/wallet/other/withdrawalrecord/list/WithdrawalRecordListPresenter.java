/*
 * Drives paging for the withdrawal list: refreshList fetches page one and appendList fetches the
 * page after mCurPage. Both run on the IO scheduler and deliver results on the main thread. Each
 * response is checked for null, a non-200 code and empty rows before the view sees it, and the
 * view's refresh or load-more indicator is settled on every path. mCurPage only advances after an
 * append that leaves more rows on the server, so a failed append retries the same page. Every
 * subscription is kept in mSubs until onDestroy.
 */
package com.zenrotor.user.wallet.other.withdrawalrecord.list;

import android.content.Context;

import com.zenrotor.user.config.BasePresenter;
import com.zenrotor.user.wallet.withdrawalrecord.WithdrawalRecordListManager;
import com.zenrotor.user.wallet.withdrawalrecord.WithdrawalRecordListResult;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class WithdrawalRecordListPresenter extends BasePresenter {
    private WithdrawalRecordListView mView;
    private WithdrawalRecordListManager mData;
    /**
     * One-based number of the last page already merged into the list.
     */
    private int mCurPage = 1;
    private int mPageSize = 10;
    private Context mContext;
    private CompositeSubscription mSubs = new CompositeSubscription();

    public WithdrawalRecordListPresenter(Context context, WithdrawalRecordListView view) {
        this.mView = view;
        this.mData = new WithdrawalRecordListManager();
        mContext = context;
    }


    public void refreshList(String[] selectedtype) {
        // Reset before the request so that the next appendList asks for page 2 of whatever range
        // this refresh used.
        mCurPage = 1;
        Subscription subscription = mData.getWithdrawalRecordLis(selectedtype,mCurPage, mPageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .subscribe(new Subscriber<WithdrawalRecordListResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.finishRefreshing();//结束刷新
                        mView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(WithdrawalRecordListResult result) {
                        mView.hideLoading();
                        mView.finishRefreshing();
                        if (result == null) {
                            mView.showErrTip("无数据");
                            return;
                        }
                        if (result.getCode() != 200) {
                            mView.showErrTip(result.getMsg());
                            return;
                        }
                        // Empty rows skip onRefreshList, so the adapter keeps whatever it held
                        // before.
                        if (result.getRows() == null || result.getRows().size() == 0) {
                            mView.hasData(false);
                            mView.showErrTip("无数据");
                        } else {
                            mView.hasData(true);
                            //大于总条数结束上拉
                            if (mCurPage * mPageSize >= result.getTotal()) {
                                mView.finishLoadMore(true);
                            }
                            mView.onRefreshList(result);
                        }
                    }
                });
        mSubs.add(subscription);
    }

    public void appendList(String[] selectedtype) {

        // Asks for page mCurPage + 1 without advancing the counter yet, so an error or empty
        // response leaves it where it was.
        Subscription subscription = mData.getWithdrawalRecordLis(selectedtype,mCurPage + 1, mPageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<WithdrawalRecordListResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.finishLoadMore(false);
                        mView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(WithdrawalRecordListResult result) {
                        if (result == null) {
                            mView.finishLoadMore(false);
                            mView.showErrTip("无数据");
                            return;
                        }
                        if (result.getCode() != 200) {
                            mView.finishLoadMore(false);
                            mView.showErrTip(result.getMsg());
                            return;
                        }
                        if (result.getRows() == null || result.getRows().size() == 0) {
                            mView.finishLoadMore(true);
                            mView.showErrTip("无数据");
                        } else {
                            // With a total of 25 and a page size of 10, page 2 gives 20 < 25, so
                            // mCurPage becomes 2. Page 3 gives 30 >= 25, so the footer closes and
                            // mCurPage stays at 2.
                            if (mPageSize * (mCurPage + 1) >= result.getTotal()) {
                                mView.finishLoadMore(true);
                            } else {
                                mCurPage += 1;
                                mView.finishLoadMore(false);
                            }
                            mView.onAppendList(result);
                        }

                    }
                });

        mSubs.add(subscription);
    }

    @Override

    public void onDestroy() {
        // Unsubscribing cancels any request still in flight, so no callback reaches the view after
        // it is destroyed.
        if (mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }
}
