/*
 * Runs the help-article fetch for a view. setHelpDetails subscribes to HelpDetailsManager on an IO
 * thread and delivers results on the main thread. It reports loading state, errors or the article
 * through HelpDetailsView. Each subscription goes into one CompositeSubscription, so onDestroy can
 * cancel them all at once.
 */
package com.zenrotor.user.help.details

import android.content.Context
import com.zenrotor.user.R
import com.zenrotor.user.config.BasePresenter
import com.zenrotor.user.config.Constants
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

class HelpDetailsPresenter constructor(context: Context, private val mView: HelpDetailsView) : BasePresenter() {

    private val mData = HelpDetailsManager()
    private var mSubs: CompositeSubscription? = null
    private val mContext: Context

    init {
        mContext = context
        mSubs = CompositeSubscription()
    }

    fun setHelpDetails(id: Long?) {
        mSubs!!.add(
            mData.getHelpDetails(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    mView.showLoading()
                }
                .subscribe(object : Subscriber<HelpDetailsResult?>() {
                    override fun onCompleted() {
                        mView.hideLoading()
                    }

                    override fun onError(e: Throwable?) {
                        mView.hideLoading()
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e))
                    }

                    override fun onNext(helpDetailsResult: HelpDetailsResult?) {
                        mView.hideLoading()
                        // The missing body or data check runs before the status code check. So a
                        // non-200 reply with no data shows the generic string rather than its msg.
                        // Only a reply with code 200 and non-null data reaches onHelpDetails.
                        if (helpDetailsResult == null || helpDetailsResult.data == null) {
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb))
                            return
                        }
                        if (helpDetailsResult.code != 200) {
                            mView.showErrTip(helpDetailsResult.msg)
                            return
                        }
                        mView.onHelpDetails(helpDetailsResult)
                    }
                })
        )
    }

    override fun onDestroy() {
        // The field is cleared on the first call, so repeated calls skip the block and do nothing.
        if (mSubs != null && !mSubs!!.isUnsubscribed) {
            mSubs!!.unsubscribe()
            mSubs = null
        }
    }
}
