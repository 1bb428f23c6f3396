/*
 * Drives a paged product list for a RecommendView. refreshList loads page 1 and replaces the list,
 * while appendList loads the page after mCurPage and adds it. Requests run on the io scheduler and
 * results arrive on the Android main thread, so the view methods are called there. mCurPage is the
 * state shared by both paths and only moves forward when an appended page leaves more rows to
 * fetch. All subscriptions sit in mSubs so onDestroy can cancel them.
 */
package com.zenrotor.user.cart.recommend;

import android.content.Context;

import com.zenrotor.user.config.BasePresenter;
import com.zenrotor.user.home.ProductPageResult;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class RecommendPresenter extends BasePresenter{
    private RecommendView mView;
    private RecommendManager mData;
    private CompositeSubscription mSubs;
    private Context mContext;
    /**
     * Last page number known to be loaded, counting from 1; refreshList resets it and appendList
     * requests mCurPage + 1.
     */
    private int mCurPage = 1;
    private int mPageSize = 10;
    public RecommendPresenter(Context context,RecommendView view) {
        mSubs = new CompositeSubscription();
        mView = view;
        mData = new RecommendManager();
        mContext = context;
    }
    public void refreshList() {
        mCurPage = 1;
        mSubs.add(mData.getProductPage(mCurPage, mPageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .subscribe(new Subscriber<ProductPageResult>() {
                    @Override
                    public void onError(Throwable e) {
                        mView.finishRefreshing();
                        mView.hideLoading();
                        mView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(ProductPageResult productPageResult) {
                        // Loading and refresh indicators end on every response, before the result
                        // is checked, so each branch below leaves the view idle.
                        mView.hideLoading();
                        mView.finishRefreshing();
                        if (productPageResult == null) {
                            mView.showErrTip("无数据");
                        } else if (productPageResult.getCode() != 200) {
                            mView.showErrTip(productPageResult.getMsg());
                        } else {
                            if (productPageResult.getRows() == null
                                    || productPageResult.getRows().size() == 0
                                    || productPageResult.getRows().isEmpty()) {
                                mView.showErrTip("无数据");
                            } else {
                                // With mPageSize 10 and a total of 8, 10 * 1 >= 8, so load-more is
                                // closed at once; with a total of 25 it stays open.
                                if (mPageSize * mCurPage >= productPageResult.getTotal()) {
                                    //没有更多数据了
                                    mView.finishLoadMore(true);
                                }
                                mView.onRefreshList(productPageResult);
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {
                        mView.hideLoading();
                    }
                }));
    }
    public void appendList() {
        mSubs.add(mData.getProductPage(mCurPage + 1, mPageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        //追加加载更多，不显示Loading
                    }
                })
                .subscribe(new Subscriber<ProductPageResult>() {
                    @Override
                    public void onError(Throwable e) {
                        // A failed append closes the load-more indicator without marking the end
                        // and passes null to onAppendList, so the view must accept null.
                        mView.hideLoading();
                        mView.finishLoadMore(false);
                        mView.onAppendList(null);
                        mView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(ProductPageResult productPageResult) {
                        mView.hideLoading();
                        if (productPageResult == null) {
                            mView.finishLoadMore(false);
                            mView.showErrTip("无数据");
                        } else if (productPageResult.getCode() != 200) {
                            mView.finishLoadMore(false);
                            mView.showErrTip(productPageResult.getMsg());
                        } else {
                            if (productPageResult.getRows() == null || productPageResult.getRows().size() == 0) {
                                // An empty page counts as the end of the data, so load-more is
                                // marked finished as well as the tip being shown.
                                mView.finishLoadMore(true);
                                mView.showErrTip("无数据");
                            } else {
                                // With mPageSize 10 and a total of 25, appending page 2 gives 20 <
                                // 25, so mCurPage becomes 2 and more remain; appending page 3
                                // gives 30 >= 25, so the end is marked and mCurPage stays 2.
                                if (mPageSize * (mCurPage + 1) >= productPageResult.getTotal()) {
                                    //没有更多数据了
                                    mView.finishLoadMore(true);
                                } else {
                                    mCurPage++;
                                    mView.finishLoadMore(false);
                                }
                                mView.onAppendList(productPageResult);
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {
                        mView.hideLoading();
                    }
                }));
    }
    @Override
    public void onDestroy() {
        // mSubs is null afterwards, so neither refreshList nor appendList may be called after
        // onDestroy.
        if (mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }
}
