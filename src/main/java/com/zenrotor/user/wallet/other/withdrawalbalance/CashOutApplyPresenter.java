/*
 * Submits a cash-out request through CashOutApplyManager on an IO thread and reports the outcome
 * to CashOutApplyView on the main thread. The view shows a loading state from subscription until a
 * result, an error or completion arrives, and only a response with code 200 reaches
 * onCashOutApply. Pending requests are held in mSubs so that onDestroy can cancel them.
 */
package com.zenrotor.user.wallet.other.withdrawalbalance;

import android.content.Context;

import com.zenrotor.user.config.BasePresenter;

import java.math.BigDecimal;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CashOutApplyPresenter extends BasePresenter{
    private CashOutApplyManager mData;
    private CashOutApplyView mView;
    private CompositeSubscription mSubs;
    private Context mContext;
    public CashOutApplyPresenter(Context context, CashOutApplyView view){
        mSubs = new CompositeSubscription();
        mView = view;
        mData = new CashOutApplyManager();
        mContext = context;
    }
    public void setCashOutApply(int type, BigDecimal usercash){
        mSubs.add(mData.getCashOutApply(type,usercash)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mView.showLoading();
                    }
                })
                .subscribe(new Subscriber<CashOutApplyResult>() {
                    @Override
                    public void onCompleted() {
                        // On success hideLoading runs here after already running in onNext, so it
                        // is called twice.
                        mView.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(CashOutApplyResult result) {
                        mView.hideLoading();
                        if(result == null){
                            mView.showErrTip("获取数据失败");
                            return;
                        }
                        // Any code other than 200 is shown to the user as the server's msg text.
                        if(result.getCode() == 200){
                            mView.onCashOutApply(result);
                        }else{
                            mView.showErrTip(result.getMsg());
                        }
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
