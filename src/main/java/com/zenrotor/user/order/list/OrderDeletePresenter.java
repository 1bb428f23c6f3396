/*
 * Runs the order delete request for a screen that needs only that action. It subscribes to
 * OrderDeleteManager on the io scheduler, delivers on the main thread and maps the reply onto
 * OrderDeleteView. Loading is shown on subscribe and hidden by whichever of onNext, onError or
 * onCompleted runs. Code 200 goes to onOrderDelete and anything else goes to showErrTip. The
 * subscription is kept in mSubs so onDestroy can cancel it; once onDestroy has set mSubs to null,
 * setOrderReceiveData must not be called again.
 */
package com.zenrotor.user.order.list;

import android.content.Context;

import com.zenrotor.user.config.BasePresenter;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

    public class OrderDeletePresenter extends BasePresenter {

        private final OrderDeleteManager mData;
        private final OrderDeleteView mView;
        private final Context mContext;
        private CompositeSubscription mSubs = new CompositeSubscription();

        public OrderDeletePresenter(Context mContext, OrderDeleteView mView) {
            this.mView = mView;
            this.mData = new  OrderDeleteManager ();
            this.mContext = mContext;
        }



        /**
         * Handles the result the same way as MyOrdersListPresenter.setOrderReceiveData, but
         * reports to the narrower OrderDeleteView.
         */
        public void setOrderReceiveData(String id) {
            mSubs.add(
                    mData.setOrderDelete(id)
                            .subscribeOn(Schedulers.io())

                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe(new Action0() {
                                @Override
                                public void call() {
                                    mView.showLoading();
                                }
                            })
                            .subscribe(new Subscriber<OrderDeleteResult>() {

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
                                public void onNext(OrderDeleteResult orderDeleteResult) {
                                    mView.hideLoading();
                                    // A null result means the response body was empty, as
                                    // OrderDeleteParser returns null in that case.
                                    if (orderDeleteResult == null) {
                                        mView.showErrTip("获取信息失败");
                                    } else if (orderDeleteResult.getCode() == 200) {
                                        mView.onOrderDelete(orderDeleteResult);
                                    } else {
                                        mView.showErrTip(orderDeleteResult.getMsg());
                                    }
                                }
                            })
            );
        }

        @Override
        public void onDestroy() {
            // The null check lets onDestroy run more than once safely.
            if (mSubs != null && !mSubs.isUnsubscribed()) {
                mSubs.unsubscribe();
                mSubs = null;
            }
        }


    }
