/*
 * Loads one notice through NotificationDetailsManager, subscribing on the io scheduler and
 * delivering results on the Android main thread. Each outcome becomes view calls: loading shown on
 * subscribe and hidden on any terminal event, plus an error tip and a hasData flag. Subscriptions
 * are kept in a CompositeSubscription that onDestroy unsubscribes and clears.
 */
package com.zenrotor.user.landingpage

import android.content.Context
import com.zenrotor.user.R
import com.zenrotor.user.config.BasePresenter
import com.zenrotor.user.config.Constants
import com.zenrotor.user.home.BulletinResult
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

class NotificationDetailsPresenter(
    private val mContext: Context,
    private val mView: NotificationDetailsView
) : BasePresenter() {
    /**
     * Becomes null after onDestroy, so getNotificationDetails must not be called after that
     * because of the !! below.
     */
    private var mSubs: CompositeSubscription?
    private val mData: NotificationDetailsManager
    init {
        mData = NotificationDetailsManager()
        mSubs = CompositeSubscription()
    }

    fun getNotificationDetails(noticeId: Long?) {
        val notificationDetails = mData.getNotificationDetails(noticeId)
        mSubs!!.add(
            notificationDetails.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    mView.showLoading()
                }
                .subscribe(object : Subscriber<BulletinResult >() {
                    override fun onCompleted() {
                        mView.hideLoading()
                    }

                    override fun onError(e: Throwable) {
                        mView.hideLoading()
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e))
                        mView.hasData(false)
                    }

                    override fun onNext(notificationDetailsResult: BulletinResult?) {
                        mView.hideLoading()
                        // The empty check runs before the code check; for example, a response with
                        // code 500 and no rows shows the no-data string rather than its own
                        // message.
                        if (notificationDetailsResult == null || notificationDetailsResult.getRows().isEmpty()) {
                            mView.showErrTip(mContext.getString(R.string.tv_zwsj))
                            mView.hasData(false)
                            return
                        }
                        // Only code 200 counts as success; any other code shows the server's msg
                        // and marks no data.
                        if (notificationDetailsResult.getCode() == 200) {
                            mView.hasData(true)
                            mView.onNotificationDetails(notificationDetailsResult)
                        } else {
                            mView.showErrTip(notificationDetailsResult.getMsg())
                            mView.hasData(false)
                        }
                    }
                })
        )
    }

    /**
     * Unsubscribes at most once, then drops the reference.
     */
    override fun onDestroy() {
        if (mSubs != null) {
            if (!mSubs!!.isUnsubscribed) {
                mSubs!!.unsubscribe()
                mSubs = null
            }
        }
    }

}
