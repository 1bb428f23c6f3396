/*
 * Fetches product pages of one product type from HomeManager on an IO thread and reports each
 * result on the main thread to a RecommendationView. refreshList starts again from page 1.
 * appendList asks for the page after mCurPage and advances mCurPage only when more pages remain.
 * Both compare the pages fetched times the page size with the reported total to tell the view
 * whether load-more should be closed. Each request's subscription joins mSubs, so onDestroy can
 * cancel all in-flight requests at once.
 */
package com.zenrotor.user.recommendation;

import android.content.Context;

import com.zenrotor.user.R;
import com.zenrotor.user.config.BasePresenter;
import com.zenrotor.user.config.Constants;
import com.zenrotor.user.home.HomeManager;
import com.zenrotor.user.home.ProductPageResult;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 推荐主页
 */

public class RecommendationPresenter extends BasePresenter {
    private final RecommendationView mView;
    private final HomeManager mData;
    /**
     * Rows per request; also used to work out when the total has been reached.
     */
    private final int mPageSize = 10;
    /**
     * Collects every request subscription so onDestroy can unsubscribe them together.
     */
    private CompositeSubscription mSubs = new CompositeSubscription();
    /**
     * Last page whose rows are shown; refreshList resets it to 1 and appendList requests mCurPage
     * + 1.
     */
    private int mCurPage = 1;
    private final Context mContext;

    public RecommendationPresenter(Context context, RecommendationView view) {
        mView = view;
        mData = new HomeManager();
        mContext = context;
    }

    public void refreshList(int productType) {
        // The page counter resets before the request, so a later append continues from page 2.
        mCurPage = 1;
        mSubs.add(mData.getProductPage(1, mPageSize,productType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {}
                })
                .subscribe(new Subscriber<ProductPageResult>() {
                    @Override
                    public void onCompleted() {
                        mView.hideLoading();
                    }

                    @Override
                    public void onError(Throwable error) {
                        // The refresh indicator is closed and the placeholder shown, so a network
                        // failure does not leave the spinner running.
                        mView.finishRefreshing();
                        mView.hideLoading();
                        mView.hasData(false);
                        mView.showErrTip(Constants.getFriendlyErrorMessage(error));
                    }

                    @Override
                    public void onNext(ProductPageResult result) {
                        mView.hideLoading();
                        mView.finishRefreshing();
                        // Null, a non-200 code and empty rows each show a tip and the placeholder;
                        // only non-empty rows reach onRefreshList.
                        if (result == null) {
                            mView.showErrTip("无数据");
                            mView.hasData(false);
                        } else if (result.getCode() != 200) {
                            mView.showErrTip(result.getMsg());
                            mView.hasData(false);
                        } else {
                            if (result.getRows() == null||result.getRows().isEmpty()){
                                mView.hasData(false);
                                mView.showErrTip("无数据");
                            }else {
                                mView.hasData(true);
                                // With a total of 8, 1 * 10 >= 8, so load-more is closed as
                                // finished before the first page is shown; with 25 it stays open.
                                if (mCurPage * mPageSize >= result.getTotal()) {
                                    mView.finishLoadMore(true);
                                }
                                mView.onRefreshList(result);
                            }
                        }
                    }
                })
        );
    }

    public void appendList(int productType) {
        // Asks for the next page without changing mCurPage; the counter moves only after a
        // successful reply.
        mSubs.add(mData.getProductPage(mCurPage + 1, mPageSize ,productType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {}
                })
                .subscribe(new Subscriber<ProductPageResult>() {
                    @Override
                    public void onCompleted() {
                        mView.hideLoading();
                    }

                    @Override
                    public void onError(Throwable error) {
                        mView.hideLoading();
                        mView.hasData(false);
                        //无论接口数据请求成功或者失败，通知列表完成刷新
                        mView.finishLoadMore(false);
                        mView.onAppendList(null);
                        mView.showErrTip(Constants.getFriendlyErrorMessage(error));
                    }

                    @Override
                    public void onNext(ProductPageResult result) {
                        if(result == null){
                            mView.finishLoadMore(false);
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                            mView.hasData(false);
                        }else if (result.getCode() != 200) {
                            mView.finishLoadMore(false);
                            mView.showErrTip(result.getMsg());
                            mView.hasData(false);
                        } else {
                            // An empty page is taken as the end of the data and closes load-more
                            // for good.
                            if (result.getRows() == null || result.getRows().size() == 0) {
                                mView.finishLoadMore(true);
                                mView.showErrTip("无数据");
                                mView.hasData(false);
                            } else {
                                // Total 25: the first append asks for page 2, and 20 < 25 so
                                // mCurPage becomes 2. The next asks for page 3, and 30 >= 25, so
                                // load-more closes with no more data.
                                if ((mCurPage+1) * mPageSize >= result.getTotal()) {
                                    mView.finishLoadMore(true);//是否加载完毕
                                } else {
                                    mCurPage++;
                                    mView.finishLoadMore(false);
                                }
                                mView.hasData(true);
                                mView.onAppendList(result);
                            }
                        }
                    }
                })
        );
    }

    @Override
    public void onDestroy() {
        // Skips the case where the subscriptions were already released, so onDestroy can be called
        // more than once.
        if (mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }
}
