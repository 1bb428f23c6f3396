/*
 * Runs product searches for the search screen. Each call restarts at page 1 with a page size of
 * 9999, fetches on the io scheduler and reports on the main thread. Loading is shown on subscribe
 * and hidden on completion or error. A response reaches onRefreshList only if it is non-null, has
 * code 200 and has at least one row; otherwise showErrTip gets a message. Subscriptions collect in
 * mSubs until onDestroy.
 */
package com.zenrotor.user.search.details;

import android.content.Context;

import com.zenrotor.user.config.BasePresenter;
import com.zenrotor.user.home.ProductPageResult;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SearchDetailsPresenter extends BasePresenter {
    private SearchDetailsView mView;
    private SearchDetailsManager mData;
    private Context mContext;
    /**
     * Reset to 1 before every request; no later page is ever requested here.
     */
    private int mCurPage = 1;
    /**
     * A single request asks for up to 9999 rows.
     */
    private int mPageSize = 9999;
    private CompositeSubscription mSubs = new CompositeSubscription();
    public SearchDetailsPresenter(Context context, SearchDetailsView view) {
        this.mView = view;
        this.mData = new SearchDetailsManager();
        this.mContext = context;

    }

    public void getSearchDetailsPageData(String searchValue,
                                                       String orderByColumn,
                                                       boolean asc) {
        mCurPage = 1;
        mSubs.add(mData.getSearchDetailsPage(mCurPage,
                mPageSize,
                searchValue,
                orderByColumn,
                asc). // 请求数据
                subscribeOn(Schedulers.io()).        // 在io线程进行网络请求
                observeOn(AndroidSchedulers.mainThread()). // 在主线程处理数据
                doOnSubscribe(new Action0() {
            @Override
            public void call() {
                      // Runs when subscribe is called, before the request moves to the io thread.
                      mView.showLoading(); // 显示"进度条"
            }
        }).subscribe(new Subscriber<ProductPageResult>() {
            @Override
            public void onCompleted() {
                // Early returns in onNext still reach onCompleted, so the loading indicator is
                // hidden on every path that does not fail.
                mView.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                mView.hideLoading(); // 隐藏"进度条"
                mView.showErrTip(e.getMessage());
            }

            @Override
            public void onNext(ProductPageResult searchDetailsPageResult) {
                if (searchDetailsPageResult == null) {
                    mView.showErrTip("无数据");
                    return;
                }
                // For example, a response with code 500 shows the server's msg instead of updating
                // the list.
                if (searchDetailsPageResult.getCode() != 200) {
                    mView.showErrTip(searchDetailsPageResult.getMsg());
                    return;
                }
                // An empty row list is reported as 无数据, so onRefreshList never receives an empty
                // list and the grid stays as the caller left it.
                if (searchDetailsPageResult.getRows() == null || searchDetailsPageResult.getRows().size() == 0) {
                    mView.showErrTip("无数据");
                    return;
                }
                mView.onRefreshList(searchDetailsPageResult);

            }
        }));
    }







    // 解绑presenter,避免内存泄漏
    @Override
    public void onDestroy() {
        // After the first call the field is null, so later onDestroy calls skip this block.
        if (mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }
}
