/*
 * Runs the manager's three requests for the splash screen and routes each outcome to
 * AuthorizationTipsView. Every request subscribes on the IO scheduler, delivers on the Android
 * main thread and is added to one CompositeSubscription, which onDestroy unsubscribes so no later
 * callback reaches the view. Each onNext applies the same check: a null result shows a generic
 * error string, a code other than 200 shows the server's msg, and only a 200 result is passed to
 * the view's data method. Only the tips request drives showLoading and hideLoading.
 */
package com.zenrotor.user.splash

import android.content.Context
import com.zenrotor.user.R
import com.zenrotor.user.config.BasePresenter
import com.zenrotor.user.config.Constants
import com.zenrotor.user.home.DefaultRegionResult
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

class AuthorizationTipsPresenter(mContext: Context, view: AuthorizationTipsView) : BasePresenter() {
    private val mContext: Context
    private val mData: AuthorizationTipsManager
    /**
     * Holds every live request and is set to null by onDestroy once unsubscribed, so the request
     * methods must not be called after onDestroy or their !! will throw.
     */
    private var mSubs: CompositeSubscription? = null
    private val mView: AuthorizationTipsView

    init {
        mSubs = CompositeSubscription()
        mData = AuthorizationTipsManager()
        mView = view
        this.mContext = mContext
    }

    fun getAuthorizationTips() {
        mSubs!!.add(mData.getAuthorizationTips()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                mView.showLoading()
            }
            .subscribe(object : Subscriber<AuthorizationTipsResult?>() {
                // On success hideLoading runs in onNext and again here, so the view's hideLoading
                // must tolerate repeated calls.
                override fun onCompleted() {
                    mView.hideLoading()
                }

                // Any error from the request chain ends here; Constants.getFriendlyErrorMessage
                // turns the Throwable into the text that is shown.
                override fun onError(e: Throwable) {
                    mView.hideLoading()
                    mView.showErrTip(Constants.getFriendlyErrorMessage(e))
                }

                override fun onNext(authorizationTipsResult: AuthorizationTipsResult?) {
                    mView.hideLoading()
                    if (authorizationTipsResult == null) {
                        mView.showErrTip(mContext!!.getString(R.string.tv_hqsjsb))
                        return
                    }
                    if (authorizationTipsResult.code != 200) {
                        mView.showErrTip(authorizationTipsResult.msg)
                        return
                    }
                    mView.onAuthorizationTipsData(authorizationTipsResult!!)
                }
            }))
    }
    fun getCheckAppVersionData(versionCode:Int){
        mSubs!!.add(mData.CheckAppVersion(versionCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
            }
            .subscribe(object : Subscriber<CheckAppVersionResult?>() {
                override fun onCompleted() {
                }

                // The version check uses no loading indicator, so a failure surfaces only through
                // showErrTip, which the splash activity turns into a retry dialog.
                override fun onError(e: Throwable) {
                    mView.showErrTip(Constants.getFriendlyErrorMessage(e))
                }

                override fun onNext(checkAppVersionResult: CheckAppVersionResult?) {
                    if (checkAppVersionResult == null) {
                        mView.showErrTip(mContext!!.getString(R.string.tv_hqsjsb))
                        return
                    }
                    if (checkAppVersionResult.code != 200) {
                        mView.showErrTip(checkAppVersionResult.msg)
                        return
                    }
                    mView.OnCheckAppVersion(checkAppVersionResult!!)
                }
            }))
    }

    fun getDefaultRegion(){
        mSubs!!.add(mData.getDefaultRegion()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
            }
            .subscribe(object : Subscriber<DefaultRegionResult?>() {
                override fun onCompleted() {
                }

                override fun onError(e: Throwable) {
                    mView.showErrTip(Constants.getFriendlyErrorMessage(e))
                }

                // A 200 response is forwarded even when its data is null; the activity copes with
                // that through safe calls.
                override fun onNext(defaultRegionResult: DefaultRegionResult?) {
                    if (defaultRegionResult == null) {
                        mView.showErrTip(mContext!!.getString(R.string.tv_hqsjsb))
                        return
                    }
                    if (defaultRegionResult.code != 200) {
                        mView.showErrTip(defaultRegionResult.msg)
                        return
                    }
                    mView.onDefaultRegion(defaultRegionResult!!)
                }
            }))
    }

    /**
     * Unsubscribing drops any pending deliveries; the reference is cleared only when the composite
     * was still subscribed.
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
