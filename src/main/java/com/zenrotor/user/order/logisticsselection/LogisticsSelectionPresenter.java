/*
 * Loads courier companies page by page for LogisticsSelectionView. refreshList restarts at page
 * one and replaces the list, while appendList fetches the page after mCurPage and adds to it. Both
 * run the request on the IO scheduler and deliver results on the main thread. Their subscriptions
 * are kept in mSubs so onDestroy can cancel them. Neither may be called after onDestroy, which
 * nulls mSubs.
 */
package com.zenrotor.user.order.logisticsselection;

import android.content.Context;

import com.zenrotor.user.R;
import com.zenrotor.user.config.BasePresenter;
import com.zenrotor.user.config.Constants;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class LogisticsSelectionPresenter extends BasePresenter {

    private final LogisticsSelectionView mView;
    private final LogisticsSelectionManager mData;
    private final int mPageSize = 10;
    /**
     * Last page number that has been shown. appendList only advances it after a page that still
     * leaves more rows on the server.
     */
    private int mCurPage = 1;
    private CompositeSubscription mSubs = new CompositeSubscription();
    private final Context mContext;

    public LogisticsSelectionPresenter(Context context, LogisticsSelectionView view) {
        this.mView = view;
        this.mData = new LogisticsSelectionManager();
        mContext = context;
    }


    public void refreshList() {
        mCurPage = 1;
        mSubs.add(mData.getLogisticsCompany(mCurPage, mPageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mView.showLoading();
                    }
                })
                .subscribe(new Subscriber<LogisticsCompanyResult>() {
                    @Override
                    public void onCompleted() {
                        mView.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.finishRefreshing();
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                    }

                    @Override
                    public void onNext(LogisticsCompanyResult data) {
                        mView.hideLoading();
                        mView.finishRefreshing();
                        // A null body or empty rows ends with a tip and skips onRefreshList, so
                        // the adapter keeps its current rows.
                        if (data == null) {
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                            return;
                        } else if (data.getRows() == null || data.getRows().size() == 0) {
                            mView.showErrTip("无数据");
                            return;
                        }
                        // The long cast keeps the product from overflowing int. E.g. with 8 rows
                        // in total, 1 * 10 >= 8 marks the list complete before the rows are shown.
                        if ((long) mCurPage * mPageSize >= data.getTotal()) {
                            mView.finishLoadMore(true);
                        }
                        mView.onRefreshList(data);
                    }
                })
        );
    }


    public void appendList() {
        mSubs.add(mData.getLogisticsCompany(mCurPage + 1, mPageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LogisticsCompanyResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.finishLoadMore(false);
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                    }

                    @Override
                    public void onNext(LogisticsCompanyResult data) {
                        if (data == null) {
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                            mView.finishLoadMore(false);
                            return;
                        } else if (data.getRows() == null || data.getRows().size() == 0) {
                            mView.showErrTip("无数据");
                            // An empty page is treated as the end, so the footer stops offering
                            // more.
                            mView.finishLoadMore(true);
                            return;
                        }
                        // E.g. with a total of 25 and mCurPage 1, page 2 gives 20 < 25, so
                        // mCurPage becomes 2. Page 3 then gives 30 >= 25, which ends loading and
                        // leaves mCurPage at 2.
                        if ((long) (mCurPage + 1) * mPageSize >= data.getTotal()) {
                            mView.finishLoadMore(true);
                        } else {
                            mCurPage++;
                            mView.finishLoadMore(false);
                        }
                        mView.onAppendList(data);
                    }
                })
        );
    }


    @Override
    public void onDestroy() {
        if (mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }


}
