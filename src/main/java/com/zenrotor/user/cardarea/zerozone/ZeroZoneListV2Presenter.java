/*
 * Connects the view to ZeroZoneListV2Manager: each public method subscribes to a manager
 * Observable on the io scheduler, handles the result on the Android main thread and reports it
 * through ZeroZoneListV2View. Every subscription goes into one CompositeSubscription, so onDestroy
 * cancels all pending requests at once. Paging state lives in mCurPage: refreshList resets it and
 * loads page 1, and appendList loads the page after it, so appendList relies on an earlier
 * refreshList with the same filters. A response counts as success only when it is non-null and its
 * code is 200.
 */
package com.zenrotor.user.cardarea.zerozone;

import android.annotation.SuppressLint;
import android.content.Context;

import com.zenrotor.user.R;
import com.zenrotor.user.cart.CartAddResult;
import com.zenrotor.user.config.BasePresenter;
import com.zenrotor.user.config.Constants;
import com.zenrotor.user.shopping.productdetails.ShopDetailsGoodsListResult;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ZeroZoneListV2Presenter extends BasePresenter {
    /**
     * Rows per page, sent as pageSize and compared with the total to decide when no more pages
     * remain.
     */
    private final int mPageSize = 20;
    /**
     * Last page the view holds; it starts at 1 because refreshList always loads page 1 first.
     */
    private int mCurPage = 1;
    private final ZeroZoneListV2View mView;
    private final ZeroZoneListV2Manager mData;
    /**
     * Holds every request subscription; it is set to null in onDestroy.
     */
    private CompositeSubscription mSubs = new CompositeSubscription();
    private final Context mContext;

    public ZeroZoneListV2Presenter(Context ct, ZeroZoneListV2View view) {
        mView = view;
        mData = new ZeroZoneListV2Manager();
        mContext = ct;
    }

    /*
       获取横向列表信息
        */
    public void getHorizontalListData() {
        // The loading indicator shows on subscribe and hides on completion, error or result; a
        // code other than 200 shows the server message instead of the row.
        mSubs.add(mData.getHorizontalList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(mView::showLoading)
                .subscribe(new Subscriber<ZeroZoneMenuListResult>() {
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
                    public void onNext(ZeroZoneMenuListResult result) {
                        mView.hideLoading();
                        if (result == null) {
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                            return;
                        }
                        if (result.getCode() == 200) {
                            mView.onHallSort(result);
                        } else {
                            mView.showErrTip(result.getMsg());
                        }

                    }
                }));
    }


    @SuppressLint("CheckResult")
    public void refreshList(Long categoryLevel1Id, String asc, String orderByColumn, String[] shopArea, boolean isVideo, String norm, String[] length, String[] flowerHead, String[] maturity, String[] feature, String[] flaw) {
        // Reset before the request, so a later appendList asks for page 2 even if this refresh
        // fails.
        mCurPage = 1;
        mSubs.add(mData.getHallList(1, mPageSize, categoryLevel1Id, asc, orderByColumn, shopArea, isVideo, norm, length, flowerHead, maturity, feature, flaw)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(mView::showLoading)
                .subscribe(new Subscriber<ShopDetailsGoodsListResult>() {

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
                    public void onNext(ShopDetailsGoodsListResult result) {
                        mView.hideLoading();
                        mView.finishRefreshing();
                        if (result == null) {
                            mView.hasData(false);
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                            return;
                        }
                        if (result.getCode() != 200) {
                            mView.hasData(false);
                            mView.showErrTip(result.getMsg());
                            return;
                        }
                        // An empty page is reported as no data with a tip, not as an error code.
                        if (result.getRows() == null || result.getRows().isEmpty()) {
                            mView.showErrTip(mContext.getString(R.string.tv_zwsj));
                            mView.hasData(false);
                            return;
                        }
                        mView.hasData(true);
                        // Closes load-more when page 1 already covers the total, e.g. total 15
                        // with pageSize 20 gives 20 >= 15, so load-more closes at once; total 45
                        // gives 20 < 45 and leaves it open.
                        if ((long) mCurPage * mPageSize >= result.getTotal()) {
                            mView.finishLoadMore(true);
                        }
                        mView.onRefreshList(result);
                    }
                }));

    }


    @SuppressLint("CheckResult")
    public void appendList(final Long categoryLevel1Id, final String asc, final String orderByColumn, final String[] shopArea, boolean isVideo, String norm
            , String[] length, String[] flowerHead, String[] maturity, String[] feature, String[] flaw) {

        // Requests the page after mCurPage with no loading indicator; each outcome closes the
        // pull-to-load control through finishLoadMore instead.
        mSubs.add(mData.getHallList(mCurPage + 1, mPageSize, categoryLevel1Id, asc, orderByColumn, shopArea, isVideo, norm, length, flowerHead, maturity, feature, flaw)

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ShopDetailsGoodsListResult>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.finishLoadMore(false);
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                    }

                    @Override
                    public void onNext(ShopDetailsGoodsListResult result) {
                        if (result == null) {
                            mView.finishLoadMore(false);
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                            mView.hasData(false);
                            return;
                        }
                        if (result.getCode() != 200) {
                            mView.finishLoadMore(false);
                            mView.showErrTip(result.getMsg());
                            mView.hasData(false);
                            return;
                        }
                        // An empty page closes load-more as having no more data rather than as a
                        // failure.
                        if (result.getRows() == null || result.getRows().isEmpty()) {
                            mView.finishLoadMore(true);
                            mView.showErrTip(mContext.getString(R.string.tv_zwsj));
                            mView.hasData(false);
                            return;
                        }
                        // mCurPage advances only when more pages remain. With total 45 and
                        // pageSize 20: after a refresh mCurPage is 1; the next append asks for
                        // page 2, 40 < 45, so mCurPage becomes 2; the following append asks for
                        // page 3, 60 >= 45, so load-more closes and mCurPage stays 2.
                        if ((long) (mCurPage + 1) * mPageSize >= result.getTotal()) {
                            mView.finishLoadMore(true);
                        } else {
                            mCurPage++;
                            mView.finishLoadMore(false);
                        }
                        mView.hasData(true);
                        mView.onAppendList(result);
                    }
                }));
    }


    /*
        添加商品至购物车
     */
    @SuppressLint("CheckResult")
    public void setCartAddData(int productCount, Long productId) {
        // The subscribe action is empty, so no loading indicator is shown for a cart addition;
        // only a result with code 200 reaches onCartAdd.
        mSubs.add(mData.setCartAdddata(productCount, productId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .subscribe(new Subscriber<CartAddResult>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A request failure here also reports hasData(false) to the view, as the
                        // list failures do.
                        mView.hasData(false);
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                    }

                    @Override
                    public void onNext(CartAddResult result) {
                        if (result == null) {
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                            return;
                        }
                        if (result.getCode() != 200) {
                            mView.showErrTip(result.getMsg());
                            return;
                        }
                        mView.onCartAdd(result);
                    }
                })
        );
    }

    @Override
    public void onDestroy() {
        // The check makes a second onDestroy call do nothing; afterwards mSubs is null, so none of
        // the request methods may be called again on this presenter.
        if (mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }
}
