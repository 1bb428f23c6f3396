/*
 * Loads customer service contact data once through MineManager, running the request on the IO
 * scheduler and handling its result on the main thread. A code of 200 passes the result to
 * CustomerServiceView, other codes show the server message as a toast, and failures or a null
 * result go to the view's error tip. The subscription is held in mSubs so onDestroy can cancel it.
 */
package com.zenrotor.user.contact;

import android.content.Context;

import com.zenrotor.user.config.BasePresenter;
import com.zenrotor.user.mine.MineManager;
import com.zenrotor.user.mine.OperationServiceResult;
import com.zenrotor.user.util.ToastUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CustomerServicePresenter extends BasePresenter {
    private CompositeSubscription mSubs;
    private Context mContext;
    private CustomerServiceView mView;
    private MineManager mData;


    public CustomerServicePresenter(Context context, CustomerServiceView customerServiceView) {
        mSubs = new CompositeSubscription();
        mContext = context;
        mView = customerServiceView;
        mData = new MineManager();
    }

    public void getOperationServiceData() {
        mSubs.add(mData.getOperationService()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> {
                })
                .subscribe(new Subscriber<OperationServiceResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The full exception string is shown rather than just its message, so the
                        // tip includes the exception class name.
                        mView.showErrTip(e.toString());
                    }

                    @Override
                    public void onNext(OperationServiceResult operationServiceResult) {
                        if (operationServiceResult == null) {
                            mView.showErrTip("获取数据失败");
                            return;
                        }
                        // Only code 200 counts as success; the view receives nothing otherwise.
                        if (operationServiceResult.getCode() == 200) {
                            mView.onOperationService(operationServiceResult);
                        } else {
                            ToastUtils.showToast(mContext, "" + operationServiceResult.getMsg());
                        }
                    }
                }));
    }

    @Override
    public void onDestroy() {
        // Guarded so a repeated onDestroy does nothing.
        if ((mSubs != null) && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }

}
