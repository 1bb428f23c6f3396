/*
 * Runs the add-to-cart call for a screen and reports the outcome to a CartAddView. setCartAddData
 * subscribes to the manager's Observable on the io scheduler and delivers results on the Android
 * main thread, so the view's callbacks run on the UI thread. Each subscription is collected in
 * mSubs, and onDestroy unsubscribes it so no result reaches a destroyed view.
 */
package com.zenrotor.user.cart.add;

import android.content.Context;

import com.zenrotor.user.config.BasePresenter;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CartAddPresenter extends BasePresenter {
    private CartAddView mView;
    private CartAddManager mData;
    private Context mContext;
    private CompositeSubscription mSubs = new CompositeSubscription();

    public CartAddPresenter(Context context, CartAddView view) {
        mView = view;
        mData = new CartAddManager();
        mContext = context;
    }

    public void setCartAddData(int productCount, Long productId) {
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
                        // Network and parse failures arrive here, and the exception's message is
                        // shown as the tip.
                        mView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(CartAddResult data) {
                        // The parser returns null for an empty body, and that case is reported
                        // with a fixed failure tip.
                        if (data == null) {
                            mView.showErrTip("获取数据失败");
                            return;
                        }
                        // Only code 200 counts as success; any other code shows the server's msg.
                        if (data.getCode() == 200) {
                            mView.onCartAdd(data);
                        } else {
                            mView.showErrTip(data.getMsg());
                        }

                    }
                }));


    }


    @Override
    public void onDestroy() {
        // Setting mSubs to null makes a repeated onDestroy do nothing, because of the null check.
        if (mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }
}
