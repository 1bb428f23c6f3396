/*
 * Loads bulletin pages of ten rows for one list screen and reports the outcome through
 * BulletinView. refreshList resets paging to page 1 and shows a loading state; appendList asks for
 * the page after mCurPage and advances mCurPage only when more rows remain after it. Both treat a
 * null result, null rows or a code other than 200 as a failure, reporting hasData(false) and a
 * tip. Every request's subscription is kept in mSubs so onDestroy can cancel them together.
 */
package com.zenrotor.user.bulletin.list;

import android.content.Context;

import com.zenrotor.user.R;
import com.zenrotor.user.config.BasePresenter;
import com.zenrotor.user.config.Constants;
import com.zenrotor.user.home.BulletinResult;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class BulletinListPresenter extends BasePresenter {


    private final BulletinListManager mData;
    private final BulletinView mView;
    private final Context mContext;
    private final int mPageSize = 10;
    /**
     * Highest page recorded as loaded; the final page is loaded by appendList without being
     * recorded here.
     */
    private int             mCurPage  = 1;
    /**
     * Set to null by onDestroy, so neither load method may be called afterwards.
     */
    private CompositeSubscription mSubs;

    public BulletinListPresenter(Context context, BulletinView view) {
        mSubs = new CompositeSubscription();
        mView = view;
        mData = new BulletinListManager();
        mContext = context;
    }

    public void refreshList(int type) {

        mCurPage = 1;
        // Network work runs on the io scheduler and callbacks on the main thread, since they touch
        // views.
        mSubs.add(mData.getBulletinList(1, mPageSize,type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(mView::showLoading)
                .subscribe(new Subscriber<BulletinResult>() {
                    @Override
                    public void onCompleted() {
                        mView.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hasData(false);
                        mView.hideLoading();
                        mView.finishRefreshing();
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                    }

                    @Override
                    public void onNext(BulletinResult bulletinResult) {
                        mView.hideLoading();
                        mView.finishRefreshing();
                        // A missing body or row list is reported with the tv_zwsj string as the
                        // tip.
                        if (bulletinResult == null || bulletinResult.getRows() == null) {
                            mView.hasData(false);
                            mView.showErrTip(mContext.getString(R.string.tv_zwsj));
                            return;
                        }
                        if (bulletinResult.getCode() != 200) {
                            mView.hasData(false);
                            mView.showErrTip(bulletinResult.getMsg());
                            return;
                        } else {
                            // Example: a total of 8 gives 1 * 10 >= 8, so load-more is closed at
                            // once; a total of 25 leaves it open.
                            if (mCurPage * mPageSize >= bulletinResult.getTotal()) {
                                // 已加载全部数据，没有更多
                                mView.finishLoadMore(true);
                            }
                            mView.hasData(true);
                            mView.onRefreshList(bulletinResult);

                        }
                    }
                }));
    }

    public void appendList(int type) {
        // Requests the next page without touching mCurPage until the response confirms more rows
        // remain.
        mSubs.add(mData.getBulletinList(mCurPage + 1, mPageSize,type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BulletinResult>() {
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
                    public void onNext(BulletinResult bulletinResult) {
                        if (bulletinResult == null || bulletinResult.getRows() == null) {

                            mView.finishLoadMore(false);
                            mView.hasData(false);
                            mView.showErrTip(mContext.getString(R.string.tv_zwsj));
                            return;
                        }
                        if (bulletinResult.getCode() != 200) {
                            mView.finishLoadMore(false);
                            mView.hasData(false);
                            mView.showErrTip(bulletinResult.getMsg());
                            return;
                        } else {
                            // Example with a total of 25 after a refresh: page 2 gives 20 < 25, so
                            // mCurPage becomes 2; page 3 gives 30 >= 25, marks no more data and
                            // leaves mCurPage at 2.
                            if ((mCurPage + 1) * mPageSize >= bulletinResult.getTotal()) {
                                mView.finishLoadMore(true);
                            } else {
                                mCurPage += 1;
                                mView.finishLoadMore(false);
                            }
                            mView.hasData(true);
                            mView.onAppendList(bulletinResult);
                        }
                    }
                }));
    }

    @Override
    public void onDestroy() {
        // Cancels every pending request so no callback reaches a destroyed view.
        if (mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }

}
