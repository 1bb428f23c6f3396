/*
 * Runs one feedback submission per call. The Observable from FeedbackManager is subscribed on the
 * IO scheduler and delivered on the main thread. It is kept in a CompositeSubscription so
 * onDestroy can cancel it. The view shows loading on subscribe and hides it on result, error or
 * completion.
 */
package com.zenrotor.user.feedback;

import android.content.Context;

import com.zenrotor.user.R;
import com.zenrotor.user.config.BasePresenter;
import com.zenrotor.user.config.Constants;
import com.zenrotor.user.util.ToastUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class FeedbackPresenter extends BasePresenter {
    private final Context mContext;
    private final FeedbackView mView;
    private CompositeSubscription mSubs= new CompositeSubscription();
    private final FeedbackManager mData;

    public FeedbackPresenter(Context context, FeedbackView view) {
        mContext = context;
        mView = view;
        mData = new FeedbackManager();
    }

    public void setFeedbackData(String content,String urls,int type) {
        mSubs.add(mData.setFeedback(content, urls,type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(mView::showLoading)
                .subscribe(new Subscriber<FeedbackResult>() {
                    @Override
                    public void onCompleted() {
                        mView.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parse failures become a readable message through
                        // Constants.getFriendlyErrorMessage.
                        mView.hideLoading();
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                    }

                    @Override
                    public void onNext(FeedbackResult tabResult) {
                        mView.hideLoading();
                        // Routes by result: code 200 goes to the view's onFeedback, any other code
                        // toasts the server message, and a null result (empty body from
                        // FeedbackParser) shows the tv_hqsjsb string as an error tip.
                        if (tabResult!=null){
                            if (tabResult.getCode() == 200) {
                                mView.onFeedback(tabResult);
                            } else {
                                ToastUtils.showToast(mContext, tabResult.getMsg());
                            }
                        }else {
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                            return;
                        }

                    }
                    }));
    }

    @Override
    public void onDestroy() {
        // Unsubscribing the composite cancels any request still in flight, so no callback reaches
        // the view after its screen is destroyed.
        if (mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }
}
