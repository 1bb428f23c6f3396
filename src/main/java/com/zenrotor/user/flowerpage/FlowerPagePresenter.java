/*
 * Loads a searchable, paged product list for a view and reports loading, refresh, load-more and
 * error states back to it. refreshList always restarts at page 1. appendList asks for the page
 * after mCurPage and advances that counter only when the page that arrives is not the last one.
 * Both run the request on the IO scheduler, deliver results on the main thread, and keep their
 * subscriptions in one CompositeSubscription. onDestroy cancels that CompositeSubscription and
 * clears it, so neither list method can be called afterwards.
 */
package com.zenrotor.user.flowerpage;

import android.content.Context;

import com.zenrotor.user.R;
import com.zenrotor.user.config.BasePresenter;
import com.zenrotor.user.config.Constants;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class FlowerPagePresenter extends BasePresenter {

    private FlowerPageView mView;
    private FlowerPageManager mData;
    private CompositeSubscription mSubs = new CompositeSubscription();
    /**
     * Rows per request, also compared with the reported total to decide whether more pages remain.
     */
    private final int mPageSize = 10;
    /**
     * Highest page counted as loaded and followed by more pages; set back to 1 by every refresh.
     */
    private int mCurPage = 1;
    private Context mContext;

    public FlowerPagePresenter(Context context, FlowerPageView view) {
        mView = view;
        mData = new FlowerPageManager();
        mContext = context;
    }

    public void refreshList(String searchValue) {
        // Reset before the request is sent, so a following appendList asks for page 2 even if this
        // refresh fails.
        mCurPage = 1;
        mSubs.add(mData.getSearchDetailsPage(1,mPageSize,searchValue)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(mView::showLoading)
                .subscribe(new Subscriber<FlowerPageResult>() {
                    @Override
                    public void onCompleted() {
                        mView.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.finishRefreshing();
                        //网络异常
                        mView.hasData(false);
                        //网络异常
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                    }

                    @Override
                    public void onNext(FlowerPageResult res) {
                        mView.hideLoading();
                        mView.finishRefreshing();
                        // A null result is reported as a load failure, not as an empty list.
                        if(res == null){
                            //解析异常
                            mView.hasData(false);
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                        }else if(res.getCode()!=200){
                            mView.hasData(false);
                            mView.showErrTip(res.getMsg());
                        }else {
                            if(res.getRows()==null||res.getRows().size()==0){
                               //数据为空
                                mView.showErrTip(mContext.getString(R.string.tv_zwsj));
                                mView.hasData(false);
                            }else {
                                mView.hasData(true);
                                // With 10 rows per page, a total of 10 gives 1*10 >= 10, so
                                // load-more is closed at once; a total of 25 leaves it open.
                                if (mCurPage*mPageSize >= res.getTotal()) {
                                    mView.finishLoadMore(true);
                                }
                                mView.onRefreshList(res);
                            }
                        }
                    }
                }));
    }

    public void appendList(String searchValue) {
        // Requests the page after the last one counted; unlike refreshList, no loading indicator
        // is shown for appends.
        mSubs.add(mData.getSearchDetailsPage(mCurPage+1,mPageSize,searchValue)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FlowerPageResult>() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable e) {
                        // Ends the load-more state as not finished so the user can try again;
                        // mCurPage is unchanged, so a retry asks for the same page.
                        mView.finishLoadMore(false);
                        //网络异常
                        mView.hasData(false);
                        //网络异常
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                    }
                    @Override
                    public void onNext(FlowerPageResult res) {
                        if(res == null){
                            //解析异常
                            mView.finishLoadMore(false);
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                            mView.hasData(false);
                        }else if(res.getCode()!=200){
                            mView.finishLoadMore(false);
                            mView.showErrTip(res.getMsg());
                            mView.hasData(false);
                        }else {
                            // An empty or missing rows list ends paging with finishLoadMore(true)
                            // and marks the view as having no data.
                            if(res.getRows()==null||res.getRows().size()==0){
                                //数据为空
                                mView.finishLoadMore(true);
                                mView.showErrTip(mContext.getString(R.string.tv_zwsj));
                                mView.hasData(false);
                            }else {
                                // Example with 10 rows per page and total 25: from mCurPage 1,
                                // page 2 is fetched and 20 < 25, so mCurPage becomes 2; then page
                                // 3 gives 30 >= 25, paging ends and mCurPage stays 2.
                                if ((mCurPage+1)*mPageSize >= res.getTotal()) {
                                    mView.finishLoadMore(true);
                                } else {
                                    mCurPage++;
                                    mView.finishLoadMore(false);
                                }
                                mView.hasData(true);
                                mView.onAppendList(res);
                            }
                        }
                    }
                }));
    }

    @Override
    public void onDestroy() {
        // mSubs is cleared after unsubscribing, so the null check turns a second onDestroy into a
        // no-op.
        if (mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }
}
