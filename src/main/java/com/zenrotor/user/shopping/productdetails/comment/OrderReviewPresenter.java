/*
 * Loads a shop's reviews one page at a time for an OrderReviewView, taking them from
 * OrderReviewManager. A refresh resets mCurPage to 1 and fetches page one. An append fetches
 * mCurPage + 1 and advances the counter only when the total shows more pages remain. Requests run
 * on the io scheduler, report on the main thread, and are held in one CompositeSubscription that
 * onDestroy cancels. Each result passes null, code-200 and empty-row checks before it reaches the
 * view.
 */
package com.zenrotor.user.shopping.productdetails.comment;

import android.content.Context;

import com.zenrotor.user.config.BasePresenter;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class OrderReviewPresenter extends BasePresenter {
    private OrderReviewManager mData;
    private OrderReviewView mView;
    /**
     * Cancelled and set to null by onDestroy, so no request may be started after the presenter is
     * destroyed.
     */
    private CompositeSubscription mSubs = new CompositeSubscription();
    /**
     * Last page shown, counting from 1; appends fetch the page after it.
     */
    private int mCurPage = 1;
    /**
     * Rows per page; also used in the end-of-list test pageSize × page ≥ total.
     */
    private int mPageSize = 10;
    private Context mContext;

    public OrderReviewPresenter(Context context, OrderReviewView mainPageView) {
        this.mView = mainPageView;
        this.mData = new OrderReviewManager();
        mContext = context;
    }


    /**
     * 刷新评论列表
     */
    public void refreshOrderReviewList(Long shopId, String searchValue) {

        // Reset before the request, so appends issued later continue from page two.
        this.mCurPage = 1;

        // doOnSubscribe shows loading as the request starts; each of onNext, onError and
        // onCompleted hides it.
        mSubs.add(
                mData.getOrderReview(shopId, searchValue, 1, mPageSize)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                mView.showLoading();
                            }
                        })
                        .subscribe(new Subscriber<OrderReviewResult>() {
                            @Override
                            public void onCompleted() {
                                mView.hideLoading();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failed refresh still ends the pull-to-refresh animation, so
                                // the layout does not stay refreshing.
                                mView.finishRefreshing();
                                mView.hideLoading();
                                mView.showErrTip(e.getMessage());
                            }

                            @Override
                            public void onNext(OrderReviewResult orderReviewResult) {
                                mView.hideLoading();
                                mView.finishRefreshing();
                                if (orderReviewResult == null) {
                                    mView.showErrTip("无数据");
                                    return;
                                }

                                // Only code 200 counts as success; any other code shows the
                                // server's message and keeps the current list.
                                if (orderReviewResult.getCode() != 200) {
                                    mView.showErrTip(orderReviewResult.getMsg());
                                    return;
                                }

                                // An empty first page is still passed to the view before the
                                // no-data tip, so a search without matches clears the list and
                                // shows the total.
                                if (orderReviewResult.getRows() == null || orderReviewResult.getRows().size() == 0) {
                                    mView.onOrderReviewRefreshList(orderReviewResult);
                                    mView.showErrTip("无数据");
                                    return;
                                }

                                // With 10 per page and a total of 7, 10 × 1 ≥ 7 closes load-more
                                // right after the first page.
                                if ((mPageSize * mCurPage) >= orderReviewResult.getTotal()) {
                                    mView.finishLoadMore(true);
                                }
                                mView.onOrderReviewRefreshList(orderReviewResult);
                            }
                        })
        );
    }

    public void appendOrderReviewList(Long shopId, String searchValue) {
        // Fetches mCurPage + 1 without changing mCurPage yet, so a failed append asks for the same
        // page next time.
        mSubs.add(
                mData.getOrderReview(shopId, searchValue, mCurPage + 1, mPageSize)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                mView.showLoading();
                            }
                        })
                        .subscribe(new Subscriber<OrderReviewResult>() {
                            @Override
                            public void onCompleted() {
                                mView.hideLoading();
                            }

                            @Override
                            public void onError(Throwable e) {
                                mView.hideLoading();
                                mView.finishLoadMore(false);
                                // The view receives null after load-more is closed with more data
                                // still allowed; CommentFragment then appends nothing.
                                mView.onOrderReviewAppendList(null);
                                mView.showErrTip(e.getMessage());
                            }

                            @Override
                            public void onNext(OrderReviewResult orderReviewResult) {
                                mView.hideLoading();
                                // Null and non-200 results end load-more with isNoMore false, so
                                // the user can pull again to retry.
                                if (orderReviewResult == null) {
                                    mView.finishLoadMore(false);
                                    mView.showErrTip("无数据");
                                    return;
                                }

                                if (orderReviewResult.getCode() != 200) {
                                    mView.finishLoadMore(false);
                                    mView.showErrTip(orderReviewResult.getMsg());
                                    return;
                                }

                                // An empty page means no more reviews, so load-more is closed with
                                // no more data.
                                if (orderReviewResult.getRows() == null || orderReviewResult.getRows().size() == 0) {
                                    mView.finishLoadMore(true);
                                    mView.showErrTip("无数据");
                                    return;
                                }

                                // Page size 10, total 23: the first append fetches page 2; 20 <
                                // 23, so mCurPage becomes 2. The next append fetches page 3; 30 ≥
                                // 23, so no more data is signalled.
                                if ((mPageSize * (mCurPage + 1)) >= orderReviewResult.getTotal()) {
                                    mView.finishLoadMore(true);
                                } else {
                                    mCurPage = mCurPage + 1;
                                    mView.finishLoadMore(false);
                                }

                                mView.onOrderReviewAppendList(orderReviewResult);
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
