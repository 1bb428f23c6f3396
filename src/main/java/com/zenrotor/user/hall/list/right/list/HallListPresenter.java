/*
 * Drives paging for the product list. refreshList loads page 1 and appendList loads the page after
 * mCurPage; both run the request on an IO thread and report to HallListView on the main thread.
 * mCurPage is the state the two methods share: refresh resets it to 1, and append advances it only
 * when another page is known to exist. The end of the data is found by comparing mPageSize times
 * the page just loaded with the total the server reports. Subscriptions go into mSubs so onDestroy
 * can cancel them.
 */
package com.zenrotor.user.hall.list.right.list;

import android.content.Context;

import com.zenrotor.user.config.BasePresenter;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class HallListPresenter extends BasePresenter {
    private HallListView mView;
    private HallListManager mData;
    private Context mContext;
    private CompositeSubscription mSubs = new CompositeSubscription();
    /**
     * The page the next appendList builds on. appendList requests mCurPage + 1 and increments this
     * only when more pages remain.
     */
    private int mCurPage = 1;
    private int mPageSize = 10;

    public HallListPresenter(Context context, HallListView view) {
        mView = view;
        mData = new HallListManager();
        mContext = context;
    }


    /**
     * 获取列表数据
     */
    public void refreshList(String searchValue, Long parentId, int sort_type) {
        // Reset before the request, so a following appendList asks for page 2 even if this refresh
        // has not returned yet.
        mCurPage = 1;
        mSubs.add(mData.getHallList(searchValue, parentId, 1, mPageSize, sort_type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .subscribe(new Subscriber<HallListResult>() {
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
                    public void onNext(HallListResult res) {
                        // The loading and refresh indicators stop before any check, whatever the
                        // outcome.
                        mView.hideLoading();
                        mView.finishRefreshing();
                        if (res == null) {
                            mView.showErrTip("无数据");
                            return;
                        }
                        if (res.getCode() == 200) {
                            if (res.getRows() == null || res.getRows().size() == 0) {
                                mView.showErrTip("无数据");
                                return;
                            }
                            // With 10 per page, a total of 8 or 10 means page 1 holds everything,
                            // so load-more is closed at once. A total of 11 leaves it open.
                            if (mPageSize * mCurPage >= res.getTotal()) {
                                mView.finishLoadMore(true);
                            }
                            mView.onRefreshList(res);
                        } else
                            mView.showErrTip(res.getMsg());

                    }
                })
        );
    }

    /**
     * 加载更多列表数据
     */
    public void appendList(String searchValue, Long parentId, int sort_type) {
        mSubs.add(mData.getHallList(searchValue, parentId, mCurPage + 1, mPageSize, sort_type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HallListResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed append leaves mCurPage unchanged, so the next append asks for
                        // the same page again.
                        mView.finishLoadMore(false);
                        mView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(HallListResult res) {
                        if (res == null) {
                            mView.finishLoadMore(false);
                            mView.showErrTip("无数据");
                            return;
                        }
                        if (res.getCode() == 200) {
                            // An empty page closes load-more and also shows the no-data tip.
                            if (res.getRows() == null || res.getRows().size() == 0) {
                                mView.finishLoadMore(true);
                                mView.showErrTip("无数据");
                                return;
                            }
                            // Example: with mCurPage 2, page 3 is requested. If the total is 25,
                            // then 30 >= 25, so load-more ends and mCurPage stays 2. If the total
                            // is 40, the check fails, mCurPage becomes 3 and more pages stay
                            // available.
                            if (mPageSize * (mCurPage + 1) >= res.getTotal()) {
                                mView.finishLoadMore(true);
                            } else {
                                mCurPage++;
                                mView.finishLoadMore(false);
                            }
                            mView.onAppendList(res);
                        } else {
                            mView.finishLoadMore(false);
                            mView.showErrTip(res.getMsg());
                        }

                    }
                })
        );
    }

    @Override
    public void onDestroy() {
        // mSubs is set to null, so neither list method may be called after onDestroy. A repeated
        // onDestroy is skipped by the null check.
        if (mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }

    }
}
