/*
 * Submits an order evaluation and reports the outcome to an EvaluateView. setAddEvaluateData runs
 * the EvaluateManager request on an IO thread and delivers its callbacks on the main thread. Each
 * request is kept in a shared CompositeSubscription. onDestroy cancels that subscription and drops
 * it, so it must be the last call.
 */
package com.zenrotor.user.order.evaluate;

import android.content.Context;

import com.zenrotor.user.R;
import com.zenrotor.user.config.BasePresenter;
import com.zenrotor.user.config.Constants;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class EvaluatePresenter extends BasePresenter {

    private final EvaluateView mView;
    private final EvaluateManager mData;

    /**
     * Holds every in-flight request so that onDestroy can cancel them together; it is set to null
     * once cancelled.
     */
    private CompositeSubscription mSubs =
            new CompositeSubscription();

    private final Context mContext;

    public EvaluatePresenter(Context mContext, EvaluateView view) {
        mView = view;
        mData = new EvaluateManager();
        this.mContext = mContext;
    }

    /**
     * Loading is shown when the subscription starts and hidden on success, error or completion.
     * This must not be called after onDestroy, because mSubs is null from then on.
     */
    public void setAddEvaluateData(List<EvaluateItem> itemList, String orderId) {
        mSubs.add(mData.setAddEvaluate(itemList, orderId).
                subscribeOn(Schedulers.io()).//耗时任务在子线程执行
                        observeOn(AndroidSchedulers.mainThread()).//任务完成回调在主线程执行
                        doOnSubscribe(new Action0() { //耗时任务开始前执行
                            @Override
                            public void call() {
                                mView.showLoading();
                            }
                        }).subscribe(new Subscriber<AddEvaluateResult>() {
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
                    public void onNext(AddEvaluateResult addEvaluateResult) {
                        mView.hideLoading();
                        // A null result gets a generic message from a string resource instead of
                        // the server's message.
                        if (addEvaluateResult == null) {
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                            return;
                        }
                        // Only code 200 counts as success. Any other code shows the server's msg
                        // text; for example, a result with code 500 passes getMsg() to showErrTip.
                        if (addEvaluateResult.getCode() == 200) {
                            mView.onAddEvaluate(addEvaluateResult);
                        } else {
                            mView.showErrTip(addEvaluateResult.getMsg());
                        }
                    }
                }));
    }

    @Override
    public void onDestroy() {
        //清除数据
        if (mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }
}
