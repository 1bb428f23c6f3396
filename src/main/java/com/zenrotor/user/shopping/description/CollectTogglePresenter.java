/*
 * Drives the product page's collect and buy-now actions. Each public method asks
 * CollectToggleManager for an Observable, runs the request on the io scheduler, delivers callbacks
 * on the Android main thread, and forwards the result to CollectToggleView. In all three handlers
 * a result with code 200 goes to its matching success callback, while a null result, any other
 * code, or an error goes to showErrTip. Each Subscription is added to one shared
 * CompositeSubscription, which onDestroy cancels as a whole.
 */
package com.zenrotor.user.shopping.description;

import android.content.Context;

import com.zenrotor.user.cart.add.CartAddResult;
import com.zenrotor.user.config.BasePresenter;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CollectTogglePresenter extends BasePresenter {


    /**
     * Shared by all three requests; onDestroy sets it to null, after which none of the request
     * methods may be called.
     */
    private CompositeSubscription mSubs;

    private CollectToggleManager mData;

    private CollectToggleView mView;

    private Context mContext;

    public CollectTogglePresenter(Context context, CollectToggleView view) {

        mSubs = new CompositeSubscription();

        this.mView = view;

        this.mData = new CollectToggleManager();

        this.mContext = context;

    }

    /**
     * 查询是否已收藏
     */
    public void getQueryCollectionStatusData(Long bizId, int bizType) {

        // Asks whether bizId of kind bizType is already collected; both values pass unchanged into
        // the request body.
        Subscription subb = mData.getQueryCollectionStatus(bizId, bizType)

                .subscribeOn(Schedulers.io())//请求网络 在调度者的io线程

                .observeOn(AndroidSchedulers.mainThread())//回调 在主线程 观察者

                .doOnSubscribe(new Action0() {

                    @Override

                    public void call() {


                    }

                }).subscribe(new Subscriber<QueryCollectionStatusResult>() {

                    @Override

                    public void onCompleted() {
                    }

                    @Override

                    public void onError(Throwable e) {

                        // A Throwable with no message passes null, so the view must cope with a
                        // null tip.
                        mView.showErrTip(e.getMessage());

                    }

                    @Override

                    public void onNext(QueryCollectionStatusResult data) {

                        // A null result is reported with a fixed message and never reaches the
                        // success callback.
                        if (null == data) {

                            mView.showErrTip(("获取信息失败"));

                            return;

                        } else {

                            // 200 is the success code inside the parsed body; other codes show the
                            // message carried in that same body.
                            if (data.getCode() == 200) {

                                mView.onQueryCollectionStatus(data);

                            } else {

                                mView.showErrTip(data.getMsg());

                            }

                        }

                    }

                });

        mSubs.add(subb);

    }

    /**
     * 收藏与取消收藏
     */
    public void setCollectToggleData(Long bizId, int bizType) {

        // Sends the toggle for the item; this presenter keeps no local collected flag, so the view
        // learns the outcome only through onCollectToggle or showErrTip.
        Subscription subb = mData.setCollectToggle(bizId, bizType)

                .subscribeOn(Schedulers.io())//请求网络 在调度者的io线程

                .observeOn(AndroidSchedulers.mainThread())//回调 在主线程 观察者

                .doOnSubscribe(new Action0() {

                    @Override

                    public void call() {


                    }

                }).subscribe(new Subscriber<CollectToggleResult>() {

                    @Override

                    public void onCompleted() {
                    }

                    @Override

                    public void onError(Throwable e) {

                        mView.showErrTip(e.getMessage());

                    }

                    @Override

                    public void onNext(CollectToggleResult data) {

                        if (null == data) {

                            mView.showErrTip(("获取信息失败"));

                            return;

                        } else {

                            if (data.getCode() == 200) {

                                mView.onCollectToggle(data);

                            } else {

                                mView.showErrTip(data.getMsg());

                            }

                        }

                    }

                });

        mSubs.add(subb);

    }

    /**
     * 立即购买
     */
    public void getAddPurchaseSpecifiedProductData(Long productId) {

        // Requests the buy-now cart info for productId and reports it through
        // onAddPurchaseSpecifiedProduct; no loading state is shown or hidden here.
        Subscription subb = mData.getAddPurchaseSpecifiedProduct(productId)

                .subscribeOn(Schedulers.io())//请求网络 在调度者的io线程

                .observeOn(AndroidSchedulers.mainThread())//回调 在主线程 观察者

                .doOnSubscribe(new Action0() {

                    @Override

                    public void call() {


                    }

                }).subscribe(new Subscriber<CartAddResult>() {

                    @Override

                    public void onCompleted() {
                    }

                    @Override

                    public void onError(Throwable e) {

                        mView.showErrTip(e.getMessage());

                    }

                    @Override

                    public void onNext(CartAddResult data) {

                        if (null == data) {

                            mView.showErrTip(("获取信息失败"));

                            return;

                        } else {

                            if (data.getCode() == 200) {

                                mView.onAddPurchaseSpecifiedProduct(data);

                            } else {

                                mView.showErrTip(data.getMsg());

                            }

                        }

                    }

                });

        // Added so that onDestroy can cancel the request if the screen goes away before it
        // finishes.
        mSubs.add(subb);

    }

    @Override

    public void onDestroy() {

        // The null check makes a second onDestroy call do nothing, since the first one sets mSubs
        // to null.
        if (null != mSubs && !mSubs.isUnsubscribed()) {

            mSubs.unsubscribe();

            mSubs = null;

        }

    }

}
