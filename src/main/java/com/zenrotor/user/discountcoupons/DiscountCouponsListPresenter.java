/*
 * Loads a paged list of discount coupons filtered by a status value, plus operation-service data
 * and a coupon summary. Each request runs on the IO scheduler and its result is delivered to the
 * view on the Android main thread. refreshList and appendList share mCurPage and mPageSize:
 * refresh restarts at page 1, and append asks for the following page, moving mCurPage forward only
 * when more rows remain. Every request's subscription is collected in mSubs so that onDestroy can
 * cancel all outstanding requests at once.
 */
package com.zenrotor.user.discountcoupons;

import android.content.Context;
import android.util.Log;

import com.zenrotor.user.config.BasePresenter;
import com.zenrotor.user.mine.OperationServiceResult;
import com.zenrotor.user.util.ToastUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class DiscountCouponsListPresenter extends BasePresenter {
    /**
     * Receives every result and error; because of observeOn, all of these calls arrive on the main
     * thread.
     */
    private DiscountCouponsListView mView;
    private Context mContext;
    /**
     * The last page that has been loaded, counted from 1; refreshList resets it and appendList
     * advances it only after a successful page that still leaves rows to fetch.
     */
    private int mCurPage = 1;
    private int mPageSize = 10;
    /**
     * Holds the subscriptions of all four requests; onDestroy unsubscribes it and sets it to null.
     */
    private CompositeSubscription mSubs = new CompositeSubscription();
    private DiscountCouponsListManager mData;

    public DiscountCouponsListPresenter(Context context, DiscountCouponsListView view) {
        mView = view;
        mData = new DiscountCouponsListManager();
        mContext = context;
    }

    /**
     * Fetches page 1 for the given status and hands the rows to onRefreshList, which is separate
     * from the append path used by onAppendList.
     */
    public void refreshList(int couponStatus) {
        // Reset before the request so that a refresh always starts from the first page, however
        // many pages were appended before.
        mCurPage = 1;
        mSubs.add(
                mData.getDiscountCouponsList(mCurPage, mPageSize, couponStatus).subscribeOn(Schedulers.io())//请求数据的事件发生在io线程
                        .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程更显示
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {

                            }
                        })
                        .subscribe(new Subscriber<DiscountCouponsListResult>() {
                            @Override
                            public void onError(Throwable e) {
                                // A failed request stops both the loading and the refreshing
                                // indicators, then shows the throwable's message.
                                mView.hideLoading();
                                mView.finishRefreshing();
                                mView.showErrTip(e.getMessage());
                            }

                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onNext(DiscountCouponsListResult mDiscountCouponsListResult) {
                                // Called before any checks so the refresh indicator stops on every
                                // onNext path, including the early returns.
                                mView.finishRefreshing();
                                if (mDiscountCouponsListResult == null) {
                                    mView.showErrTip("无数据");
                                    return;
                                }
                                if (mDiscountCouponsListResult.getCode() != 200) {
                                    mView.showErrTip(mDiscountCouponsListResult.getMsg());
                                    return;
                                }

                                // An empty page is still passed to onRefreshList, so the view
                                // receives the empty result as well as the tip.
                                if (mDiscountCouponsListResult.getRows() == null || mDiscountCouponsListResult.getRows().size() == 0) {
                                    mView.showErrTip("无数据");
                                    mView.onRefreshList(mDiscountCouponsListResult);
                                    return;
                                }

                                // With a page size of 10 on page 1, a total of 10 gives 10 >= 10,
                                // which marks load-more as finished; a total of 25 gives 10 < 25,
                                // so paging stays open.
                                if (mPageSize * mCurPage >= mDiscountCouponsListResult.getTotal()) {
                                    mView.finishLoadMore(true);
                                }

                                mView.onRefreshList(mDiscountCouponsListResult);
                            }
                        }));
    }

    /**
     * Requests page mCurPage + 1 but leaves mCurPage unchanged until a successful response shows
     * that more rows remain.
     */
    public void appendList(int couponStatus) {
        mSubs.add(mData.getDiscountCouponsList(mCurPage + 1, mPageSize, couponStatus).subscribeOn(Schedulers.io())//请求数据的事件发生在io线程
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程更显示
                .subscribe(new Subscriber<DiscountCouponsListResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // false is passed here and on the null and non-200 paths, whereas an empty
                        // page passes true, which marks the end of the data.
                        mView.finishLoadMore(false);
                        Log.e("onError", String.valueOf(e.getMessage()));
                        mView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(DiscountCouponsListResult mDiscountCouponsListResult) {
                        if (mDiscountCouponsListResult == null) {
                            mView.finishLoadMore(false);
                            mView.showErrTip("无数据");
                            return;
                        }

                        if (mDiscountCouponsListResult.getCode() != 200) {
                            mView.finishLoadMore(false);
                            mView.showErrTip(mDiscountCouponsListResult.getMsg());
                            return;
                        }

                        if (mDiscountCouponsListResult.getRows() == null || mDiscountCouponsListResult.getRows().size() == 0) {
                            mView.finishLoadMore(true);
                            mView.showErrTip("无数据");
                            return;
                        }

                        // Example: with mCurPage = 1 and total = 25, page 2 covers 20 < 25, so
                        // mCurPage becomes 2; the next call requests page 3, 30 >= 25, so
                        // load-more ends and mCurPage stays at 2.
                        if (mPageSize * (mCurPage + 1) >= mDiscountCouponsListResult.getTotal()) {
                            //没有新数据了
                            mView.finishLoadMore(true);
                        } else {
                            mCurPage++;
                            mView.finishLoadMore(false);
                        }

                        // The rows are appended in both branches; only the load-more state and the
                        // page counter differ.
                        mView.onAppendList(mDiscountCouponsListResult);
                    }
                }));
    }

    //获取运营客户数据
    public void getOperationServiceData() {
        mSubs.add(mData.getOperationService().subscribeOn(Schedulers.io())//请求数据的事件发生在io线程
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程更显示
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {

                    }
                }).subscribe(new Subscriber<OperationServiceResult>() {
                            @Override
                            public void onError(Throwable e) {
                                mView.showErrTip(e.toString());
                            }

                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onNext(OperationServiceResult operationService) {

                                if (operationService == null) {
                                    mView.showErrTip("获取数据失败");
                                    return;
                                }

                                // Only code 200 reaches the view; other codes are shown as a toast
                                // through the stored context instead of showErrTip.
                                if (operationService.getCode() == 200) {
                                    mView.onOperationService(operationService);
                                } else {
                                    // Appending "" turns a null message into the text "null"
                                    // instead of passing null to the toast.
                                    ToastUtils.showToast(mContext, operationService.getMsg() + "");
                                }
                            }
                        }
                )
        );
    }
    //获取优惠券统计数据
    public void getSummaryData() {
        mSubs.add(mData.getSummary().subscribeOn(Schedulers.io())//请求数据的事件发生在io线程
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程更显示
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {

                    }
                }).subscribe(new Subscriber<CouponSummaryResult>() {
                            @Override
                            public void onError(Throwable e) {
                                mView.showErrTip(e.toString());
                            }

                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onNext(CouponSummaryResult couponSummaryResult) {

                                if (couponSummaryResult == null) {
                                    mView.showErrTip("获取数据失败");
                                    return;
                                }

                                // The same handling as the operation-service request: success goes
                                // to onCouponSummary, any other code to a toast.
                                if (couponSummaryResult.getCode() == 200) {
                                    mView.onCouponSummary(couponSummaryResult);
                                } else {
                                    ToastUtils.showToast(mContext, couponSummaryResult.getMsg() + "");
                                }
                            }
                        }
                )
        );
    }
    @Override
    public void onDestroy() {
        // The null and isUnsubscribed checks make a second onDestroy call do nothing, since the
        // first one has already set mSubs to null.
        if (mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }
}
