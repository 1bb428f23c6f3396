/*
 * Drives the hall details screen. Each public method asks HallDetailsManager for data, runs the
 * request on the io scheduler, delivers results on the Android main thread and hands them to
 * HallDetailsView. Every subscription is kept in mSubs so onDestroy can cancel them together;
 * after that no loading method may be called, because mSubs is null. The two list methods share
 * mCurPage: refreshList resets it to 1, while appendList asks for the following page and moves
 * mCurPage forward only when a page arrives with more still to come.
 */
package com.zenrotor.user.hall.details;

import android.content.Context;

import com.zenrotor.user.config.BasePresenter;
import com.zenrotor.user.shopping.productdetails.allgoods.ShopDetailsGoodsListResult;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class HallDetailsPresenter extends BasePresenter {
    /**
     * Holds every live request and is unsubscribed and set to null by onDestroy.
     */
    private CompositeSubscription mSubs;
    private HallDetailsView mView;
    private HallDetailsManager mData;
    private  Context mContext;

    /**
     * Last page number the list has shown, counting from 1. Only refreshList, and appendList when
     * more pages remain, change it.
     */
    private int mCurPage = 1;
    private int mPageSize = 10;

    public HallDetailsPresenter(Context context ,HallDetailsView view) {
        mSubs = new CompositeSubscription();
        mView = view;
        mData = new HallDetailsManager();
        mContext = context;
    }


    public void getHallDetailsData(Long inputId) {
        mSubs.add(mData.getHallDetails(inputId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Only this request shows the loading indicator when it starts; the other
                        // methods only hide it.
                        mView.showLoading();
                    }
                })
                .subscribe(new Subscriber<HallDetailsResult>() {
                    @Override
                    public void onCompleted() {
                        mView.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(HallDetailsResult data) {
                        mView.hideLoading();
                        if (data == null) {
                            mView.showErrTip("获取数据失败");
                            return;
                        }
                        // A non-200 code is dropped without any message, unlike in the list
                        // methods.
                        if (data.getCode() != 200) {
                            return;
                        }
                        mView.onHallDetails(data);
                    }
                }));
    }

    /**
     * Same flow as getHallDetailsData, but it never calls showLoading and hands the result to
     * onHallTrendDetails.
     */
    public void getHallTrendDetailsData(String[] huaIdIn) {
        mSubs.add(mData.getHallTrendDetails(huaIdIn)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .subscribe(new Subscriber<HallTrendDetailsResult>() {
                    @Override
                    public void onCompleted() {
                        mView.hideLoading();

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(HallTrendDetailsResult data) {
                        mView.hideLoading();
                        if (data == null) {
                            mView.showErrTip("获取数据失败");
                            return;
                        }
                        if (data.getCode() != 200) {
                            return;
                        }
                        mView.onHallTrendDetails(data);
                    }
                }));
    }

    /**
     * Reloads the list from page 1 with the given filters, discarding any paging progress.
     */
    public void refreshList(Long categoryId, boolean asc, String orderByColumn, String huaIds, String[] levelIn, String allColor) {

        mCurPage = 1;
        mSubs.add(mData.getShopDetailsGoodsList(categoryId, asc, orderByColumn, huaIds, levelIn,allColor,mCurPage, mPageSize)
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
                        mView.finishRefreshing();
                        mView.hideLoading();
                        mView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(ShopDetailsGoodsListResult baseResult) {
                        mView.hideLoading();
                        mView.finishRefreshing();
                        if (baseResult == null) {
                            mView.showErrTip("无数据");
                            return;
                        }
                        if (baseResult.getCode() != 200) {
                            mView.showErrTip(baseResult.getMsg());
                            return;
                        }
                        // An empty first page is reported as no data, and the view's list is not
                        // replaced.
                        if (baseResult.getRows() == null || baseResult.getRows().size() == 0) {
                            mView.showErrTip("无数据");
                            return;
                        }
                        // With 10 rows per page and a total of 8, 10*1 >= 8, so the view is told
                        // there is nothing more to load; with a total of 25, load-more stays open.
                        if (mPageSize * mCurPage >= baseResult.getTotal()) {
                            mView.finishLoadMore(true);
                        }
                        mView.onShopDetailsGoodsListRefreshList(baseResult);
                    }
                }));
    }

    /**
     * Requests page mCurPage + 1 without changing mCurPage first. A failed or empty response
     * therefore leaves the page count as it was, and the same page is asked for again next time.
     */
    public void appendList(Long categoryId, boolean asc, String orderByColumn, String huaIds, String[] levelIn, String allColor) {

        mSubs.add(mData.getShopDetailsGoodsList(categoryId, asc, orderByColumn, huaIds, levelIn,allColor,mCurPage + 1, mPageSize)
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
                        mView.hideLoading();

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.finishLoadMore(false);
                        // On failure the view's append callback is still called, with null.
                        mView.onShopDetailsGoodsListAppendList(null);
                        mView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(ShopDetailsGoodsListResult baseResult) {
                        mView.hideLoading();
                        if (baseResult == null) {
                            mView.finishLoadMore(false);
                            mView.showErrTip("无数据");
                            return;
                        }
                        if (baseResult.getCode() != 200) {
                            mView.finishLoadMore(false);
                            mView.showErrTip(baseResult.getMsg());
                            return;
                        }
                        if (baseResult.getRows() == null || baseResult.getRows().size() == 0) {
                            // An empty page counts as the end of the list, so load-more is closed
                            // rather than left open.
                            mView.finishLoadMore(true);
                            mView.showErrTip("无数据");
                            return;
                        }
                        // Example with 10 rows per page and a total of 25: after a refresh
                        // mCurPage is 1. The first append fetches page 2; 20 < 25, so mCurPage
                        // becomes 2 and load-more stays open. The next append fetches page 3; 30
                        // >= 25, so load-more is closed and mCurPage stays 2.
                        if (mPageSize * (mCurPage + 1) >= baseResult.getTotal()) {
                            mView.finishLoadMore(true);
                        } else {
                            mCurPage++;
                            mView.finishLoadMore(false);
                        }
                        mView.onShopDetailsGoodsListAppendList(baseResult);
                    }
                }));
    }

    @Override
    public void onDestroy() {
        // Unsubscribing stops pending results from reaching the view after the screen is
        // destroyed.
        if (mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }

}
