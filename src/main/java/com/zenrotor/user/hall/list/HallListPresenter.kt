/*
 * Loads a paged hall list, hall sort categories and operation-service data for a HallListView.
 * Each request comes from HallListManager, runs on the io scheduler and is delivered on the
 * Android main thread. Each request is kept in mSubs so that onDestroy can cancel any that are
 * still pending. refreshList and appendList share mCurPage: refresh resets it to 1, and append
 * asks for the following page and advances the counter only after a successful page that leaves
 * more rows.
 */
package com.zenrotor.user.hall.list

import android.content.Context

import com.zenrotor.user.R
import com.zenrotor.user.config.BasePresenter
import com.zenrotor.user.config.Constants
import com.zenrotor.user.mine.OperationServiceResult
import com.zenrotor.user.util.ToastUtils

import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

class HallListPresenter(context: Context, private val mView: HallListView) : BasePresenter() {
    private val mData: HallListManager
    private val mContext: Context
    /**
     * Rows per request; together with mCurPage it decides when the loaded count covers the server
     * total.
     */
    private val mPageSize = 20
    /**
     * Last page fully shown. appendList requests mCurPage + 1 and raises this only on a successful
     * reply with rows still left, so a failed append retries the same page.
     */
    private var mCurPage = 1
    /**
     * Set to null by onDestroy; the request methods dereference it with !!, so they must not be
     * called after onDestroy.
     */
    private var mSubs: CompositeSubscription? = CompositeSubscription()

    /**
     * Reloads from page 1 with the given filter and sort; rows replace the list through
     * onRefreshList, while an error, a non-200 code or empty rows each report hasData(false) with
     * a tip.
     */
    fun refreshList(searchValue: String?, parentId: Long?, sort_type: Int) {
        mCurPage = 1
        mSubs!!.add(
            mData.getHallList(searchValue, parentId, mCurPage, mPageSize, sort_type)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.doOnSubscribe {
                }
                ?.subscribe(object : Subscriber<HallListResult?>() {
                    override fun onCompleted() {
                        mView.hideLoading()
                    }

                    override fun onError(e: Throwable) {
                        mView.hideLoading()
                        mView.finishRefreshing()
                        mView.hasData(false)
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e))
                    }

                    override fun onNext(result: HallListResult?) {
                        mView.hideLoading()
                        mView.finishRefreshing()
                        if (result == null) {
                            mView.hasData(false)
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb))
                        } else if (result.code != 200) {
                            mView.hasData(false)
                            mView.showErrTip(result.msg)
                        } else if (result.rows == null || result.rows.isEmpty()) {
                            mView.showErrTip(mContext.getString(R.string.tv_zwsj))
                            mView.hasData(false)
                        } else {
                            mView.hasData(true)
                            //已加载数量不小于总数，隐藏上拉加载
                            if (mPageSize * mCurPage >= result.total) {
                                mView.finishLoadMore(true)
                            }
                            mView.onRefreshList(result)
                        }
                    }
                })
        )
    }

    /**
     * Fetches the page after mCurPage and appends it; mCurPage is not changed before the reply
     * arrives, so a failed request leaves the counter where it was.
     */
    fun appendList(searchValue: String?, parentId: Long?, sort_type: Int) {
        mSubs!!.add(
            mData.getHallList(searchValue, parentId, mCurPage + 1, mPageSize, sort_type)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : Subscriber<HallListResult?>() {
                    override fun onCompleted() {}
                    override fun onError(e: Throwable) {
                        mView.finishLoadMore(false)
                        mView.hasData(false)
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e))
                    }

                    override fun onNext(result: HallListResult?) {

                        if (result == null) {
                            mView.finishLoadMore(false)
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb))
                            mView.hasData(false)
                        } else if (result.code != 200) {
                            mView.finishLoadMore(false)
                            mView.showErrTip(result.msg)
                            mView.hasData(false)
                        } else if (result.rows == null || result.rows.isEmpty()) {
                            // An empty next page means the list is exhausted, so load-more is
                            // closed rather than left open for another try.
                            mView.finishLoadMore(true)
                            mView.showErrTip(mContext.getString(R.string.tv_zwsj))
                            mView.hasData(false)
                        } else {
                            //总数小于当前页所请求数量，隐藏上拉加载
                            if (mPageSize * (mCurPage + 1) >= result.total) {
                                mView.finishLoadMore(true)
                            } else {
                                mCurPage++
                                mView.finishLoadMore(false)
                            }
                            mView.hasData(true)
                            mView.onAppendList(result)
                        }
                    }
                })
        )
    }

    /**
     * Loads sort categories, with the loading indicator shown from subscription until completion,
     * error or result. It returns Unit at once, and the data arrives later through onHallSort.
     */
    fun getHallSort(): Unit? {
        mSubs!!.add(
            mData.getHallSort()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.doOnSubscribe {
                mView.showLoading()
            }
            ?.subscribe(object : Subscriber<HallSortResult?>() {
                override fun onCompleted() {
                    mView.hideLoading()
                }

                override fun onError(e: Throwable) {
                    mView.hideLoading()
                    mView.showErrTip(Constants.getFriendlyErrorMessage(e))
                }

                override fun onNext(result: HallSortResult?) {
                    mView.hideLoading()
                    if (result == null) {
                        mView.showErrTip(mContext.getString(R.string.tv_hqsjsb))
                        return
                    }
                    if (result.code == 200) {
                        mView.onHallSort(result)
                    } else {
                        mView.showErrTip(result.msg)
                    }
                }
            }))
        return Unit
    }

    /**
     * Loads operation-service data without a loading indicator; a non-200 reply is shown as a
     * toast instead of through the view's error tip.
     */
    fun getOperationServiceData(): Unit? {
        mSubs!!.add(
            mData.getOperationService()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.doOnSubscribe {
            }
            ?.subscribe(object : Subscriber<OperationServiceResult?>() {
                override fun onCompleted() {}

                override fun onError(e: Throwable) {
                    mView.showErrTip(Constants.getFriendlyErrorMessage(e))
                }

                override fun onNext(result: OperationServiceResult?) {
                    if (result == null) {
                        mView.showErrTip(mContext.getString(R.string.tv_hqsjsb))
                        return
                    }
                    if (result.code == 200) {
                        mView.onOperationService(result)
                    } else {
                        ToastUtils.showToast(mContext, result.msg)
                    }
                }
            }))
        return Unit
    }

    /**
     * Cancels all pending requests and drops the composite; the null check makes a second call do
     * nothing.
     */
    override fun onDestroy() {
        mSubs?.let {
            if (!it.isUnsubscribed) {
                it.unsubscribe()
                mSubs = null
            }
        }
    }

    /**
     * Creates the manager that supplies every Observable used above.
     */
    init {
        mData = HallListManager()
        mContext = context
    }
}
