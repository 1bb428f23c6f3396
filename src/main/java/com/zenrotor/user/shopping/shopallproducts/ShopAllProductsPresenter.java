/*
 * Drives the shop product list screen: it pages product results through ShopAllProductsManager and
 * reports them, plus add-to-cart and shop-detail outcomes, to a ShopAllProductsView. Every request
 * runs on the io scheduler and delivers on the Android main thread. Each subscription is kept in
 * one CompositeSubscription so onDestroy can cancel all pending calls at once. refreshList must
 * come before appendList, because it resets the shared page counter that appendList reads and
 * advances. A response counts as success only when its code is 200; a null result, an error or any
 * other code becomes an error tip.
 */
package com.zenrotor.user.shopping.shopallproducts;

import android.content.Context;

import com.zenrotor.user.R;
import com.zenrotor.user.cart.CartAddResult;
import com.zenrotor.user.config.BasePresenter;
import com.zenrotor.user.config.Constants;
import com.zenrotor.user.shopping.productdetails.ShopDetailsGoodsListResult;
import com.zenrotor.user.shopping.productdetails.StoreDetailsResult;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ShopAllProductsPresenter extends BasePresenter {
    private final ShopAllProductsView mView;
    private final ShopAllProductsManager mData;

    /**
     * Fixed page size, used both in requests and in the end-of-list test against the server's
     * total.
     */
    private final int mPageSize = 10;
    /**
     * 1-based page counter, reset by refreshList and advanced only by appendList when more rows
     * remain beyond the page it just loaded.
     */
    private int mCurPage = 1;
    /**
     * Holds every request's subscription so onDestroy can cancel them together.
     */
    private CompositeSubscription mSubs = new CompositeSubscription();
    private final Context mContext;
    public ShopAllProductsPresenter(Context context,ShopAllProductsView v) {
        mView = v;
        mData = new ShopAllProductsManager();
        this.mContext=context;
    }

    /**
     * Reloads from page 1 with the given filters and replaces the list via onRefreshList. The
     * loading and refresh indicators are cleared on every outcome.
     */
    public void refreshList(String searchValue, Long categoryId, Long shopId ,String asc , String orderByColumn , String[] levelIn,final boolean video,
                            final String normIn, Integer tagId, String[] lengthIn, String[] flowerHeadList,
                            String[] maturityIn, String[] featureIn, String[] flawIn) {
        mCurPage = 1;
        mSubs.add(mData.getHallList(1,mPageSize,searchValue,categoryId,shopId,asc , orderByColumn , levelIn,video,normIn,tagId,lengthIn,flowerHeadList,maturityIn,featureIn,flawIn)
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
                        if (result.getCode() == 200) {
                            if (result.getRows()!=null && result.getRows().size()!=0){
                                mView.hasData(true);
                                // If the first page already covers the total, load-more is closed
                                // at once: with total 10 and page size 10, 1*10 >= 10 ends it. The
                                // product is computed in long.
                                if (mCurPage * (long)mPageSize>=result.getTotal()){
                                    mView.finishLoadMore(true);
                                }
                                mView.onRefreshList(result);

                            }else{
                                // A code-200 reply with no rows is shown as no data with a fixed
                                // tip.
                                mView.showErrTip("暂无数据");
                                mView.hasData(false);
                            }
                        } else {
                            // Non-200 codes show the server's own msg text as the tip.
                            mView.hasData(false);
                            mView.showErrTip(result.getMsg());
                        }

                    }
                }));
    }

    /**
     * Requests the page after mCurPage and adds the rows via onAppendList. The caller must repeat
     * the filters it used in refreshList, since none are stored here.
     */
    public void appendList(String searchValue, Long categoryId, Long shopId ,String asc , String orderByColumn , String[] levelIn,boolean video,
                           String normIn, Integer tagId, String[] lengthIn, String[] flowerHeadList,
                           String[] maturityIn, String[] featureIn, String[] flawIn) {
        // mCurPage is not advanced before the request, so a failed or empty load can be retried
        // for the same page.
        mSubs.add(mData.getHallList(mCurPage + 1,mPageSize,searchValue,categoryId,shopId,asc , orderByColumn , levelIn,video,normIn,tagId,lengthIn,flowerHeadList,maturityIn,featureIn,flawIn)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ShopDetailsGoodsListResult>() {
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
                    public void onNext(ShopDetailsGoodsListResult result) {
                        if (result == null) {
                            mView.finishLoadMore(false);
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                            mView.hasData(false);
                            return;
                        }

                        if (result.getCode() == 200) {
                            if (result.getRows()!=null && result.getRows().size()!=0){
                                // Example with page size 10 and total 25: from mCurPage 1, page 2
                                // gives 20 < 25, so mCurPage becomes 2 and loading stays open.
                                // Page 3 gives 30 >= 25, so load-more closes and mCurPage stays 2.
                                if ((mCurPage +1)* (long)mPageSize>=result.getTotal()){
                                    mView.finishLoadMore(true);
                                } else {
                                    mCurPage ++;
                                    mView.finishLoadMore(false);
                                }
                                mView.hasData(true);
                                mView.onAppendList(result);
                            }else{
                                // An empty page means the end was reached, so load-more is closed
                                // rather than left open.
                                mView.finishLoadMore(true);
                                mView.showErrTip("无数据");
                                mView.hasData(false);
                            }

                        } else {
                            mView.finishLoadMore(false);
                            mView.showErrTip(result.getMsg());
                            mView.hasData(false);
                        }

                    }
                }));
    }

    /**
     * Adds count units of product id to the cart and hands a code-200 reply to onCartAdd.
     * Transport errors show the exception's raw message rather than the friendly one used
     * elsewhere.
     */
    public void setCartAddData(int count, Long id) {
        mSubs.add(mData.setCartAdddata(count,id)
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
                    public void onNext(CartAddResult result) {
                        if (result==null){
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                        }else if (result.getCode()==200){
                                mView.onCartAdd(result);
                        }else {
                            mView.showErrTip(result.getMsg());
                        }
                    }
                }));
    }

    /**
     * Loads the shop's details through getOrderReviewQuantity and passes a code-200 reply to
     * onStoreDetails.
     */
    public void getShopDetailsGoodsQuantity(Long id) {
        mSubs.add(mData.getOrderReviewQuantity(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .subscribe(new Subscriber<StoreDetailsResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                    }

                    @Override
                    public void onNext(StoreDetailsResult result) {
                        if (result==null){
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                        }else if (result.getCode()==200){
                            mView.onStoreDetails(result);
                        }else {
                            mView.showErrTip(result.getMsg());
                        }
                    }
                }));
    }

    @Override
    public void onDestroy(){
        // Unsubscribing stops pending callbacks from reaching a destroyed view. mSubs is then
        // null, so no load method may be called after onDestroy.
        if (mSubs!=null&& !mSubs.isUnsubscribed()){
            mSubs.unsubscribe();
            mSubs=null;
        }

    }
}
