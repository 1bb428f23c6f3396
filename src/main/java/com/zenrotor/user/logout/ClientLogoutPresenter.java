/*
 * Runs the logout call and reports its outcome to a ClientLogoutView. getSuperLogout subscribes on
 * the IO scheduler and observes on the Android main thread, so each view callback runs on the UI
 * thread. The subscription is held in a CompositeSubscription that onDestroy unsubscribes, after
 * which no further results reach the view.
 */
package com.zenrotor.user.logout;

import android.content.Context;

import com.zenrotor.user.R;
import com.zenrotor.user.config.BasePresenter;
import com.zenrotor.user.config.Constants;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ClientLogoutPresenter extends BasePresenter {
    private final ClientLogoutView mView;
    private final ClientLogoutManager mData;
    private final Context mContext;
    private CompositeSubscription mSubs = new CompositeSubscription();

    public ClientLogoutPresenter(Context context, ClientLogoutView view) {
        mView = view;
        mData = new ClientLogoutManager();
        mContext = context;
    }

    public void getSuperLogout() {
        mSubs.add(mData.getSuperLogout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> {
                }).subscribe(new Subscriber<ClientLogoutResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                    }

                    @Override
                    public void onNext(ClientLogoutResult clientLogoutResult) {

                        // A null result, such as the parser's output for an empty body, shows a
                        // generic localized error instead of calling onSuperLogout.
                        if (clientLogoutResult == null) {
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                            return;
                        }

                        // Only code 200 counts as success; any other code shows the server's own
                        // msg text.
                        if (clientLogoutResult.getCode() == 200) {
                            mView.onSuperLogout(clientLogoutResult);
                        } else {
                            mView.showErrTip (clientLogoutResult.getMsg());
                        }

                    }
                }));
    }

    @Override
    public void onDestroy() {
        // The null check keeps a second onDestroy call from touching the already released
        // container.
        if (mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }
}
