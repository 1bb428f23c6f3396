/*
 * Loads a shop's goods list one page at a time for a ShopDetailsGoodsListView, taking its data
 * from ShopDetailsGoodsListManager. refreshList always asks for page one and resets the page
 * counter. appendList asks for the page after mCurPage and advances the counter only when more
 * pages remain, so appends build on the most recent refresh. Each request runs on the io
 * scheduler, reports on the Android main thread, and is held in one CompositeSubscription that
 * onDestroy cancels.
 */
package com.zenrotor.user.shopping.productdetails.allgoods;

import android.content.Context;

import com.zenrotor.user.config.BasePresenter;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ShopDetailsGoodsListPresenter extends BasePresenter {
    private ShopDetailsGoodsListManager mData;
    private ShopDetailsGoodsListView mView;
    /**
     * Holds every request subscription so onDestroy can cancel them together; it is set to null
     * there, so no request may be started after the presenter is destroyed.
     */
    private CompositeSubscription mSubs = new CompositeSubscription();
    /**
     * Last page shown, counting from 1; refreshList sets it back to 1 and appendList fetches
     * mCurPage + 1.
     */
    private int mCurPage = 1;
    /**
     * Rows per page, sent with each request and used in the end-of-list test pageSize × page ≥
     * total.
     */
    private int mPageSize = 10;

    private Context mContext;

    public ShopDetailsGoodsListPresenter(Context context, ShopDetailsGoodsListView mainPageView) {
        this.mView = mainPageView;
        this.mData = new ShopDetailsGoodsListManager();
        mContext = context;
    }

    /**
     * 刷新商品列表
     */
    public void refreshList(Long shopId, boolean asc, String orderByColumn, String searchValue, String[] levelIn) {
        // Reset happens before the request, so an append issued while this refresh is pending
        // already continues from page two.
        this.mCurPage = 1;
        // Subscribing starts the request, and doOnSubscribe shows the loading indicator at that
        // moment; hideLoading is called from onNext, onError and onCompleted, so it runs whichever
        // way the stream ends.
        mSubs.add(
                mData.getShopDetailsGoodsList(shopId, asc, orderByColumn, searchValue, levelIn, 1, mPageSize)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                mView.showLoading();
                            }
                        })
                        .subscribe(new Subscriber<ShopDetailsGoodsListResult>() {
                            @Override
                            public void onCompleted() {
                                mView.hideLoading();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failed refresh still ends the pull-to-refresh animation, so
                                // the layout does not stay in the refreshing state.
                                mView.finishRefreshing();
                                mView.hideLoading();
                                mView.showErrTip(e.getMessage());
                            }

                            @Override
                            public void onNext(ShopDetailsGoodsListResult shopDetailsGoodsListResult) {
                                // Refresh UI is ended before the checks, so each early return
                                // below leaves the layout idle.
                                mView.hideLoading();
                                mView.finishRefreshing();
                                if (shopDetailsGoodsListResult == null) {
                                    mView.showErrTip("无数据");
                                    return;
                                }

                                // Only code 200 counts as success; any other code shows the
                                // server's message and leaves the current list on screen.
                                if (shopDetailsGoodsListResult.getCode() != 200) {
                                    mView.showErrTip(shopDetailsGoodsListResult.getMsg());
                                    return;
                                }

                                // An empty first page only shows a no-data tip and is not passed
                                // to the view, so goods already shown stay on screen.
                                if (shopDetailsGoodsListResult.getRows() == null || shopDetailsGoodsListResult.getRows().size() == 0) {
                                    mView.showErrTip("无数据");
                                    return;
                                }

                                // With 10 per page and a total of 8, 10 × 1 ≥ 8 closes load-more
                                // at once; with a total of 25 it stays open.
                                if ((mPageSize * mCurPage) >= shopDetailsGoodsListResult.getTotal()) {
                                    mView.finishLoadMore(true);
                                }
                                mView.onShopDetailsGoodsListRefreshList(shopDetailsGoodsListResult);
                            }
                        })
        );
    }

    public void appendList(Long shopId, boolean asc, String orderByColumn, String searchValue, String[] levelIn) {
        // Asks for page mCurPage + 1 without changing mCurPage yet, so a failed append asks for
        // the same page again next time.
        mSubs.add(
                mData.getShopDetailsGoodsList(shopId, asc, orderByColumn, searchValue, levelIn, mCurPage + 1, mPageSize)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                mView.showLoading();
                            }
                        })
                        .subscribe(new Subscriber<ShopDetailsGoodsListResult>() {
                            @Override
                            public void onCompleted() {
                                mView.hideLoading();
                            }

                            @Override
                            public void onError(Throwable e) {
                                mView.hideLoading();
                                // The view receives null after load-more is closed with more data
                                // still allowed, which tells it the append produced no rows.
                                mView.finishLoadMore(false);
                                mView.onShopDetailsGoodsListAppendList(null);
                                mView.showErrTip(e.getMessage());
                            }

                            @Override
                            public void onNext(ShopDetailsGoodsListResult shopDetailsGoodsListResult) {
                                mView.hideLoading();
                                // Null and non-200 results end load-more with isNoMore false, so
                                // the user can pull again to retry.
                                if (shopDetailsGoodsListResult == null) {
                                    mView.finishLoadMore(false);
                                    mView.showErrTip("无数据");
                                    return;
                                }
                                if (shopDetailsGoodsListResult.getCode() != 200) {
                                    mView.finishLoadMore(false);
                                    mView.showErrTip(shopDetailsGoodsListResult.getMsg());
                                    return;
                                }
                                // An empty page means the list is exhausted, so load-more is
                                // closed with no more data.
                                if (shopDetailsGoodsListResult.getRows() == null || shopDetailsGoodsListResult.getRows().size() == 0) {
                                    mView.finishLoadMore(true);
                                    mView.showErrTip("无数据");
                                    return;
                                }
                                // Page size 10, total 25: after a refresh mCurPage is 1 and this
                                // append fetches page 2; 10 × 2 = 20 < 25, so mCurPage becomes 2
                                // and load-more stays open. The next append fetches page 3; 10 × 3
                                // = 30 ≥ 25, so no more data is signalled.
                                if ((mPageSize * (mCurPage + 1)) >= shopDetailsGoodsListResult.getTotal()) {
                                    mView.finishLoadMore(true);
                                } else {
                                    mCurPage = mCurPage + 1;
                                    mView.finishLoadMore(false);
                                }

                                mView.onShopDetailsGoodsListAppendList(shopDetailsGoodsListResult);
                            }
                        })
        );
    }

    @Override
    public void onDestroy() {
        // The null check makes a second onDestroy call do nothing.
        if (mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }
}
