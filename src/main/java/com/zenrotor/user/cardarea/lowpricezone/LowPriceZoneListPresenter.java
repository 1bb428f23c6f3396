/*
 * Drives a paged product list, a category list and cart adds for a LowPriceZoneListView. Each
 * public method takes an Observable from LowPriceZoneListManager, runs the request on the io
 * scheduler and delivers the result on the Android main thread. It then reports the outcome
 * through view callbacks. Every subscription goes into one CompositeSubscription, which onDestroy
 * cancels. The only paging state is the page counter: refreshList resets it and appendList
 * advances it. appendList should therefore follow a refreshList with the same filters to continue
 * the same list. A result counts as a success only when its code is 200.
 */
package com.zenrotor.user.cardarea.lowpricezone;

import android.content.Context;

import com.zenrotor.user.R;
import com.zenrotor.user.cardarea.zerozone.ZeroZoneMenuListResult;
import com.zenrotor.user.cart.CartAddResult;
import com.zenrotor.user.config.BasePresenter;
import com.zenrotor.user.config.Constants;
import com.zenrotor.user.shopping.productdetails.ShopDetailsGoodsListResult;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class LowPriceZoneListPresenter extends BasePresenter {
    private final LowPriceZoneListManager mData;
    private final LowPriceZoneListView mView;
    private final Context mContext;
    /**
     * The fixed page size for every product request. It is also multiplied by the page number to
     * decide whether the last page has been reached.
     */
    private final int mPageSize = 20;
    private CompositeSubscription mSubs = new CompositeSubscription();
    /**
     * The highest page known to leave more pages after it. It is reset to 1 by refreshList and is
     * only advanced by an appendList response that shows more pages remain.
     */
    private int mCurPage = 1;

    public LowPriceZoneListPresenter(Context context, LowPriceZoneListView view) {
        mView = view;
        mData = new LowPriceZoneListManager();
        mContext = context;
    }

    public void refreshList(Long parentId, String asc, String orderByColumn,
                            String[] levelIn, boolean video, String normIn,
                            String[] lengthIn, String[] flowerHeadList,
                            String[] maturityIn, String[] featureIn, String[] flawIn) {
        // The counter is reset before the request, so the next appendList asks for page 2 even if
        // this refresh later fails.
        mCurPage = 1;

        mSubs.add(mData.getHallList(mCurPage, mPageSize, parentId, asc,
                orderByColumn, levelIn, video, normIn, lengthIn, flowerHeadList,
                maturityIn, featureIn, flawIn)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(mView::showLoading)
                .subscribe(new Subscriber<ShopDetailsGoodsListResult>() {
                    @Override
                    public void onCompleted() {
                        mView.hideLoading();
                    }
                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.finishRefreshing();
                        mView.hasData(false);
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                    }
                    @Override
                    public void onNext(ShopDetailsGoodsListResult shopDetailsGoodsListResult) {
                        mView.hideLoading();
                        mView.finishRefreshing();

                        // A null body, a non-200 code and an empty rows list all set
                        // hasData(false). Only the tip shown differs: a string resource, the
                        // server's msg, or another string resource.
                        if (shopDetailsGoodsListResult == null) {
                            mView.hasData(false);
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                        } else {
                            if (shopDetailsGoodsListResult.getCode() == 200) {
                                if (shopDetailsGoodsListResult.getRows() != null &&
                                        shopDetailsGoodsListResult.getRows().size() != 0) {
                                    mView.hasData(true);
                                    // Page 1 is also the last page when one page covers the total.
                                    // With a total of 15, 1 * 20 >= 15, so load-more is closed at
                                    // once. With a total of 45, it stays open.
                                    if ((mCurPage * mPageSize) >= shopDetailsGoodsListResult.getTotal()) {
                                        mView.finishLoadMore(true);
                                    }
                                    mView.onRefreshList(shopDetailsGoodsListResult);
                                } else {
                                    mView.showErrTip(mContext.getString(R.string.tv_zwsj));
                                    mView.hasData(false);
                                }
                            } else {

                                mView.hasData(false);
                                mView.showErrTip(shopDetailsGoodsListResult.getMsg());
                            }
                        }
                    }
                }));
    }

    public void appendList(Long parentId, String asc, String orderByColumn,
                           String[] levelIn, boolean video, String normIn,
                           String[] lengthIn, String[] flowerHeadList,
                           String[] maturityIn, String[] featureIn, String[] flawIn) {

        // Asks for the page after mCurPage without changing the counter, which only moves once the
        // response shows that more pages remain.
        mSubs.add(mData.getHallList(mCurPage + 1, mPageSize,
                parentId, asc, orderByColumn, levelIn, video,
                normIn, lengthIn, flowerHeadList, maturityIn,
                featureIn, flawIn)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ShopDetailsGoodsListResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.finishLoadMore(false);
                        mView.hasData(false);
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                    }

                    @Override
                    public void onNext(ShopDetailsGoodsListResult result) {
                        if (result == null) {
                            mView.finishLoadMore(false);
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                            mView.hasData(false);
                        } else {
                            if (result.getCode() == 200) {
                                if (result.getRows() != null &&
                                        result.getRows().size() != 0) {
                                    // With a total of 45 and mCurPage 1, page 2 gives 40 < 45, so
                                    // mCurPage becomes 2 and load-more stays open. The next call
                                    // fetches page 3, gives 60 >= 45, marks the last page and
                                    // leaves mCurPage at 2.
                                    if (((mCurPage + 1) * mPageSize) >= result.getTotal()) {
                                        mView.finishLoadMore(true);
                                    } else {
                                        mCurPage++;
                                        mView.finishLoadMore(false);
                                    }
                                    mView.hasData(true);
                                    mView.onAppendList(result);
                                } else {
                                    // An empty page after a 200 code is treated as the end of the
                                    // list. Load-more is closed, and the no-data tip is also
                                    // shown.
                                    mView.finishLoadMore(true);
                                    mView.showErrTip(mContext.getString(R.string.tv_zwsj));
                                    mView.hasData(false);
                                }
                            } else {
                                mView.finishLoadMore(false);
                                mView.showErrTip(result.getMsg());
                                mView.hasData(false);
                            }
                        }
                    }
                }));
    }

    /**
     * 获取分类数据
     */
    public void getHorizontalListData() {
        mSubs.add(mData.getHorizontalList().

                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .subscribe(new Subscriber<ZeroZoneMenuListResult>() {
                    @Override
                    public void onCompleted() {
                        mView.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike the other requests, this one shows the raw exception message
                        // instead of Constants.getFriendlyErrorMessage.
                        mView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(ZeroZoneMenuListResult zeroZoneMenuListResult) {
                        if (zeroZoneMenuListResult == null) {
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                            return;
                        }
                        // A 200 code passes the whole result to onHallSort without any check on
                        // its content.
                        if (zeroZoneMenuListResult.getCode() == 200) {
                            mView.onHallSort(zeroZoneMenuListResult);
                        } else {
                            mView.showErrTip(zeroZoneMenuListResult.getMsg());
                        }
                    }
                }));
    }

    public void setCartAddData(int productCount, Long productId) {
        mSubs.add(mData.setCartAdddata(productCount, productId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .subscribe(new Subscriber<CartAddResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                    }

                    @Override
                    public void onNext(CartAddResult cartAddResult) {
                        if (cartAddResult == null) {
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                            return;
                        }
                        if (cartAddResult.getCode() == 200) {
                            mView.onCartAdd(cartAddResult);
                        } else {
                            mView.showErrTip(cartAddResult.getMsg());
                        }
                    }
                }));
    }

    @Override
    public void onDestroy() {
        // Unsubscribing cancels every pending request, so no callback reaches the view afterwards.
        // mSubs is null after this, so no request method may be called once the presenter is
        // destroyed. A second call does nothing.
        if (mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }


}
