package com.zenrotor.user.wallet.withdrawalrecord

import android.content.Context
import com.zenrotor.user.R
import com.zenrotor.user.config.BasePresenter
import com.zenrotor.user.config.Constants
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

class WithdrawalRecordListPresenter(private val mContext: Context, private val mView: WithdrawalRecordListView) :
    BasePresenter() {
    private val mData = WithdrawalRecordListManager()
    private var mSubs: CompositeSubscription? = CompositeSubscription()
    private val mPageSize = 10
    private var mCurPage = 1

    fun refreshList(selecttime: Array<String>) {
        mCurPage = 1
        mSubs!!.add(mData.getWithdrawalRecordLis(selecttime, mCurPage, mPageSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { mView.showLoading() }
            .subscribe(object : Subscriber<WithdrawalRecordListResult>() {
                override fun onCompleted() {
                    mView.hideLoading()
                }

                override fun onError(e: Throwable) {
                    mView.hideLoading()
                    mView.finishRefreshing()
                    mView.hasData(false)
                    mView.showErrTip(Constants.getFriendlyErrorMessage(e))
                }

                override fun onNext(result: WithdrawalRecordListResult?) {
                    mView.hideLoading()
                    mView.finishRefreshing()
                    if (result == null) {
                        mView.hasData(false)
                        mView.showErrTip(mContext.getString(R.string.tv_hqsjsb))
                        return
                    }
                    if (result.code != 200) {
                        mView.hasData(false)
                        mView.showErrTip(result.msg)
                        return
                    }
                    if (result.rows == null || result.rows.isEmpty()) {
                        mView.showErrTip(mContext.getString(R.string.tv_zwsj))
                        mView.hasData(false)
                        return
                    }
                    mView.hasData(true)
                    if (mPageSize * mCurPage >= result.total) {
                        mView.finishLoadMore(true)
                    }
                    mView.onRefreshList(result)
                }
            }))
    }

    fun appendList(selecttime: Array<String>) {
        mSubs!!.add(mData.getWithdrawalRecordLis(selecttime, mCurPage + 1, mPageSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<WithdrawalRecordListResult>() {
                override fun onCompleted() {
                }

                override fun onError(e: Throwable) {
                    mView.finishLoadMore(false)
                    mView.showErrTip(Constants.getFriendlyErrorMessage(e))
                }

                override fun onNext(result: WithdrawalRecordListResult?) {
                    if (result == null) {
                        mView.finishLoadMore(false)
                        mView.showErrTip(mContext.getString(R.string.tv_hqsjsb))
                        return
                    }
                    if (result.code != 200) {
                        mView.finishLoadMore(false)
                        mView.showErrTip(result.msg)
                        return
                    }
                    if (result.rows == null || result.rows.isEmpty()) {
                        mView.finishLoadMore(true)
                        return
                    }
                    if (mPageSize * (mCurPage + 1) >= result.total) {
                        mView.finishLoadMore(true)
                    } else {
                        mCurPage++
                        mView.finishLoadMore(false)
                    }
                    mView.onAppendList(result)
                }
            }))
    }

    override fun onDestroy() {
        if (mSubs != null && !mSubs!!.isUnsubscribed) {
            mSubs!!.unsubscribe()
            mSubs = null
        }
    }
}
