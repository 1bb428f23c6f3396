/*
 * Loads the newest real-name record for a RealNameDetailsView. It subscribes to
 * RealNameDetailsManager's request on the io scheduler, observes on the main thread, and passes
 * code-200 results to onRealNameDetails. Stream errors, null bodies and other codes all end in
 * showErrTip. The subscription is kept in a CompositeSubscription so onDestroy can cancel it.
 */
package com.zenrotor.user.real.details;

import android.content.Context;
import android.util.Log;

import com.zenrotor.user.R;
import com.zenrotor.user.config.BasePresenter;
import com.zenrotor.user.config.Constants;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class RealNameDetailsPresenter extends BasePresenter {

    private CompositeSubscription mSubs = new CompositeSubscription();
    private final RealNameDetailsView mView;
    private final RealNameDetailsManager mData;
    private final Context mContext;

    public RealNameDetailsPresenter(Context context, RealNameDetailsView view) {
        mView = view;
        mData = new RealNameDetailsManager();
        mContext = context;
    }

    /**
     * 实名认证
     */

    public void getRealNameDetails() {

        // No loading indicator is shown: doOnSubscribe is empty and showLoading and hideLoading
        // are never called here.
        mSubs.add(mData.getRealNameDetails().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {

                    }
                })
                .subscribe(new Subscriber<RealNameDetailsResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // e.getMessage() can be null, which String.valueOf turns into the text
                        // "null" for the log.
                        Log.d("实名错误", String.valueOf(e.getMessage()));
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e));

                    }

                    @Override
                    public void onNext(RealNameDetailsResult realNameDetailsResult) {
                        // Null comes from the parser when the body is empty.
                        if(realNameDetailsResult == null){
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                            return;
                        }
                        if(realNameDetailsResult.getCode() == 200){
                            mView.onRealNameDetails(realNameDetailsResult);
                        }else{
                            mView.showErrTip(realNameDetailsResult.getMsg());
                        }

                    }
                })
        );
    }





    @Override
    public void onDestroy() {
        // No request may start after this, since mSubs is null afterwards; the null check makes a
        // second call do nothing.
        if (mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }

    }

}
