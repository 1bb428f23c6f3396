/*
 * Loads one after-sales record and sends a service-order cancellation, each as an RxJava request
 * that works on the io scheduler and delivers to the view on the Android main thread. Both
 * requests show loading when subscribed and hide it on completion, on error and on each result. A
 * result goes to the view's success callback only when its code is 200; a null result or any other
 * code becomes an error tip instead. Every subscription joins one CompositeSubscription, which
 * onDestroy unsubscribes so pending results stop reaching the view.
 */
package com.zenrotor.user.aftersales.details;

import android.content.Context;

import com.zenrotor.user.R;
import com.zenrotor.user.aftersales.list.OrderServiceIdCancelResult;
import com.zenrotor.user.config.BasePresenter;
import com.zenrotor.user.config.Constants;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class AfterSalesDetailsPresenter extends BasePresenter {
    /**
     * Supplies the request Observables; the presenter creates its own instance rather than
     * receiving one.
     */
    private final AfterSalesDetailsManager mData;
    private final AfterSalesDetailsView mView;
    /**
     * Not final because onDestroy sets it to null after cancelling every request it holds.
     */
    private CompositeSubscription mSubs = new CompositeSubscription();
    private final Context mContext;

    public AfterSalesDetailsPresenter(Context context, AfterSalesDetailsView view) {
        mView = view;
        mData = new AfterSalesDetailsManager();
        mContext = context;
    }

    public void getAfterSalesDetailsData(String orderServiceId) {

        // subscribeOn moves the request to the io pool, and observeOn brings every callback below
        // back to the main thread so they can touch views.
        mSubs.add(mData.getAfterSalesDetails(orderServiceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // No subscribeOn follows this step, so the loading indicator is shown on
                        // the thread that calls subscribe, before the io work starts.
                        mView.showLoading();
                    }
                })
                .subscribe(new Subscriber<AfterSalesDetailsResult>() {
                    @Override
                    public void onCompleted() {
                        mView.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                    }

                    @Override
                    public void onNext(AfterSalesDetailsResult response) {
                        mView.hideLoading();
                        // A null body counts as a failure and shows a fixed string resource
                        // instead of a server message.
                        if (response == null) {
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                            return;
                        }
                        // Only code 200 is success; for example, code 500 shows the text from
                        // getMsg and never reaches onAfterSalesDetails.
                        if (response.getCode() == 200) {
                            mView.onAfterSalesDetails(response);
                        } else {
                            mView.showErrTip(response.getMsg());
                        }
                    }
                })
        );
    }

    /**
     * Follows the same loading, error and code-200 path as getAfterSalesDetailsData, but sends the
     * cancellation and reports through onOrderServiceIdCancel.
     */
    public void setOrderServiceIdData(String orderServiceId) {
        mSubs.add(mData.setOrderServiceId(orderServiceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mView.showLoading();
                    }
                })
                .subscribe(new Subscriber<OrderServiceIdCancelResult>() {
                    @Override
                    public void onCompleted() {
                        mView.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                    }

                    @Override
                    public void onNext(OrderServiceIdCancelResult response) {
                        mView.hideLoading();
                        if (response == null) {
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                            return;
                        }
                        if (response.getCode() == 200) {
                            mView.onOrderServiceIdCancel(response);
                        } else {
                            mView.showErrTip(response.getMsg());
                        }
                    }
                })
        );
    }

    @Override
    public void onDestroy() {
        // After the first call mSubs is null, so later calls skip this block and do nothing.
        if (mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }
}
