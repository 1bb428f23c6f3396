/*
 * Drives the collected-shops screen. It fetches pages through StoreCollectionManager on the io
 * scheduler, delivers results on the main thread, and turns each outcome into StoreCollectionView
 * calls. mCurPage holds the last page shown: refreshList resets it to 1, and appendList asks for
 * the next page, advancing it only when more data remains. Every subscription goes into mSubs,
 * which onDestroy unsubscribes so no callback reaches the view afterwards.
 */
package com.zenrotor.user.collect.shop;

import android.content.Context;

import com.zenrotor.user.R;
import com.zenrotor.user.config.BasePresenter;
import com.zenrotor.user.config.Constants;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class StoreCollectionPresenter extends BasePresenter {
    private final StoreCollectionManager mData = new StoreCollectionManager();
    private final StoreCollectionView mView;
    private final Context mContext;
    /**
     * Once onDestroy unsubscribes this CompositeSubscription, RxJava unsubscribes anything added
     * later at once, so requests made after destroy never deliver.
     */
    private final CompositeSubscription mSubs = new CompositeSubscription();
    private final int mPageSize = 10;
    private int mCurPage = 1;

    public StoreCollectionPresenter(Context context, StoreCollectionView view) {
        this.mContext = context;
        this.mView = view;
    }

    public void refreshList(String searchValue) {
        mCurPage = 1;
        mSubs.add(mData.getStoreCollectionList(mCurPage, mPageSize, searchValue)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<StoreCollectionResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.finishRefreshing();
                        mView.hasData(false);
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                    }

                    @Override
                    public void onNext(StoreCollectionResult result) {
                        mView.finishRefreshing();
                        if (result == null) {
                            mView.hasData(false);
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                        } else if (result.code != 200) {
                            mView.hasData(false);
                            mView.showErrTip(result.msg);
                        } else if (result.rows == null || result.rows.isEmpty()) {
                            mView.hasData(false);
                            mView.onRefreshList(result);
                        } else {
                            mView.hasData(true);
                            // The end is reached when the pages loaded cover total. With size 10,
                            // total 10 gives 10 >= 10 and stops load-more, while total 11 leaves
                            // it open.
                            if (mPageSize * mCurPage >= result.total) {
                                mView.finishLoadMore(true);
                            }
                            mView.onRefreshList(result);
                        }
                    }
                }));
    }

    public void appendList(String searchValue) {
        // Requests mCurPage + 1 without advancing mCurPage first, so a failed request retries the
        // same page next time.
        mSubs.add(mData.getStoreCollectionList(mCurPage + 1, mPageSize, searchValue)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<StoreCollectionResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.finishLoadMore(false);
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                    }

                    @Override
                    public void onNext(StoreCollectionResult result) {
                        // Failures keep load-more enabled through finishLoadMore(false). A null
                        // result gets the string-resource message; otherwise the server's msg is
                        // shown.
                        if (result == null || result.code != 200) {
                            mView.finishLoadMore(false);
                            mView.showErrTip(result == null ? mContext.getString(R.string.tv_hqsjsb) : result.msg);
                        } else if (result.rows == null || result.rows.isEmpty()) {
                            mView.finishLoadMore(true);
                        } else {
                            // Checks against the page just fetched. After page 2 of size 10, total
                            // 20 gives 20 >= 20 and ends paging, while total 25 advances mCurPage
                            // to 2.
                            if (mPageSize * (mCurPage + 1) >= result.total) {
                                mView.finishLoadMore(true);
                            } else {
                                mCurPage++;
                                mView.finishLoadMore(false);
                            }
                            mView.onAppendList(result);
                        }
                    }
                }));
    }

    /**
     * 收藏与取消收藏（bizType 5 = 店铺）
     */
    public void setStoreCollectionStatus(Long bizId, int bizType) {
        mSubs.add(mData.setStoreCollectionStatus(bizId, bizType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CancelOrderResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                    }

                    @Override
                    public void onNext(CancelOrderResult result) {
                        // Only a null result is reported as an error here. Any non-null result,
                        // whatever its code, goes to onStoreCollectionStatus for the view to
                        // judge.
                        if (result == null) {
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                            return;
                        }
                        mView.onStoreCollectionStatus(result);
                    }
                }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mSubs.unsubscribe();
    }
}
