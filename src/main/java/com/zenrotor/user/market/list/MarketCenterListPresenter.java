/*
 * Drives the market list screen: it loads the category list, filtered or whole, and a paged list
 * of items for one category, delivering each result to MarketCenterListView on the Android main
 * thread. mCurPage is the last page counted as loaded, so refreshList must run before appendList
 * for a category. appendList asks for the next page and only advances mCurPage when more pages
 * remain. All subscriptions share one CompositeSubscription that onDestroy cancels.
 */
package com.zenrotor.user.market.list;

import android.content.Context;

import com.zenrotor.user.config.BasePresenter;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MarketCenterListPresenter extends BasePresenter {

    private MarketCenterListView mView;
    private MarketCenterListManager mData;
    private Context mContext;
    private CompositeSubscription mSubs = new CompositeSubscription();
    /**
     * appendList always requests mCurPage + 1; refreshList resets this to 1.
     */
    private int mCurPage = 1;
    /**
     * Fixed page size for item requests; the end-of-list checks multiply it by a page number and
     * compare the product with the server's total.
     */
    private int mPageSize = 30;

    public MarketCenterListPresenter(Context context, MarketCenterListView view) {
        mView = view;
        mData = new MarketCenterListManager();
        mContext = context;
    }

    /**
     * Loads categories for the filter given by tagType and categoryId; hideLoading runs on every
     * outcome, and only a code-200 result reaches onBighuaebList.
     */
    public void getBighuaebListData(int tagType,String[] categoryId) {
        mSubs.add(mData.getBighuaebList(tagType,categoryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .subscribe(new Subscriber<BighuaebListResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(BighuaebListResult bubbleListResult) {
                        mView.hideLoading();
                        if (null == bubbleListResult) {
                            mView.showErrTip("获取数据失败");
                            return;
                        }
                        if (bubbleListResult.getCode() == 200) {
                            mView.onBighuaebList(bubbleListResult);
                        } else {
                            mView.showErrTip(bubbleListResult.getMsg());
                        }

                    }
                })
        );
    }

    /**
     * Follows the same flow as getBighuaebListData without a filter, and hands a code-200 result
     * to onCategoryAllList instead.
     */
    public void getCategoryListAllData() {
        mSubs.add(mData.getCategoryList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .subscribe(new Subscriber<BighuaebListResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(BighuaebListResult bubbleListResult) {
                        mView.hideLoading();
                        if (null == bubbleListResult) {
                            mView.showErrTip("获取数据失败");
                            return;
                        }
                        if (bubbleListResult.getCode() == 200) {
                            mView.onCategoryAllList(bubbleListResult);
                        } else {
                            mView.showErrTip(bubbleListResult.getMsg());
                        }

                    }
                })
        );
    }


    public void refreshList(Long categoryId) {
        // Restarting at page 1 means the next appendList asks for page 2.
        mCurPage = 1;
        mSubs.add(mData.getHuapage(mCurPage,mPageSize,categoryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .subscribe(new Subscriber<HuapageResult>() {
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
                    public void onNext(HuapageResult huapageResult) {
                        mView.finishRefreshing();
                        if (huapageResult == null) {
                            mView.showErrTip("无数据");
                            return;
                        }
                        if (huapageResult.getCode() != 200) {
                            mView.showErrTip(huapageResult.getMsg());
                            return;
                        }
                        // A successful response with a null or empty row list gets a no-data tip,
                        // and onRefreshList is not called.
                        if (huapageResult.getRows()==null || huapageResult.getRows().size() == 0) {
                            mView.showErrTip("无数据");
                            return;
                        } else {
                            // When the first page already covers the total, the view is told no
                            // pages remain: with size 30, a total of 25 gives 30 >= 25 and
                            // finishLoadMore(true), while a total of 75 leaves load-more open.
                            if (mPageSize * mCurPage >= huapageResult.getTotal()) {
                                mView.finishLoadMore(true);
                            }
                            mView.onRefreshList(huapageResult);
                        }
                    }
                })
        );
    }

    /**
     * Requests the page after mCurPage without changing the counter first, so a failed or empty
     * request leaves it as it was and a retry asks for the same page.
     */
    public void appendList(Long categoryId) {
        mSubs.add(mData.getHuapage(mCurPage + 1,mPageSize,categoryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // The loading indicator shows as soon as the request is subscribed;
                        // onNext, onError and onCompleted each hide it again.
                        mView.showLoading();
                    }
                })
                .subscribe(new Subscriber<HuapageResult>() {
                    @Override
                    public void onCompleted() {
                        mView.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.finishLoadMore(false);
                        mView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(HuapageResult huapageResult) {
                        mView.hideLoading();
                        if (huapageResult == null) {
                            mView.finishLoadMore(false);
                            mView.showErrTip("无数据");
                            return;
                        }
                        if (huapageResult.getCode() != 200) {
                            mView.finishLoadMore(false);
                            mView.showErrTip(huapageResult.getMsg());
                            return;
                        }
                        // An empty page is treated as the end, so finishLoadMore(true) stops
                        // paging while the no-data tip shows.
                        if(huapageResult.getRows()==null|| huapageResult.getRows().size() == 0) {
                            mView.finishLoadMore(true);
                            mView.showErrTip("无数据");
                            return;
                        } else {
                            // With size 30 and a total of 75, starting at mCurPage 1: page 2 gives
                            // 60 < 75, so mCurPage becomes 2 with finishLoadMore(false); page 3
                            // then gives 90 >= 75, so finishLoadMore(true) runs and mCurPage stays
                            // 2.
                            if (mPageSize * (mCurPage+1) >= huapageResult.getTotal()) {
                                mView.finishLoadMore(true);
                            }else{
                                mCurPage = mCurPage + 1;
                                mView.finishLoadMore(false);
                            }
                            mView.onAppendList(huapageResult);
                        }
                    }
                })
        );
    }

    @Override
    public void onDestroy() {
        // Cancels every request still running so no callback reaches a destroyed view; the guard
        // makes a repeat call do nothing.
        if (mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }


}
