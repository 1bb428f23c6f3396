/*
 * Loads the cart page for a CartPageView. The presenter asks CartPageManager for the cart
 * observable, runs the request on the io scheduler, and delivers results on the Android main
 * thread. It then routes each result to the view as either data or an error message. Subscriptions
 * are collected in one CompositeSubscription so onDestroy can cancel a request still in flight.
 * onDestroy also nulls the field, so getCartPageData is only usable before onDestroy runs.
 */
package com.zenrotor.user.cart;

import android.content.Context;

import com.zenrotor.user.R;
import com.zenrotor.user.config.BasePresenter;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CartPagePresenter extends BasePresenter {
    private final CartPageManager mData;
    private final CartPageView mView;
    private final Context mContext;
    private CompositeSubscription mSubs = new CompositeSubscription();

    public CartPagePresenter(Context context, CartPageView view) {
        this.mView = view;
        this.mData = new CartPageManager();
        this.mContext = context;
    }

    public void getCartPageData() {
        mSubs.add(mData.getCartPage().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> {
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
                    public void onNext(CartPageResult baseResult) {
                        // A null result and a non-200 code both stop here with an error tip, so
                        // onCartPages only ever receives a non-null result whose code is 200.
                        if (baseResult == null) {
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                            return;
                        }

                        if (baseResult.getCode() != 200) {
                            mView.showErrTip(baseResult.getMsg());
                            return;
                        }
                        mView.onCartPages(baseResult);
                    }
                }));
    }

    @Override
    public void onDestroy() {
        if (mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }
}
