/*
 * Fetches a keyword-filtered list of product collections page by page through
 * ProductCollectionListManager, running each request on the IO scheduler and delivering results to
 * ProductCollectionListView on the Android main thread. refreshList reloads page 1 and resets the
 * page counter. appendList asks for the page after mCurPage and moves the counter forward only
 * once a non-final page has arrived. Both paths decide whether load-more has reached its end by
 * comparing pages fetched times page size with the server total. Every request subscription is
 * kept in mSubs so onDestroy can cancel all pending work together.
 */
package com.zenrotor.user.collect;

import android.content.Context;

import com.zenrotor.user.config.BasePresenter;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ProductCollectionListPresenter extends BasePresenter {
    private ProductCollectionListView mView;
    private Context mContext;
    private ProductCollectionListManager mData;

    private CompositeSubscription mSubs;
    /**
     * One-based number of the last page shown; appendList derives its next request from it.
     */
    private int mCurPage = 1;
    private int mPageSize = 10;

    public ProductCollectionListPresenter(Context context, ProductCollectionListView view) {
        mSubs = new CompositeSubscription();
        mView = view;
        mData = new ProductCollectionListManager();
        mContext = context;
    }

    public void refreshList(String keyWord) {
        // Reset before the request so a following appendList asks for page 2.
        mCurPage = 1;
        mSubs.add(mData.getProductCollectionList(1, mPageSize, keyWord)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {

                    }
                })
                .subscribe(new Subscriber<ProductCollectionListResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Both indicators are ended on failure so neither keeps spinning after the
                        // request fails.
                        mView.hideLoading();
                        mView.finishRefreshing();
                        mView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(ProductCollectionListResult productCollectionListResult) {
                        mView.finishRefreshing();
                        // A null result and a result with no rows both show the same no-data tip
                        // instead of replacing the list.
                        if (productCollectionListResult == null) {
                            mView.showErrTip("无数据");
                        } else {
                            if ((productCollectionListResult.getRows() == null) || (productCollectionListResult.getRows().size() == 0)) {
                                mView.showErrTip("无数据");
                            } else {
                                // Here mCurPage is 1, so with page size 10 a total of 8 gives 10
                                // >= 8 and load-more is closed as finished; a total of 25 leaves
                                // it untouched.
                                if (((mCurPage) * mPageSize) >= productCollectionListResult.getTotal()) {
                                    mView.finishLoadMore(true);
                                }
                                mView.onRefreshList(productCollectionListResult);
                            }
                        }
                    }
                }));
    }

    public void appendList(String keyWord) {
        // mCurPage is not advanced here, so a failed or empty response leaves the counter on the
        // last page that loaded.
        mSubs.add(mData.getProductCollectionList(mCurPage + 1, mPageSize, keyWord)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ProductCollectionListResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.finishLoadMore(false);
                        mView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(ProductCollectionListResult productCollectionListResult) {
                        if (productCollectionListResult == null) {
                            mView.finishLoadMore(false);
                            mView.showErrTip("无数据");
                        } else {
                            if ((productCollectionListResult.getRows() == null) || (productCollectionListResult.getRows().size() == 0)) {
                                mView.finishLoadMore(true);
                                mView.showErrTip("无数据");

                            } else {
                                // Checked against the page just received: at mCurPage 2 and size
                                // 10, a total of 30 gives 30 >= 30, ending load-more without
                                // advancing; a total of 45 moves mCurPage to 3 and keeps load-more
                                // open.
                                if ((mPageSize * (mCurPage + 1)) >= productCollectionListResult.getTotal()) {
                                    mView.finishLoadMore(true);
                                } else {
                                    mCurPage++;
                                    mView.finishLoadMore(false);
                                }
                                mView.onAppendList(productCollectionListResult);
                            }
                        }
                    }
                })
        );
    }

    @Override
    public void onDestroy() {
        // The null and unsubscribed checks make a second onDestroy call do nothing.
        if ((mSubs != null) && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }
}
