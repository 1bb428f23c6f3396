/*
 * Pages the user's reviews for an OrderReviewView: refreshList loads page 1 and appendList loads
 * the page after the last one that succeeded. Each request runs on the IO scheduler and reports on
 * the main thread, where the presenter ends the view's refresh or load-more state, decides from
 * the total whether more pages remain, and either replaces or appends rows. All subscriptions live
 * in one CompositeSubscription that onDestroy cancels.
 */
package com.zenrotor.user.evaluate;

import android.content.Context;

import com.zenrotor.user.R;
import com.zenrotor.user.config.BasePresenter;
import com.zenrotor.user.config.Constants;
import com.zenrotor.user.shopping.productdetails.comment.OrderReviewResult;
import com.zenrotor.user.shopping.productdetails.comment.OrderReviewView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 我的评价：刷新与加载更多
 */
public class EvaluateListPresenter extends BasePresenter {
    private CompositeSubscription mSubs = new CompositeSubscription();
    private EvaluateListManager mData = new EvaluateListManager();
    private Context mContext;
    private OrderReviewView mView;
    /**
     * Last page that came back with code 200; advanced only on success, so a failed append retries
     * the same page next time.
     */
    private int mCurPage = 1;
    /**
     * Fixed page size sent with every request and used in the no-more-pages check.
     */
    private int mPageSize = 10;

    public EvaluateListPresenter(Context context, OrderReviewView view) {
        mContext = context;
        mView = view;
    }

    public void refreshList() {
        load(1);
    }

    public void appendList() {
        load(mCurPage + 1);
    }

    /**
     * The subscriber captures page, so each response applies to the page it asked for, however
     * long it takes.
     */
    private void load(int page) {
        mSubs.add(mData.getEvaluateList(page, mPageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<OrderReviewResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Both end calls are made because a failure can come from either a refresh
                        // or an append; false keeps load-more available.
                        mView.finishRefreshing();
                        mView.finishLoadMore(false);
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                    }

                    @Override
                    public void onNext(OrderReviewResult result) {
                        mView.finishRefreshing();
                        // A null result or any code other than 200 counts as failure: load-more
                        // ends and the server message, or a local fallback string, is shown.
                        if (result == null || result.getCode() != 200) {
                            mView.finishLoadMore(false);
                            mView.showErrTip(result == null ? mContext.getString(R.string.tv_hqsjsb) : result.getMsg());
                            return;
                        }
                        mCurPage = page;
                        // No more pages once page size times page reaches total: with total 25,
                        // page 3 gives 30 >= 25 and load-more stops, while page 2 gives 20 and it
                        // stays on.
                        mView.finishLoadMore(mPageSize * mCurPage >= result.getTotal());
                        // Page 1 replaces the list; any later page appends to it.
                        if (page == 1) {
                            mView.onOrderReviewRefreshList(result);
                        } else {
                            mView.onOrderReviewAppendList(result);
                        }
                    }
                }));
    }

    /**
     * Unsubscribing cancels every pending request and mSubs is then null, so load must not run
     * after this.
     */
    @Override
    public void onDestroy() {
        if (mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }
}
