/*
 * Runs the cart-delete call and reports the outcome to a CartDeleteView. setCartDeleteData
 * subscribes to the manager's Observable on the io scheduler and observes on the Android main
 * thread, so every view callback runs on the UI thread. Each subscription is added to mSubs, and
 * onDestroy unsubscribes it so a late response is not delivered to a destroyed view.
 */
package com.zenrotor.user.cart.delete;

import android.content.Context;

import com.zenrotor.user.config.BasePresenter;
import com.zenrotor.user.cart.CartDeleteResult;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CartDeletePresenter extends BasePresenter {
    private CartDeleteView mView;
    private CartDeleteManager mData;
    private Context mContext;
    private CompositeSubscription mSubs = new CompositeSubscription();

    public CartDeletePresenter(Context context, CartDeleteView view) {
        mView = view;
        mData = new CartDeleteManager();
        mContext = context;
    }

    public void setCartDeleteData(Long pId) {
        mSubs.add(mData.setCartDelete(pId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {

                    }
                })
                .subscribe(new Subscriber<CartDeleteResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Request or parse failures land here, and the exception's message is
                        // shown as the tip.
                        mView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(CartDeleteResult data) {
                        // A null result comes from the parser when the body is empty, and it is
                        // shown with a fixed failure tip.
                        if (data == null) {
                            mView.showErrTip("获取数据失败");
                            return;
                        }
                        // Only code 200 is treated as a successful delete; any other code shows
                        // the server's msg.
                        if (data.getCode() == 200) {
                            mView.onCartDelete(data);
                        } else {
                            mView.showErrTip(data.getMsg());
                        }

                    }
                }));


    }


    @Override
    public void onDestroy() {
        // After unsubscribing, mSubs is set to null, so a second onDestroy is skipped by the null
        // check.
        if (mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }
}
