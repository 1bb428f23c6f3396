/*
 * Drives the low-price-zone product list: refreshList reloads page 1 and appendList fetches the
 * next page. Both go through LowPriceZoneListManager on an IO thread and hand results to
 * LowPriceZoneListView on the main thread. mCurPage is the shared paging state: a refresh resets
 * it, and an append advances it only after a page that leaves more items to fetch. Each request's
 * subscription goes into mSubs so onDestroy can cancel any still in flight. Load calls must come
 * before onDestroy, which drops mSubs.
 */
package com.zenrotor.user.cardarea.lowpricezone.list;

import android.content.Context;

import com.zenrotor.user.config.BasePresenter;
import com.zenrotor.user.shopping.productdetails.allgoods.ShopDetailsGoodsListResult;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class LowPriceZoneListPresenter extends BasePresenter {
    private LowPriceZoneListView mView;
    private LowPriceZoneListManager mData;
    private Context mContext;
    /**
     * Page number that appendList builds on, since it requests mCurPage + 1; refreshList sets it
     * back to 1.
     */
    private int mCurPage = 1;
    /**
     * Page size sent with every request; together with the server's total it decides whether the
     * last page has been reached.
     */
    private int mPageSize = 20;
    /**
     * Holds every load subscription so onDestroy can cancel them together.
     */
    private CompositeSubscription mSubs = new CompositeSubscription();

    public LowPriceZoneListPresenter(Context context,LowPriceZoneListView v) {
        mView = v;
        mData = new LowPriceZoneListManager();
        mContext=context;
    }

    public void refreshList(Long categoryLevel1Id,String asc, String orderByColumn, String[] levelIn,String color) {
        // Reset before the request so an append that starts after this refresh counts on from page
        // 1.
        mCurPage = 1;
        mSubs.add(mData.getHallList(1, mPageSize, categoryLevel1Id, asc, orderByColumn, levelIn,color)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .subscribe(new Subscriber<ShopDetailsGoodsListResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.finishRefreshing();
                        mView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(ShopDetailsGoodsListResult shopDetailsGoodsListResult) {
                        // Indicators are cleared before any check, so every outcome, success or
                        // tip, ends the loading and refreshing states.
                        mView.hideLoading();
                        mView.finishRefreshing();
                        if (shopDetailsGoodsListResult == null) {
                            mView.showErrTip("无数据");
                        }else {
                            // Code 200 marks success; any other code shows the server's message
                            // instead of the list.
                            if (shopDetailsGoodsListResult.getCode()==200){
                                // A successful reply without rows is treated the same as a null
                                // result.
                                if (shopDetailsGoodsListResult.getRows()==null||shopDetailsGoodsListResult.getRows().size()==0){
                                    mView.showErrTip("无数据");
                                }else {
                                    // End-of-list test: with mPageSize 20 and total 15, 20 >= 15,
                                    // so load-more closes at once; with total 45, 20 < 45 and
                                    // load-more stays open.
                                    if (mPageSize*mCurPage>=shopDetailsGoodsListResult.getTotal()){
                                        mView.finishLoadMore(true);
                                    }
                                    mView.onRefreshList(shopDetailsGoodsListResult);
                                }
                            }else {
                                mView.showErrTip(shopDetailsGoodsListResult.getMsg());
                            }

                        }
                    }
                }));
    }

    public void appendList(Long categoryLevel1Id,String asc, String orderByColumn, String[] levelIn,String color) {
        // Requests mCurPage + 1 without changing mCurPage first, so a failed or empty reply leaves
        // the counter where it was and a retry asks for the same page.
        mSubs.add(mData.getHallList(mCurPage + 1, mPageSize, categoryLevel1Id, asc, orderByColumn, levelIn,color)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ShopDetailsGoodsListResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Passing false keeps load-more open after a network or parse error, so
                        // the user can try again.
                        mView.finishLoadMore(false);
                        mView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(ShopDetailsGoodsListResult shopDetailsGoodsListResult) {
                        if (shopDetailsGoodsListResult == null) {
                            mView.finishLoadMore(false);
                            mView.showErrTip("无数据");
                        }else {
                            if (shopDetailsGoodsListResult.getCode()==200){
                                if (shopDetailsGoodsListResult.getRows()==null||shopDetailsGoodsListResult.getRows().size()==0){
                                    // An empty page is taken as the end of the list, so load-more
                                    // is closed as well as the tip shown.
                                    mView.finishLoadMore(true);
                                    mView.showErrTip("无数据");
                                }else {
                                    // Trace with mPageSize 20 and total 45: from mCurPage 1, page
                                    // 2 gives 40 < 45, so mCurPage becomes 2 and load-more stays
                                    // open; page 3 then gives 60 >= 45, load-more closes, and
                                    // mCurPage stays 2.
                                    if((mPageSize*(mCurPage+1)) >= shopDetailsGoodsListResult.getTotal()){
                                        mView.finishLoadMore(true);
                                    }else {
                                        mCurPage+=1;
                                        mView.finishLoadMore(false);
                                    }
                                    // Rows are appended in both branches; only the paging state
                                    // differs.
                                    mView.onAppendList(shopDetailsGoodsListResult);
                                }
                            }else {
                                // A non-200 reply keeps load-more open and shows the server's
                                // message.
                                mView.finishLoadMore(false);
                                mView.showErrTip(shopDetailsGoodsListResult.getMsg());
                            }
                        }
                    }
                }));
    }

    @Override
    public void onDestroy() {
        // The guard makes a second onDestroy do nothing, since mSubs is null after the first.
        if (mSubs != null&&!mSubs.isUnsubscribed()) {
            // Cancels outstanding requests so their callbacks stop reaching the view once the
            // screen is gone.
            mSubs.unsubscribe();
            mSubs = null;
        }
    }
}
