/*
 * Drives the claim screen: it runs the manager's two requests on an IO thread, delivers their
 * results on the main thread, and reports back through AddAfterSalesServiceView. Both
 * subscriptions sort a response the same way: null becomes a generic error string, any code other
 * than 200 shows the server's own msg, and only code 200 reaches the success callback. Every
 * subscription goes into one CompositeSubscription so that onDestroy can cancel all in-flight
 * requests at once.
 */
package com.zenrotor.user.aftersales.add;

import android.content.Context;

import com.zenrotor.user.R;
import com.zenrotor.user.config.BasePresenter;
import com.zenrotor.user.config.Constants;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class AddAfterSalesServicePresenter extends BasePresenter {
    private final AddAfterSalesServiceView mView;
    /**
     * Holds every live request. onDestroy unsubscribes it and then sets it to null, so no request
     * method may be called after onDestroy.
     */
    private CompositeSubscription mSubs = new CompositeSubscription();

    private final AddAfterSalesServiceManager mData;

    private final Context mContext;


    public AddAfterSalesServicePresenter(Context context, AddAfterSalesServiceView addAfterSalesServiceView) {
        this.mView = addAfterSalesServiceView;
        this.mData = new AddAfterSalesServiceManager();
        this.mContext = context;
    }

    public void getAftersaleTips() {
        mSubs.add(mData.getAftersaleTips()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> {
                })
                .subscribe(new Subscriber<AftersaleTipsResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport or parsing failures arrive here and are shown as a friendly
                        // message. The tips request shows no loading state, so there is nothing to
                        // hide.
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                    }

                    @Override
                    public void onNext(AftersaleTipsResult resp) {
                        if (resp == null) {
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                            return;
                        }

                        if (resp.getCode() != 200) {
                            mView.showErrTip(resp.getMsg());
                            return;
                        }

                        mView.onAftersaleTips(resp);
                    }
                }));
    }

    public void setAddAfterSalesServiceData(String orderItemId, int quantity, String type, String phone, String reason, String expectSolution, String images, String video) {
        mSubs.add(mData.setAddAfterSalesService(orderItemId, quantity, type, phone, reason, expectSolution, images, video)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> {
                    // The loading state appears at subscription time, before the request goes out.
                    mView.showLoading();
                })
                .subscribe(new Subscriber<AddAfterSalesServiceResult>() {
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
                    public void onNext(AddAfterSalesServiceResult resp) {
                        // hideLoading runs in onNext, onError and onCompleted, so on success it is
                        // called twice and the view must tolerate repeated calls.
                        mView.hideLoading();
                        if (resp == null) {
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                            return;
                        }

                        // A parsed reply with, for example, code 500 shows its msg and stops here;
                        // only 200 counts as accepted.
                        if (resp.getCode() != 200) {
                            mView.showErrTip(resp.getMsg());
                            return;
                        }

                        mView.onAddAfterSalesService(resp);
                    }
                }));
    }


    @Override
    public void onDestroy() {
        // The guard makes a second onDestroy call, after mSubs has become null, do nothing.
        if (mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }
}
