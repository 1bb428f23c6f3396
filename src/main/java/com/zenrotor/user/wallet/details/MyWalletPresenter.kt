/*
 * Runs the wallet screen's three requests on the IO scheduler and passes their results back to
 * MyWalletView on the main thread. Each request is added to one CompositeSubscription, which
 * onDestroy unsubscribes all at once. Only the wallet request drives the loading indicator. All
 * three requests handle failures the same way: a thrown error, a null result or a code other than
 * 200 each become an error tip, and only a result with code 200 reaches the view callback.
 */
package com.zenrotor.user.wallet.details

import android.content.Context

import com.zenrotor.user.R
import com.zenrotor.user.config.BasePresenter
import com.zenrotor.user.config.Constants
import com.zenrotor.user.mine.MineResult

import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

class MyWalletPresenter(private val mContext: Context, private val mView: MyWalletView) :
    BasePresenter() {
    /**
     * Holds every running request so that onDestroy can cancel them together; it is set to null
     * after that.
     */
    private var mSubs: CompositeSubscription? = null
    private val mData = MyWalletManager()

    fun getWalletInfoDetails() {
        mSubs!!.add(mData.getMyWallet()!!.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                mView.showLoading()
            }.subscribe(object : Subscriber<MyWalletResult>() {
                override fun onError(e: Throwable) {
                    mView.hideLoading()
                    mView.showErrTip(Constants.getFriendlyErrorMessage(e))
                }

                override fun onCompleted() {
                    mView.hideLoading()
                }

                override fun onNext(mWalletResult: MyWalletResult?) {
                    // hideLoading is also called in onCompleted, so the view receives it twice on
                    // success; hiding the indicator must therefore be harmless to repeat.
                    mView.hideLoading()
                    if (mWalletResult == null) {
                        // A null result means the parser got an empty body, and this is reported
                        // as a generic load failure.
                        mView.showErrTip(mContext.getString(R.string.tv_hqsjsb))
                        return
                    }
                    if (mWalletResult.code != 200) {
                        mView.showErrTip(mWalletResult.msg)
                        return
                    }
                    mView.onMyWallet(mWalletResult)
                }
            }))
    }

    fun geMemberInfoSocial() {
        mSubs!!.add(
            mData.geMemberInfoSocial()!!
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { }
            .subscribe(object : Subscriber<MemberInfoSocialResult?>() {
                override fun onError(e: Throwable) {
                    mView.showErrTip(Constants.getFriendlyErrorMessage(e))
                }

                override fun onNext(memberInfoSocialResult: MemberInfoSocialResult?) {
                    if (memberInfoSocialResult == null) {
                        mView.showErrTip(mContext.getString(R.string.tv_hqsjsb))
                        return
                    }
                    if (memberInfoSocialResult.code != 200) {
                        mView.showErrTip(memberInfoSocialResult.msg)
                        return
                    }
                    // Only code 200 gets here; the activity still checks data for null itself.
                    mView.onMemberInfoSocial(memberInfoSocialResult)
                }

                override fun onCompleted() {
                }
            }))
    }

    fun getMineDetails() {
        mSubs!!.add( mData.memberInfo!!
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { }
            .subscribe(object : Subscriber<MineResult?>() {
                override fun onError(e: Throwable) {
                    mView.showErrTip(Constants.getFriendlyErrorMessage(e))
                }

                override fun onNext(mineResult: MineResult?) {
                    if (mineResult == null) {
                        mView.showErrTip(mContext.getString(R.string.tv_hqsjsb))
                        return
                    }
                    if (mineResult.code != 200) {
                        mView.showErrTip(mineResult.msg)
                        return
                    }
                    // The activity only stores this result for later screen launches.
                    mView.onMineResult(mineResult)
                }

                override fun onCompleted() {
                }
            }))
    }

    init {
        // Runs before any request method can be called, so mSubs is non-null until onDestroy.
        mSubs = CompositeSubscription()
    }

    override fun onDestroy() {
        // The isUnsubscribed check stops a second onDestroy call from unsubscribing again.
        if (mSubs != null && !mSubs!!.isUnsubscribed) {
            mSubs!!.unsubscribe()
            mSubs = null
        }
    }
}
