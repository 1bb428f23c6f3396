/*
 * Runs the two withdrawal requests on the io scheduler and delivers their results to a
 * CashOutApplyView on the main thread. Each subscription is added to one CompositeSubscription, so
 * onDestroy can cancel every pending request at once. Both calls must come before onDestroy,
 * because that method nulls mSubs and both calls dereference it with !!. Both requests treat a
 * null parsed result as a generic failure and show a resource string. Any code other than 200
 * counts as a server error, and the server's msg is shown.
 */
package com.zenrotor.user.wallet.withdrawalbalance

import android.content.Context
import com.zenrotor.user.R
import com.zenrotor.user.config.BasePresenter
import com.zenrotor.user.config.Constants
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription
import java.math.BigDecimal

class CashOutApplyPresenter(context: Context, private val mView: CashOutApplyView) :
    BasePresenter() {
    private var mSubs: CompositeSubscription? = CompositeSubscription()
    private val mData = CashOutApplyManager()
    private val mContext: Context

    init {
        mContext = context
    }

    /**
     * Submits a withdrawal. The view gets showLoading on subscribe and then hideLoading from
     * onNext, onError or onCompleted, so a success can call hideLoading twice.
     */
    fun setCashOutApply(accountType: Int, money: BigDecimal?) {
        mSubs!!.add(
            mData.getCashOutApply(accountType, money)!!.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    mView.showLoading()
                }
                .subscribe(object : Subscriber<CashOutApplyResult?>() {
                    public override fun onCompleted() {
                        mView.hideLoading()
                    }

                    public override fun onError(e: Throwable) {
                        mView.hideLoading()
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e))
                    }

                    public override fun onNext(cashOutApplyResult: CashOutApplyResult?) {
                        mView.hideLoading()
                        if (cashOutApplyResult == null) {
                            // A null result comes from the parser when the response body is empty.
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb))
                            return
                        }
                        // Only 200 is success. For example, code 500 with a msg shows that msg,
                        // and onCashOutApply is not called.
                        if (cashOutApplyResult.code != 200) {
                            mView.showErrTip(cashOutApplyResult!!.msg?.toString())
                        } else {
                            mView.onCashOutApply(cashOutApplyResult!!)
                        }
                    }
                })
        )
    }

    /**
     * This no-argument overload fetches the withdrawal config. It never calls showLoading, and it
     * calls hideLoading only on completion, not on error.
     */
    fun setCashOutApply() {
        mSubs!!.add(
            mData.getCashOutCashOutConfig()!!.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                }
                .subscribe(object : Subscriber<CashOutCashOutConfigResult?>() {
                    public override fun onCompleted() {
                        mView.hideLoading()
                    }

                    public override fun onError(e: Throwable) {
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e))
                    }

                    public override fun onNext(cashOutApplyResult: CashOutCashOutConfigResult?) {
                        if (cashOutApplyResult == null) {
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb))
                            return
                        }
                        if (cashOutApplyResult.code != 200) {
                            mView.showErrTip(cashOutApplyResult!!.msg?.toString())
                        } else {
                            mView.onCashOutCashOutConfig(cashOutApplyResult!!)
                        }
                    }
                })
        )
    }

    /**
     * Unsubscribing stops callbacks from reaching a view that has been torn down. mSubs is nulled
     * only when it was still subscribed.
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
