/*
 * Loads a platform banner list and a paged list of first-order benefits on an IO thread, then
 * hands results or error tips to the view on the main thread. refreshList resets paging to page 1
 * and drives the loading and pull-to-refresh indicators. appendList asks for the page after
 * mCurPage and advances mCurPage only when more rows remain. Every request subscription goes into
 * one CompositeSubscription. onDestroy unsubscribes it, which stops further deliveries to the
 * view.
 */
package com.zenrotor.user.order.benefit;

import android.content.Context;

import com.zenrotor.user.R;
import com.zenrotor.user.config.BasePresenter;
import com.zenrotor.user.config.Constants;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class FirstOrderBenefitsPresenter extends BasePresenter {

    private final FirstOrderBenefitsView mView;
    private final FirstOrderBenefitsManager mData;
    private final Context mContext;

    /**
     * The page size is sent with every request and also used to decide whether the last page has
     * been reached.
     */
    private final int mPageSize = 10;
    /**
     * This is a 1-based number for the last page shown. Refresh resets it to 1, and appendList
     * raises it only after a successful page that is not the last.
     */
    private int mCurPage = 1;

    /**
     * Holds every in-flight request so onDestroy can cancel them together.
     */
    private CompositeSubscription mSubs = new CompositeSubscription();

    public FirstOrderBenefitsPresenter(Context context, final FirstOrderBenefitsView view) {
        mView = view;
        mData = new FirstOrderBenefitsManager();
        mContext = context;
    }

    public void getPlatformBannerData() {
        // The banner request shows no loading indicator. A failure only produces a tip.
        mSubs.add(mData.getPlatformBanner()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .subscribe(new Subscriber<PlatformBannerListResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                    }

                    @Override
                    public void onNext(PlatformBannerListResult pageResult) {
                        // A null result gets a fixed string-resource tip. A non-200 code shows the
                        // server's own message instead.
                        if (pageResult == null) {
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                            return;
                        }

                        if (pageResult.getCode() != 200) {
                            mView.showErrTip(pageResult.getMsg());
                            return;
                        }
                        mView.onPlatformBannerList(pageResult);
                    }
                })
        );
    }

    public void refreshList() {
        // The page is reset before the request is built, because the page number is read when the
        // observable is created.
        mCurPage = 1;
        mSubs.add(mData.getFirstOrderBenefits(mCurPage, mPageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    	// Because doOnSubscribe sits after subscribeOn, this runs on the calling
                    	// thread at subscription, before the IO work starts.
                    	mView.showLoading();
                    }
                })
                .subscribe(new Subscriber<FirstOrderBenefitsResult>() {
                    @Override
                    public void onCompleted() {
                    	mView.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                    	// A failed refresh must end both the loading and pull-to-refresh states,
                    	// or the view stays stuck in them.
                    	mView.hideLoading();
                    	mView.finishRefreshing();
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                    }

                    @Override
                    public void onNext(FirstOrderBenefitsResult result) {
                    	mView.hideLoading();
                    	mView.finishRefreshing();
                        if (result == null) {
                            mView.showErrTip("无数据");
                            return;
                        }

                        if (result.getCode() != 200) {
                            mView.showErrTip(result.getMsg());
                            return;
                        }

                        // Empty rows are reported as a tip, and onRefreshList is not called, so
                        // the view keeps whatever it showed before.
                        if (result.getRows() == null || result.getRows().size() == 0) {
                            mView.showErrTip("无数据");
                            return;
                        }

                        // With page 1 and size 10, a total of 8 gives 10 >= 8, so load-more is
                        // closed as no-more. A total of 25 gives 10 < 25, so load-more stays
                        // available.
                        if (mCurPage * mPageSize >= result.getTotal()) {
                            // 已经是最后一页
                            mView.finishLoadMore(true);
                        }
                        mView.onRefreshList(result);
                    }
                })
        );
    }

    public void appendList() {
        // The next page is requested without touching mCurPage, so a failed load leaves paging
        // where it was.
        mSubs.add(mData.getFirstOrderBenefits(mCurPage + 1, mPageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FirstOrderBenefitsResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.finishLoadMore(false);
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                    }

                    @Override
                    public void onNext(FirstOrderBenefitsResult result) {
                        // A missing or empty page is checked before the code and is treated as the
                        // end of the list.
                        if (result == null || result.getRows() == null || result.getRows().isEmpty()) {
                            mView.finishLoadMore(true);
                            mView.showErrTip("无数据");
                            return;
                        }

                        if (result.getCode() != 200) {
                            // Passing false keeps load-more enabled, so the same page can be
                            // retried.
                            mView.finishLoadMore(false);
                            mView.showErrTip(result.getMsg());
                            return;
                        }

                        // With mCurPage 2 and size 10, a total of 30 gives 30 >= 30, so this is
                        // the last page and mCurPage stays 2. A total of 35 gives 30 < 35, so
                        // mCurPage becomes 3.
                        if ((mCurPage + 1) * mPageSize >= result.getTotal()) {
                            // 已经是最后一页
                            mView.finishLoadMore(true);
                        } else {
                            mCurPage++;
                            mView.finishLoadMore(false);
                        }
                        mView.onAppendList(result);

                    }
                })
        );
    }

    @Override
    public void onDestroy() {
        // The null check makes a second onDestroy do nothing.
        if (mSubs != null) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }
}
