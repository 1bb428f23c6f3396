/*
 * Loads a paged list of discount coupons for a given status, plus a coupon summary, and passes the
 * outcome to a DiscountCouponsListView. Each request comes from DiscountCouponsListManager, runs
 * on the io scheduler and delivers its result on the Android main thread. refreshList starts over
 * at page 1, and appendList asks for the page after mCurPage. Both compare page count times page
 * size with the server total to decide when loading more should stop. Every subscription goes into
 * one CompositeSubscription, which onDestroy cancels.
 */
package com.zenrotor.user.discountcoupons.list;

import android.content.Context;

import com.zenrotor.user.R;
import com.zenrotor.user.config.BasePresenter;
import com.zenrotor.user.config.Constants;
import com.zenrotor.user.util.ToastUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class DiscountCouponsListPresenter extends BasePresenter {
    private final DiscountCouponsListView mView;

    private final DiscountCouponsListManager mData;

    /**
     * Holds the list and summary subscriptions so onDestroy can cancel them all in one call.
     */
    private CompositeSubscription mSubs = new CompositeSubscription();

    private final Context mContext;

    /**
     * Used both as the rows requested per call and to work out whether the server total has been
     * reached.
     */
    private final int mPageSize = 10;  //分页大小，第一次和上啦

    /**
     * Reset to 1 by refreshList and raised by appendList only when a full page leaves rows still
     * to fetch, so appendList always asks for mCurPage + 1.
     */
    private int mCurPage = 1; //当前页

    public DiscountCouponsListPresenter(Context Context, DiscountCouponsListView view) {
        mView = view;
        mData = new DiscountCouponsListManager();
        mContext = Context;
    }

    /**
     * 刷新列表
     */
    public void refreshList(int status) {
        // Resetting before the request means a later appendList goes on from page 1, even if
        // earlier pages had been appended.
        mCurPage = 1;
        mSubs.add(
                mData.getDiscountCouponsList(1, mPageSize,status)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(mView::showLoading)
                        .subscribe(new Subscriber<DiscountCouponsListResult>() {
                            @Override
                            public void onCompleted() {
                                mView.hideLoading();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failed refresh marks the list as empty and ends both the
                                // loading and refresh indicators before showing a readable
                                // message.
                                mView.hasData(false);
                                mView.hideLoading();
                                mView.finishRefreshing();
                                mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                            }

                            @Override
                            public void onNext(DiscountCouponsListResult result) {
                                mView.hideLoading();
                                mView.finishRefreshing();
                                if (result == null) {
                                    mView.hasData(false);
                                    mView.showErrTip(mContext.getString(R.string.tv_zwsj));
                                } else {
                                    if (result.getCode() == 200) {
                                        // An empty page still reaches onRefreshList with the
                                        // result, unlike the null and non-200 branches, which only
                                        // set hasData(false) and show a tip.
                                        if(result.getRows()==null
                                        || result.getRows().size()==0){
                                            mView.showErrTip(mContext.getString(R.string.tv_zwsj));
                                            mView.hasData(false);
                                            mView.onRefreshList(result);
                                        }else{
                                            mView.hasData(true);
                                            // With 10 rows per page and a total of 25, 1 * 10 >=
                                            // 25 is false, so loading more stays open; with a
                                            // total of 8 it is true and load-more is finished at
                                            // once.
                                            if (mCurPage * mPageSize >= result.getTotal()) {
                                                mView.finishLoadMore(true);
                                            }
                                            mView.onRefreshList(result);
                                        }

                                    } else {
                                        mView.hasData(false);
                                        mView.showErrTip(result.getMsg());
                                    }
                                }
                            }
                        })
        );
    }


    /**
     * Fetches the next page without showing or hiding loading; only the load-more state, the data
     * flag and error tips change.
     */
    public void appendList(int status) {
        mSubs.add(
                mData.getDiscountCouponsList(mCurPage + 1, mPageSize,status)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<DiscountCouponsListResult>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Passing false to finishLoadMore here, as in the null and non-200
                                // branches, differs from the empty and last-page cases, which pass
                                // true.
                                mView.hasData(false);
                                mView.finishLoadMore(false);
                                mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                            }

                            @Override
                            public void onNext(DiscountCouponsListResult result) {
                                if (result == null) {
                                    mView.finishLoadMore(false);
                                    mView.showErrTip(mContext.getString(R.string.tv_zwsj));
                                    mView.hasData(false);
                                } else {
                                    if (result.getCode() == 200) {
                                        if (result.getRows() == null || result.getRows().isEmpty()) { //查询没数据
                                            mView.finishLoadMore(true);
                                            mView.showErrTip(mContext.getString(R.string.tv_zwsj));
                                            mView.hasData(false);
                                        } else {  //有数据
                                            // Continuing the total of 25: from page 1, 2 * 10 >=
                                            // 25 is false, so mCurPage becomes 2; the next call
                                            // checks 3 * 10 >= 25, which is true, so load-more
                                            // ends.
                                            if ((mCurPage + 1) * mPageSize >= result.getTotal()) { //当前加载的数量大于了总数，则认为没有更多了
                                                mView.finishLoadMore(true);
                                            } else {
                                                mCurPage++;
                                                mView.finishLoadMore(false);
                                            }
                                            mView.hasData(true);
                                            mView.onAppendList(result);
                                        }
                                    } else {
                                        mView.finishLoadMore(false);
                                        mView.showErrTip(result.getMsg());
                                        mView.hasData(false);
                                    }
                                }
                            }
                        })
        );
    }


    /**
     * Requests the coupon summary on its own, with no link to the paging fields or the status
     * filter.
     */
    public void getSummaryData() {
        mSubs.add(
                mData.getSummary()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(() -> {

                        })
                        .subscribe(new Subscriber<CouponSummaryResult>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {

                                mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                            }

                            @Override
                            public void onNext(CouponSummaryResult result) {
                                if (result == null) {
                                    mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                                } else {
                                    if (result.getCode() == 200) {
                                        mView.onCouponSummary(result);
                                    } else {
                                        // A non-200 summary result shows a toast instead of going
                                        // through showErrTip, as the other branches do.
                                        ToastUtils.showToast(mContext, result.getMsg());
                                    }
                                }
                            }
                        })
        );
    }

    @Override
    public void onDestroy() {
        // Skips work if the subscriptions were already cancelled; after this mSubs is null, so
        // nothing can be added afterwards.
        if (mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }
}
