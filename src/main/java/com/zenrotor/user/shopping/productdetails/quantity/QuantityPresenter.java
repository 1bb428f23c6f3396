/*
 * Fetches the evaluation and product totals for a shop through QuantityManager and reports them to
 * a QuantityView. Each fetch subscribes on the io scheduler, delivers on the Android main thread,
 * and adds its subscription to one CompositeSubscription, so onDestroy can cancel every pending
 * call at once. Results whose code is not 200 go to showErrTip with their message. Transport
 * errors also go to showErrTip, with the exception message.
 */
package com.zenrotor.user.shopping.productdetails.quantity;

import android.content.Context;

import com.zenrotor.user.config.BasePresenter;
import com.zenrotor.user.shopping.productdetails.allgoods.ShopDetailsGoodsListResult;
import com.zenrotor.user.shopping.productdetails.comment.OrderReviewResult;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class QuantityPresenter extends BasePresenter {

    private QuantityManager mData;

    private QuantityView mView;
    /**
     * Both requests always ask for page 1 with a page size of 1, and neither field is changed
     * anywhere in this class.
     */
    private int mCurPage = 1;
    private int mPageSize = 1;
    private Context mContext;
    private CompositeSubscription mSubs = new CompositeSubscription();

    public QuantityPresenter(Context context,QuantityView view) {
        mView = view;
        mData = new QuantityManager();
        mContext = context;
    }

    /**店铺里的所有商品数量*/
    public void getShopDetailsGoodsQuantity(Long shopId) {

        mSubs.add(mData.getShopDetailsGoodsQuantity(shopId,mCurPage,mPageSize)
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
                        mView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(ShopDetailsGoodsListResult result) {
                        // A null result fails the first test and falls into the else branch, so
                        // the view can receive null. A result with code 200 is passed on as is.
                        if (result != null && result.getCode() != 200) {
                            mView.showErrTip(result.getMsg());
                        } else {
                            mView.onShopDetailsGoodsQuantity(result);
                        }

                    }
                })
        );
    }

    public void getOrderReviewQuantity(Long shopId) {

        mSubs.add(mData.getOrderReviewQuantity(shopId,mCurPage,mPageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {

                    }
                })
                .subscribe(new Subscriber<OrderReviewResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(OrderReviewResult result) {
                        // Same branching as the product fetch: a non-200 code shows the server
                        // message, and anything else, including null, reaches the view.
                        if (result != null && result.getCode() != 200) {
                            mView.showErrTip(result.getMsg());
                        } else {
                            mView.onOrderReviewCommentQuantity(result);
                        }

                    }
                })
        );
    }

    @Override
    public void onDestroy() {
        // The guard makes a repeated onDestroy a no-op once the composite has been unsubscribed
        // and dropped.
        if (mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }
}
