package com.zenrotor.user.help.list

import android.content.Context

import com.zenrotor.user.R
import com.zenrotor.user.config.BasePresenter
import com.zenrotor.user.config.Constants

import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

/**
 * Pages help entries into a SysHelpListView. refreshList reloads page 1, and appendList fetches
 * the page after mCurPage. Both run the request on the io scheduler, deliver results on the main
 * thread and add their subscription to mSubs so onDestroy can cancel them. Each response is
 * checked in order: null, then code other than 200, then empty rows, then page count against
 * total. mCurPage only advances after an append that succeeds and is not the last page.
 */
class SysHelpPresenter(private val mContext: Context, private val mView: SysHelpListView) : BasePresenter() {
    private val mData:SysHelpListManager
    private val mPageSize = 10
    /**
     * One-based number of the last page successfully shown.
     */
    private var mCurPage = 1
    private var mSubs: CompositeSubscription? = CompositeSubscription()

    init {
        mData = SysHelpListManager()
    }

    fun refreshList(type: Int) {
        // Reset happens before the request, so even a failed refresh leaves paging at page 1.
        mCurPage = 1
        mSubs!!.add(mData!!.getSysNoticeList(mCurPage, mPageSize, type)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.doOnSubscribe {
                    mView!!.showLoading()
                }
                ?.subscribe(object : Subscriber<SysHelpResult?>(){
                    override fun onCompleted() {
                        mView!!.hideLoading()
                    }

                    override fun onError(e: Throwable) {
                        mView!!.hideLoading()
                        mView!!.finishRefreshing()
                        mView!!.hasData(false)
                        mView!!.showErrTip(Constants.getFriendlyErrorMessage(e) )


                    }


                    override fun onNext(sysHelpResult: SysHelpResult?) {
                        mView!!.hideLoading()
                        mView!!.finishRefreshing()
                        if (sysHelpResult == null) {
                            mView!!.hasData(false)
                            mView!!.showErrTip(mContext.getString(R.string.tv_hqsjsb))
                            return
                        }
                        // Any code other than 200 shows the server's msg as the error.
                        if (sysHelpResult!!.code != 200) {
                            mView!!.hasData(false)
                            mView!!.showErrTip(sysHelpResult.msg)
                            return
                        }
                        if (sysHelpResult!!.rows == null || sysHelpResult!!.rows!!.isEmpty()) {
                            mView!!.showErrTip(mContext.getString(R.string.tv_zwsj))
                            mView!!.hasData(false)
                            return
                        }
                        mView!!.hasData(true)
                        // Example with page size 10: total 8 gives 10 >= 8, so load-more is
                        // closed. Total 25 gives 10 < 25, so there is no call and load-more stays
                        // open.
                        if (mPageSize * mCurPage >= sysHelpResult!!.total) {
                            //No more data
                            mView!!.finishLoadMore(true)
                        }
                        mView!!.onRefreshList(sysHelpResult!!)


                    }

                }))
    }

    fun appendList(type: Int) {
        // Asks for the next page without touching mCurPage, so a failed append retries the same
        // page next time.
        mSubs!!.add(mData!!.getSysNoticeList(mCurPage + 1, mPageSize, type)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : Subscriber<SysHelpResult?>() {
                    override fun onCompleted() {}

                    override fun onError(e: Throwable) {
                        mView!!.finishLoadMore(false)
                        mView!!.hasData(false)
                        mView!!.showErrTip(Constants.getFriendlyErrorMessage(e))
                    }

                    override fun onNext(sysHelpResult: SysHelpResult?) {
                        if (sysHelpResult == null) {
                            mView!!.finishLoadMore(false)
                            mView!!.showErrTip(mContext.getString(R.string.tv_hqsjsb))
                            mView!!.hasData(false)
                            return
                        }
                        if (sysHelpResult!!.code != 200) {
                            mView!!.finishLoadMore(false)
                            mView.showErrTip(sysHelpResult.msg)
                            mView.hasData(false)
                            return
                        }
                        if (sysHelpResult!!.rows == null || sysHelpResult!!.rows!!.isEmpty()) {
                            // An empty next page is treated as the end of the data: load-more
                            // closes and the empty state is reported.
                            mView!!.finishLoadMore(true)
                            mView!!.showErrTip(mContext.getString(R.string.tv_zwsj))
                            mView!!.hasData(false)
                            return
                        }
                        // Example with page size 10, mCurPage 1 and total 25: 20 < 25, so mCurPage
                        // becomes 2. The next append asks for page 3, and since 30 >= 25,
                        // load-more closes while mCurPage stays 2.
                        if (mPageSize * (mCurPage + 1) >= sysHelpResult!!.total) {
                            //Finish load more and show no more data
                            mView!!.finishLoadMore(true)
                        } else {
                            mCurPage++
                            mView!!.finishLoadMore(false)
                        }
                        mView!!.hasData(true)
                        mView!!.onAppendList(sysHelpResult)

                    }
                }))
    }

    /**
     * Cancels every pending request and sets mSubs to null, so refreshList and appendList must not
     * be called after this.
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
