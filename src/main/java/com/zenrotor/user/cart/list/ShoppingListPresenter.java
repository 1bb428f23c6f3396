/*
 * Loads the cart for a ShoppingListView. refreshList asks ShoppingListManager for page one, runs
 * the request on the io scheduler and delivers results on the Android main thread, where the view
 * is updated. Every subscription joins mSubs so onDestroy can cancel any request still in flight.
 */
package com.zenrotor.user.cart.list;

import android.content.Context;

import com.zenrotor.user.config.BasePresenter;
import com.zenrotor.user.cart.ShoppingListResult;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ShoppingListPresenter extends BasePresenter {
    private ShoppingListView mView;
    private ShoppingListManager mData;
    private CompositeSubscription mSubs;
    private Context mContext;
    private int mCurPage = 1;
    /**
     * The very large page size asks for every cart row in a single page, so only page one is ever
     * requested.
     */
    private int mPageSize = 9999999;

    public ShoppingListPresenter(Context context, ShoppingListView view) {
        mSubs = new CompositeSubscription();
        mView = view;
        mData = new ShoppingListManager();
        mContext = context;
    }

    public void refreshList() {
        mCurPage = 1;
        mSubs.add(mData.getShoppingList(mCurPage, mPageSize)

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .subscribe(new Subscriber<ShoppingListResult>() {
                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(ShoppingListResult sharedListResult) {
                        // Only a non-null result with code 200 reaches the view; any other result
                        // is dropped without a tip or a hideLoading call.
                        if (sharedListResult != null && sharedListResult.getCode() == 200)
                            mView.onRefreshListCart(sharedListResult);
                    }

                    @Override
                    public void onCompleted() {

                    }
                }));
    }

    @Override
    public void onDestroy() {
        // After this runs mSubs is null, so refreshList must not be called once the presenter is
        // destroyed.
        if (mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }


}
