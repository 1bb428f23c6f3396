/*
 * Presenter for a hall details screen. It fetches hall details, operation service info, trend
 * details, a paged goods list, a cart add and the cart page from NewHallDetailsManager. Every
 * request subscribes on the IO scheduler and delivers to the main thread, where it is checked for
 * null and code 200 before the matching NewHallDetailsView callback runs. Each subscription is
 * added to the shared mSubs so onDestroy can cancel all of them at once. refreshList and
 * appendList share mCurPage: refresh resets it to 1, and append asks for the next page and
 * advances it only while more rows remain.
 */
package com.zenrotor.user.hall.details;

import android.content.Context;

import com.zenrotor.user.R;
import com.zenrotor.user.cart.CartAddResult;
import com.zenrotor.user.cart.CartPageResult;
import com.zenrotor.user.config.BasePresenter;
import com.zenrotor.user.mine.OperationServiceResult;
import com.zenrotor.user.shopping.productdetails.ShopDetailsGoodsListResult;
import com.zenrotor.user.util.ToastUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class NewHallDetailsPresenter extends BasePresenter {
    private final NewHallDetailsView mView;
    /**
     * Source of every request observable; the presenter creates its own instance and never
     * replaces it.
     */
    private final NewHallDetailsManager mData;
    /**
     * Used only to resolve string resources for error tips and to show the toast in
     * getOperationServiceData.
     */
    private final Context mContext;
    public NewHallDetailsPresenter(Context context, NewHallDetailsView view) {
        mView = view;
        mData = new NewHallDetailsManager();
        mContext = context;
    }

    /**
     * Collects every request subscription so onDestroy can unsubscribe them together; it is not
     * final because onDestroy sets it to null.
     */
    private CompositeSubscription mSubs = new CompositeSubscription();

    /** 每页10个*/
    private final int mPageSize = 10;

    /** 当前页 */
    private int mCurPage = 1;

    /**
     * Shows loading when subscribed and hides it on any terminal event; a null result shows the
     * generic failure string.
     */
    public void getHallDetailsData(Long id) {
        mSubs.add(mData
                .getHallDetails(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                .doOnSubscribe(mView::showLoading)
                .subscribe(new Subscriber<HallDetailsResult>() {
                    @Override
                    public void onCompleted() {
                        mView.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(HallDetailsResult hallDetailsResult) {
                        // Loading is hidden as soon as a value arrives, and onCompleted hides it
                        // again afterwards.
                        mView.hideLoading();
                        if (hallDetailsResult == null) {
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                            return;}
                        // Only code 200 reaches the view; any other code produces neither a
                        // callback nor a message.
                        if (hallDetailsResult.getCode() == 200) {
                            mView.onHallDetails(hallDetailsResult);
                        }
                    }
                }));
    }

    /**
     * Runs without a loading indicator, since the subscribe hook is empty.
     */
    public void getOperationServiceData() {
        mSubs.add(mData
                .getOperationService()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> {})
                .subscribe(new Subscriber<OperationServiceResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Uses e.toString(), so the tip includes the exception class name, unlike
                        // the other requests, which use getMessage().
                        mView.showErrTip(e.toString());
                    }

                    @Override
                    public void onNext(OperationServiceResult operationServiceResult) {
                        if (operationServiceResult == null) {
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                            return;
                        }
                        // A non-200 code shows the server's msg as a toast instead of through the
                        // view's error tip.
                        if (operationServiceResult.code == 200) {
                            mView.onOperationService(operationServiceResult);
                        }else {
                            ToastUtils.showToast(mContext,operationServiceResult.msg);
                        }
                    }
                }));
    }

    /**
     * The subscribe hook does nothing, so no loading is shown here, yet every terminal event still
     * calls hideLoading.
     */
    public void getHallTrendDetailsData(String[] huaIdIn) {
        mSubs.add(mData
                .getHallTrendDetails(huaIdIn)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {

                    }
                })
                .subscribe(new Subscriber<HallTrendDetailsResult>() {
                    @Override
                    public void onCompleted() {
                        mView.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(HallTrendDetailsResult hallTrendDetailsResult) {
                        mView.hideLoading();
                        if (hallTrendDetailsResult == null) {
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                            return;
                        }
                        if (hallTrendDetailsResult.getCode() == 200) {
                            mView.onHallTrendDetails(hallTrendDetailsResult);
                        }
                    }
                }));
    }

    /**
     * Loads page 1 with the given filters, which are passed through unchanged, and resets paging
     * so that later appendList calls continue from page 2.
     */
    public void refreshList(Long shopId, String searchValue, String asc, String orderByColumn, String[] levelIn, boolean videoSelected, String normIn, Integer tagId, String[] lengthIn, String[] flowerHeadList , String[] maturityIn, String[] featureIn, String[] flawIn) {
        // Reset before the request because the completion check below multiplies mCurPage by
        // mPageSize.
        mCurPage = 1;
        mSubs.add(mData
                .getShopDetailsGoodsList(mCurPage, mPageSize,shopId,searchValue,  asc,  orderByColumn,  levelIn,  videoSelected,  normIn,  tagId,  lengthIn,  flowerHeadList ,  maturityIn,  featureIn,  flawIn)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {

                    }
                })
                .subscribe(new Subscriber<ShopDetailsGoodsListResult>() {
                    @Override
                    public void onError(Throwable e) {
                        // Any failure ends the pull-to-refresh state, hides loading and marks the
                        // list empty before showing the message.
                        mView.finishRefreshing();
                        mView.hideLoading();
                        mView.hasData(false);
                        mView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(ShopDetailsGoodsListResult shopDetailsGoodsListResult) {
                        mView.hideLoading();
                        mView.finishRefreshing();
                        if (shopDetailsGoodsListResult == null) {
                            mView.hasData(false);
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                            return;
                        }
                        // A non-200 code shows the server's own message and marks the list empty.
                        if (shopDetailsGoodsListResult.getCode() != 200) {
                            mView.hasData(false);
                            mView.showErrTip(shopDetailsGoodsListResult.getMsg());
                            return;
                        }
                        // Null or empty rows show the no-data string and skip the list callback,
                        // so the view only learns of this through hasData(false).
                        if (shopDetailsGoodsListResult.getRows() == null || shopDetailsGoodsListResult.getRows().size() == 0) {
                            mView.showErrTip(mContext.getString(R.string.tv_zwsj));
                            mView.hasData(false);
                            return;
                        }
                        mView.hasData(true);
                        // Closes load-more when page 1 already covers the total: with total 8, 1 *
                        // 10 >= 8 ends paging; with total 25, 10 < 25 leaves it open.
                        if (mCurPage * mPageSize >= shopDetailsGoodsListResult.getTotal()) {
                            mView.finishLoadMore(true);
                        }

                        mView.onShopDetailsGoodsListRefreshList(shopDetailsGoodsListResult);
                    }

                    // Nothing to do here; onNext and onError already hide loading and finish
                    // refreshing.
                    @Override
                    public void onCompleted() {
                    }
                }));
    }

    /**
     * Requests page mCurPage + 1 with the same filters as the refresh; mCurPage changes only after
     * a successful page that leaves more rows to fetch.
     */
    public void appendList(Long shopId, String searchValue, String asc, String orderByColumn, String[] levelIn, boolean videoSelected, String normIn, Integer tagId, String[] lengthIn, String[] flowerHeadList , String[] maturityIn, String[] featureIn, String[] flawIn) {
        mSubs.add(mData
                .getShopDetailsGoodsList(mCurPage + 1, mPageSize,shopId,searchValue,  asc,  orderByColumn,  levelIn,  videoSelected,  normIn,  tagId,  lengthIn,  flowerHeadList ,  maturityIn,  featureIn,  flawIn)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {

                    }
                })
                .subscribe(new Subscriber<ShopDetailsGoodsListResult>() {
                    @Override
                    public void onCompleted() {
                        // Only this path hides loading on success; onNext itself does not.
                        mView.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.finishLoadMore(false);
                        mView.hasData(false);
                        // On error the append callback receives null, so the view must accept null
                        // here.
                        mView.onShopDetailsGoodsListAppendList(null);
                        mView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(ShopDetailsGoodsListResult shopDetailsGoodsListResult) {
                        // A null result or a non-200 code keeps load-more open and leaves mCurPage
                        // unchanged, so the next append asks for the same page again.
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
                        // An empty page is treated as the end of the list and closes load-more.
                        if (shopDetailsGoodsListResult.getRows() == null || shopDetailsGoodsListResult.getRows().size() == 0) {
                            mView.finishLoadMore(true);
                            mView.showErrTip(mContext.getString(R.string.tv_zwsj));
                            mView.hasData(false);
                            return;
                        }
                        // With total 25, the first append requests page 2: 2 * 10 = 20 < 25, so
                        // mCurPage becomes 2 and load-more stays open. The next append requests
                        // page 3: 30 >= 25 ends paging, and mCurPage stays at 2.
                        if ((mCurPage + 1) * mPageSize >= shopDetailsGoodsListResult.getTotal()) {
                            mView.finishLoadMore(true);
                        } else {
                            // Advanced only here, so a later append never skips a page that was
                            // not delivered.
                            ++mCurPage;
                            mView.finishLoadMore(false);
                        }
                        mView.hasData(true);
                        mView.onShopDetailsGoodsListAppendList(shopDetailsGoodsListResult);
                    }
                }));
    }

    /**
     * Adds productCount of productId to the cart without a loading indicator; the view gets
     * onCartAdd only on code 200, and any other code shows the server's message.
     */
    public void setCartAddData(int productCount, Long productId) {
        mSubs.add(mData
                .setCartAdddata(productCount, productId)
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
                        mView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(CartAddResult cartAddResult) {
                        if (cartAddResult == null) {
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                            return;
                        }
                        if (cartAddResult.getCode() == 200) {
                            mView.onCartAdd(cartAddResult);
                        } else {
                            mView.showErrTip(cartAddResult.getMsg());
                        }
                    }
                }));
    }

    /**
     * Fetches the cart page without a loading indicator or paging parameters; a non-200 code shows
     * the server's message.
     */
    public void getCartPageData() {
        mSubs.add(mData
                .getCartPage()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {

                    }
                })
                .subscribe(new Subscriber<CartPageResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(CartPageResult cartPageResult) {
                        if (cartPageResult == null) {
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                            return;
                        }
                        if (cartPageResult.getCode() == 200) {
                            mView.onCartPages(cartPageResult);
                        } else {
                            mView.showErrTip(cartPageResult.getMsg());
                        }
                    }
                }));
    }

    /**
     * 释放资源
     */
    @Override
    public void onDestroy() {
        // Unsubscribing cancels every pending request, so no callback reaches a destroyed view;
        // setting the field to null makes a second onDestroy do nothing.
        if (mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }
}
