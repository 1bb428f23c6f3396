/*
 * Drives the complaint list screen. It loads pages of ten through ComplaintListManager on an IO
 * thread, delivers the results on the main thread and turns them into ComplaintListView calls for
 * loading state, error tips, the empty placeholder and the no-more-data footer. mCurPage records
 * the last page shown; refreshList resets it, and appendList advances it only while more pages
 * remain. Every request joins one CompositeSubscription, which onDestroy unsubscribes so pending
 * callbacks stop.
 */
package com.zenrotor.user.complaint;

import android.content.Context;

import com.zenrotor.user.R;
import com.zenrotor.user.config.BasePresenter;
import com.zenrotor.user.config.Constants;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ComplaintListPresenter extends BasePresenter {
    private final ComplaintListView mView;
    private final ComplaintListManager mData;
    private final Context mContext;
    private final int mPageSize = 10;
    /**
     * The last page shown, starting at 1; the next load-more asks for mCurPage + 1.
     */
    private int mCurPage = 1;
    private CompositeSubscription mSubs = new CompositeSubscription();

    public ComplaintListPresenter(Context context,ComplaintListView view) {
        mView = view;
        mData = new ComplaintListManager();
        mContext = context;
    }

    public void refreshList() {
        // Resetting here means a later appendList asks for page 2 again, however many pages had
        // been appended before.
        mCurPage = 1;
        mSubs.add(mData.getComplaintList(mCurPage, mPageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(mView::showLoading)
                .subscribe(new Subscriber<ComplaintListResult>() {
                    @Override
                    public void onCompleted() {
                        mView.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.finishRefreshing();
                        mView.hasData(false);
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                    }

                    @Override
                    public void onNext(ComplaintListResult rspInfo) {
                        mView.hideLoading();
                        mView.finishRefreshing();
                        // The checks run in order: no parsed body, then a code other than 200,
                        // then no rows. Each one shows a tip and the placeholder, then returns
                        // before onRefreshList.
                        if (rspInfo == null) {
                            mView.hasData(false);
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));//Failed to get data
                            return;
                        } else if (200 != rspInfo.getCode()) {
                            mView.hasData(false);
                            mView.showErrTip(rspInfo.getMsg());
                            return;
                        } else if (rspInfo.getRows()==null || rspInfo.getRows().size()==0) {
                            mView.showErrTip(mContext.getString(R.string.tv_zwsj));//no data
                            mView.hasData(false);
                            return;
                        }
                        mView.hasData(true);
                        // The long cast keeps the product from overflowing. For example, with
                        // total 8, 1 * 10 >= 8 closes the footer at once; with total 25, more
                        // pages stay loadable.
                        if (mCurPage * (long) mPageSize >= rspInfo.getTotal()) {
                            mView.finishLoadMore(true);
                        }
                        mView.onRefreshList(rspInfo);
                    }
                }));
    }

    public void appendList() {
        // Asks for the page after mCurPage without changing the counter yet, so a failed or empty
        // load leaves it where it was.
        mSubs.add(mData.getComplaintList(mCurPage + 1, mPageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ComplaintListResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.finishLoadMore(false);
                        mView.hasData(false);
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                    }

                    @Override
                    public void onNext(ComplaintListResult rspInfo) {
                        if (rspInfo == null) {
                            mView.finishLoadMore(false);
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));//Failed to get data
                            mView.hasData(false);
                            return;
                        } else if (200 != rspInfo.getCode()) {
                            mView.finishLoadMore(false);
                            mView.showErrTip(rspInfo.getMsg());
                            mView.hasData(false);
                            return;
                        } else if (rspInfo.getRows()==null || rspInfo.getRows().size()==0) {
                            // An empty next page is treated as the end of the list.
                            mView.finishLoadMore(true);
                            mView.showErrTip(mContext.getString(R.string.tv_zwsj));//no data
                            mView.hasData(false);
                            return;
                        } else if ((mCurPage + 1) * (long) mPageSize >= rspInfo.getTotal()) {
                            mView.finishLoadMore(true);
                        } else {
                            mCurPage += 1;
                            mView.finishLoadMore(false);
                        }
                        mView.hasData(true);
                        mView.onAppendList(rspInfo);
                    }
                }));
    }

    /**
     * Deletes one complaint by id and leaves the follow-up to the view, which in the activity
     * reloads the list.
     */
    public void getComplaintDelete(String id) {
        mSubs.add(mData.getComplaintDelete(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ComplaintDeleteResult>() {
                    @Override
                    public void onCompleted() {
                        mView.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                    }

                    @Override
                    public void onNext(ComplaintDeleteResult rspInfo) {
                        mView.hideLoading();
                        // A null body or a code other than 200 shows a tip and stops, so
                        // onComplaintDelete runs only for a successful delete.
                        if (rspInfo == null) {
                            mView.showErrTip(mContext.getString(R.string.tv_zwsj));//no data
                            return;
                        } else if (200 != rspInfo.getCode()) {
                            mView.showErrTip(rspInfo.getMsg());
                            return;
                        }
                        mView.onComplaintDelete(rspInfo);
                    }
                }));
    }

    /**
     * 释放资源
     */
    @Override
    public void onDestroy() {
        // mSubs is set to null after unsubscribing, so none of the request methods may be called
        // once the presenter is destroyed.
        if (mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }
}
