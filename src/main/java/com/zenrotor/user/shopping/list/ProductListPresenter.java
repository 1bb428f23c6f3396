/*
 * Drives a paged product list screen: each public request method subscribes to an observable from
 * ProductListManager on the io scheduler and hands the outcome to the ProductListView on the
 * Android main thread. refreshList always fetches page 1 and resets mCurPage. appendList asks for
 * the page after mCurPage and moves the counter forward only when the server total shows more rows
 * remain. A response counts as good only when it is non-null with code 200; other cases go to
 * showErrTip, and for the list calls also to hasData(false). Every subscription is held in mSubs,
 * which onDestroy cancels and sets to null, so no request may be started after it.
 */
package com.zenrotor.user.shopping.list;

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

public class ProductListPresenter extends BasePresenter {
    private final ProductListManager mData;
    private final ProductListView mView;
    private final Context mContext;
    /**
     * Rows per page, sent with every list request and used as the factor in the last-page checks.
     */
    private final int mPageSize = 10;
    /**
     * 1-based number of the last page the list has loaded; appendList reads it to choose the next
     * page.
     */
    private int mCurPage = 1;

    /**
     * Collects every request subscription so onDestroy can cancel them together; it becomes null
     * after onDestroy.
     */
    private CompositeSubscription mSubs = new CompositeSubscription();

    public ProductListPresenter(Context context, ProductListView view) {
        mView = view;
        mData = new ProductListManager();
        mContext = context;
    }

    /**
     * 分页查询商品数据列表（第一页）
     *
     * @param searchValue   搜索关键字
     * @param levelIn       筛选条件
     * @param asc           是否升序
     * @param orderByColumn 排序字段名
     */
    public void refreshList(String searchValue, String[] levelIn, boolean asc, String orderByColumn) {
        // Resetting here makes the next appendList ask for page 2, however far paging had gone
        // before.
        mCurPage = 1;
        // Fetches page 1 with the given search, filters and sort; the network call runs on an io
        // thread and the callbacks below run on the main thread.
        mSubs.add(mData.getShopDetailsGoodsList(searchValue, levelIn, asc, orderByColumn, mCurPage, mPageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Runs when the subscription starts, before any result arrives.
                        mView.showLoading();
                    }
                })
                .subscribe(new Subscriber<ShopDetailsGoodsListResult>() {
                    @Override
                    public void onCompleted() {
                        mView.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Refresh and loading indicators are closed first so a failure does not
                        // leave the screen spinning.
                        mView.finishRefreshing();
                        mView.hideLoading();
                        mView.hasData(false);
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                    }

                    @Override
                    public void onNext(ShopDetailsGoodsListResult shopDetailsGoodsListResult) {
                        mView.hideLoading();
                        mView.finishRefreshing();
                        // A null result is shown with the generic failure string from resources.
                        if (shopDetailsGoodsListResult == null) {
                            mView.hasData(false);
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                            return;
                        }
                        // 200 is the only success code; any other code shows the server's own
                        // message.
                        if (shopDetailsGoodsListResult.getCode() != 200) {
                            mView.hasData(false);
                            mView.showErrTip(shopDetailsGoodsListResult.getMsg());
                            return;
                        }
                        // A missing or empty row list is treated as no data, and the refresh
                        // callback is not called.
                        if (shopDetailsGoodsListResult.getRows() == null
                                || shopDetailsGoodsListResult.getRows().size() == 0) {
                            mView.showErrTip("暂无数据");
                            mView.hasData(false);
                            return;
                        }
                        mView.hasData(true);
                        // Casting to long keeps the product from overflowing int. Example: page 1
                        // of size 10 with total 8 gives 10 >= 8, so load-more is closed at once;
                        // with total 25 it stays open.
                        if (mCurPage * (long) mPageSize >= shopDetailsGoodsListResult.getTotal()) {
                            mView.finishLoadMore(true);
                        }
                        mView.onShopDetailsGoodsListRefreshList(shopDetailsGoodsListResult);
                    }

                }));
    }

    /**
     * 加载更多 分页查询商品数据列表
     *
     * @param searchValue
     * @param levelIn
     * @param asc
     * @param orderByColumn
     */
    public void appendList(String searchValue, String[] levelIn, boolean asc, String orderByColumn) {
        // Requests mCurPage + 1 but leaves mCurPage unchanged until a successful page shows that
        // more rows remain.
        mSubs.add(mData.getShopDetailsGoodsList(searchValue, levelIn, asc, orderByColumn, mCurPage + 1, mPageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mView.showLoading();
                    }
                })
                .subscribe(new Subscriber<ShopDetailsGoodsListResult>() {
                    @Override
                    public void onCompleted() {
                        mView.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.finishLoadMore(false);
                        mView.hasData(false);
                        // The append callback is still called on error, with null, so view
                        // implementations must accept null here.
                        mView.onShopDetailsGoodsListAppendList(null);
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                    }

                    @Override
                    public void onNext(ShopDetailsGoodsListResult shopDetailsGoodsListResult) {
                        if (shopDetailsGoodsListResult == null) {
                            mView.finishLoadMore(false);
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                            mView.hasData(false);
                            return;
                        }
                        if (shopDetailsGoodsListResult.getCode() != 200) {
                            mView.finishLoadMore(false);
                            mView.showErrTip(shopDetailsGoodsListResult.getMsg());
                            mView.hasData(false);
                            return;
                        }
                        if (shopDetailsGoodsListResult.getRows() == null
                                || shopDetailsGoodsListResult.getRows().size() == 0) {
                            // An empty page closes load-more with true, the same as reaching the
                            // last page.
                            mView.finishLoadMore(true);
                            mView.showErrTip("无数据");
                            mView.hasData(false);
                            return;
                        }
                        // Example: mCurPage 1 asks for page 2, and 2 * 10 = 20; with total 20 that
                        // is the last page and mCurPage stays 1, while with total 35 mCurPage
                        // becomes 2 and the next append asks for page 3.
                        if ((mCurPage + 1) * (long) mPageSize >= shopDetailsGoodsListResult.getTotal()) {
                            mView.finishLoadMore(true);
                        } else {
                            mCurPage++;

                            // false keeps load-more open for the next page.
                            mView.finishLoadMore(false);
                        }
                        mView.hasData(true);
                        mView.onShopDetailsGoodsListAppendList(shopDetailsGoodsListResult);
                    }

                }));
    }

    /**
     * 添加购物车
     *
     * @param productCount
     * @param productId
     */
    public void setCartAddData(int productCount, Long productId) {
        // Adds productCount of productId to the cart; unlike the list calls, it shows no loading
        // indicator.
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
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                    }

                    @Override
                    public void onNext(CartAddResult cartAddResult) {
                        if (cartAddResult == null) {
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                            return;
                        }
                        // Only code 200 reaches onCartAdd; every other code shows the server
                        // message.
                        if (cartAddResult.getCode() == 200) {
                            mView.onCartAdd(cartAddResult);
                        } else {
                            mView.showErrTip(cartAddResult.getMsg());
                        }
                    }
                }));

    }

    @Override
    public void onDestroy() {
        // Cancelling stops pending callbacks from reaching the view; the null check makes a
        // repeated call do nothing.
        if (null != mSubs && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }
}
