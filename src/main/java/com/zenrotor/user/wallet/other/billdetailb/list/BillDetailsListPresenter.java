/*
 * Drives the bill-detail list screen: refreshList loads page 1 and appendList loads the next page,
 * each through BillDetailsListManager on an IO thread, with results delivered on the main thread
 * to BillDetailsListView. The two methods share mCurPage, the last page shown, and mPageSize, and
 * together these decide when the view is told that no more pages remain. Every subscription goes
 * into mSubs so that onDestroy can cancel pending requests.
 */
package com.zenrotor.user.wallet.other.billdetailb.list;

import android.content.Context;

import com.zenrotor.user.config.BasePresenter;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class BillDetailsListPresenter extends BasePresenter {
    private BillDetailsListManager mData;

    private BillDetailsListView mView;
    private CompositeSubscription mSubs;

    /**
     * Index of the last loaded page, starting at 1; refreshList resets it, and appendList only
     * advances it when more pages remain after the one just loaded.
     */
    private int mCurPage = 1;
    private int mPageSize = 10;
    private Context mContext;

    public BillDetailsListPresenter(Context context, BillDetailsListView view) {
        mSubs = new CompositeSubscription();

        mView = view;
        mData = new BillDetailsListManager();
        mContext = context;
    }

    /**
     * 刷新列表
     */
    public void refreshList(String[] selecttime) {
        // Reset first so that a later appendList asks for page 2 again after the list was
        // reloaded.
        mCurPage = 1;

        mSubs.add(mData.getBillDetailsListResult(selecttime, 1,
                mPageSize) .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .subscribe(new Subscriber<BillDetailsListResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.finishRefreshing();
                        mView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(BillDetailsListResult result) {
                        mView.finishRefreshing();
                        // A null result, a code other than 200 and empty rows each end with an
                        // error tip and no call to onRefreshList, so the view keeps its old list.
                        if(result == null){
                            mView.showErrTip("无数据");
                            return;
                        } else if(result.getCode() !=200){
                            mView.showErrTip(result.getMsg());
                            return;
                        }
                        if (result.getRows() == null || result.getRows().size() == 0) {
                           mView.showErrTip("无数据");
                            return;
                        }
                        // Example: with page size 10 and total 8, 10*1 >= 8, so load-more is
                        // closed right after the first page.
                        if (mPageSize * mCurPage >= result.getTotal()) {
                            mView.finishLoadMore(true);
                        }
                        mView.onRefreshList(result);
                    }

                }));
    }

    /**
     * 添加列表页数据
     */
    public void appendList(String[] selecttime) {
        mSubs.add(mData.getBillDetailsListResult(selecttime,  mCurPage + 1,
                mPageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BillDetailsListResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.finishLoadMore(false);
                        mView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(BillDetailsListResult result) {
                        if(result == null){
                            mView.finishLoadMore(false);
                            mView.showErrTip("无数据");
                            return;
                        } else if(result.getCode() !=200){
                            mView.finishLoadMore(false);
                            mView.showErrTip(result.getMsg());
                            return;
                        }

                        // Empty rows mean the end of the data: load-more is closed with true and
                        // nothing is appended.
                        if (result.getRows()==null || (result.getRows()!=null && result.getRows().size() == 0)) {
                            mView.finishLoadMore(true);
                            mView.showErrTip("无数据");
                            return;
                        }

                        // Example: with page size 10, mCurPage 2 and total 25, page 3 is requested
                        // and 10*3 = 30 >= 25, so load-more ends and mCurPage stays 2; with total
                        // 40, 30 < 40, so mCurPage becomes 3.
                        if (mPageSize * (mCurPage + 1) >= result.getTotal()) {
                            mView.finishLoadMore(true);
                        } else {
                            mCurPage++;
                            mView.finishLoadMore(false);
                        }
                        mView.onAppendList(result);
                    }
                }));
    }

    @Override
    public void onDestroy() {
        // Unsubscribing the composite cancels every pending list request, so no callback reaches
        // the view after the screen is gone.
        if (mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }
}
