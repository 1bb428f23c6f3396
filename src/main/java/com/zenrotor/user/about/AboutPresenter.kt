/*
 * Loads the about-page data and checks for an app update, running each request on the io scheduler
 * and delivering results to AboutView on the Android main thread. Both calls add their
 * subscription to one shared CompositeSubscription, which onDestroy unsubscribes so later
 * responses reach no view. A null result or a code other than 200 becomes an error tip; only a 200
 * result reaches the view's success callback.
 */
package com.zenrotor.user.about

import android.content.Context
import com.zenrotor.user.R
import com.zenrotor.user.config.BasePresenter
import com.zenrotor.user.config.Constants
import com.zenrotor.user.splash.CheckAppVersionResult
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

class AboutPresenter(context: Context, private val mView: AboutView) : BasePresenter() {
    private val mData: AboutManager
    private val mContext: Context
    /**
     * Created in init and set to null in onDestroy. The request methods dereference it with !!, so
     * they must be called before onDestroy.
     */
    private var mSubs: CompositeSubscription? = null
    override fun onDestroy() {
        // The null check makes a second onDestroy call do nothing.
        if (mSubs != null) {
            if (!mSubs!!.isUnsubscribed) {
                mSubs!!.unsubscribe()
                mSubs = null
            }
        }
    }

    fun getAboutData() {
        mSubs!!.add(
            mData.getAbout()!!.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { mView.showLoading() }
                .subscribe(object : Subscriber<AboutResult>() {
                    override fun onError(e: Throwable) {
                        mView.hideLoading()
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e))
                    }

                    override fun onNext(aboutResult: AboutResult?) {
                        mView.hideLoading()
                        if (aboutResult == null) {
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb))
                            return
                        }
                        if (aboutResult.code != 200) {
                            mView.showErrTip(aboutResult.msg)
                            return
                        }
                        mView.onCaptchaData(aboutResult)
                    }

                    // Also runs after a successful onNext, so hideLoading is called twice on
                    // success. RxJava 1 calls either onError or onCompleted, never both.
                    override fun onCompleted() {
                        mView.hideLoading()
                    }
                })
        )
    }

    //检查app版本更新
    fun getCheckAppVersionData(version: Int) {
        mSubs!!.add(
            mData.CheckAppVersion(version)!!.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { }
                .subscribe(object : Subscriber<CheckAppVersionResult?>() {
                    override fun onError(e: Throwable) {
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e))
                    }

                    override fun onNext(checkAppVersionResult: CheckAppVersionResult?) {
                        if (checkAppVersionResult == null) {
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb))
                            return
                        }
                        if (checkAppVersionResult.code != 200) {
                            mView.showErrTip(checkAppVersionResult.msg)
                            return
                        }
                        mView.OnCheckAppVersion(checkAppVersionResult)
                    }

                    override fun onCompleted() {}
                })
        )
    }

    init {
        mData = AboutManager()
        mSubs = CompositeSubscription()
        mContext = context
    }
}
