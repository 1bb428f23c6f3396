/*
 * Loads a paged list of bill details for a time selection and pushes each outcome to a
 * BillDetailsListView. refreshList restarts at page 1, and appendList asks for the page after
 * mCurPage. Both fetch through BillDetailsListManager on an IO thread and handle the result on the
 * main thread. Every request is held in one CompositeSubscription. onDestroy cancels it and drops
 * it, so all list calls have to come before onDestroy.
 */
package com.zenrotor.user.wallet.billdetailb

import android.content.Context
import com.zenrotor.user.R
import com.zenrotor.user.config.BasePresenter
import com.zenrotor.user.config.Constants
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

class BillDetailsListPresenter(context: Context, private val mView: BillDetailsListView) : BasePresenter() {
    private val mContext: Context
    private val mData: BillDetailsListManager

    /**
     * Collects every in-flight request so that onDestroy can cancel them together.
     */
    private var mSubs: CompositeSubscription? = null

    /**
     * Rows per page, sent with each request and used with total to decide when the last page is
     * reached.
     */
    private val mPageSize = 10
    /**
     * 1-based number of the last page shown. refreshList resets it, and appendList advances it
     * only when more rows remain after the appended page.
     */
    private var mCurPage = 1

    init {
        mData = BillDetailsListManager()
        mSubs = CompositeSubscription()
        mContext = context
    }

    fun refreshList(selecttime: Array<String>) {
        mCurPage = 1
        // The !! assumes the manager returns a non-null Observable. showLoading fires when the
        // subscription starts, and hideLoading is called again on each outcome.
        mSubs!!.add(mData.getBillDetailsListResult(selecttime, mCurPage, mPageSize)!!
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { mView.showLoading() }
                .subscribe(object : Subscriber<BillDetailsListResult>() {

                    override fun onCompleted() {
                        mView.hideLoading()
                    }

                    // A network or parsing failure clears both indicators and shows the view as
                    // empty, with a readable message built from the exception.
                    override fun onError(e: Throwable) {
                        mView.hideLoading()
                        mView.finishRefreshing()
                        mView.hasData(false)
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e))
                    }

                    override fun onNext(billDetailsListResult: BillDetailsListResult?) {
                        mView.hideLoading()
                        mView.finishRefreshing()
                        //空指针处理
                        if (billDetailsListResult == null) {
                            mView.hasData(false)
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb))
                            return
                        }
                        //请求失败
                        if (billDetailsListResult.code != 200) {
                            mView.hasData(false)
                            mView.showErrTip(billDetailsListResult.msg)
                            return
                        }
                        //数据为空
                        if (billDetailsListResult.rows == null || billDetailsListResult.rows!!.size == 0) {
                            // An empty first page is still a completed refresh, so only the empty
                            // state and the tv_zwsj tip are shown.
                            mView.showErrTip(mContext.getString(R.string.tv_zwsj))
                            mView.hasData(false)
                            return
                        }

                        mView.hasData(true)

                        // With 10 rows per page and a total of 8, 10 * 1 >= 8, so load-more is
                        // closed right after the first page. With a total of 25 it stays open.
                        if (mPageSize * mCurPage >= billDetailsListResult.total) {
                            mView.finishLoadMore(true)
                        }

                        mView.onRefreshList(billDetailsListResult)
                    }
                }))
    }

    fun appendList(selecttime: Array<String>) {
        // mCurPage is not changed before the request. A failed or empty append therefore leaves
        // the counter as it was, and the same page is asked for next time.
        mSubs!!.add(mData.getBillDetailsListResult(selecttime, mCurPage + 1, mPageSize)!!
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<BillDetailsListResult>() {

                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable) {
                        mView.finishLoadMore(false)
                        mView.hasData(false)
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e))
                    }

                    override fun onNext(billDetailsListResult: BillDetailsListResult?) {
                        //空指针处理
                        if (billDetailsListResult == null) {
                            mView.finishLoadMore(false)
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb))
                            mView.hasData(false)
                            return
                        }
                        //请求失败
                        if (billDetailsListResult.code != 200) {
                            mView.finishLoadMore(false)
                            mView.showErrTip(billDetailsListResult.msg)
                            mView.hasData(false)
                            return
                        }
                        //数据为空
                        if (billDetailsListResult.rows == null || billDetailsListResult.rows!!.size < 1) {
                            // An empty appended page is treated as the end of the list, so
                            // load-more is closed.
                            mView.finishLoadMore(true)
                            mView.showErrTip(mContext.getString(R.string.tv_zwsj))
                            mView.hasData(false)
                            return
                        }

                        // With a total of 25, page 2 gives 10 * 2 = 20 < 25, so mCurPage becomes 2
                        // and more can be loaded. Page 3 gives 30 >= 25, so load-more closes and
                        // mCurPage stays 2.
                        if (mPageSize * (mCurPage + 1) >= billDetailsListResult.total) {
                            mView.finishLoadMore(true)
                        } else {
                            mCurPage++
                            mView.finishLoadMore(false)
                        }

                        mView.hasData(true)
                        mView.onAppendList(billDetailsListResult)
                    }
                }))
    }

    /**
     * Unsubscribing the composite cancels every pending request, so their callbacks no longer
     * reach mView.
     */
    override fun onDestroy() {
        if (mSubs != null && !mSubs!!.isUnsubscribed) {
            mSubs!!.unsubscribe()
            mSubs = null
        }
    }
}
