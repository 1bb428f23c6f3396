/*
 * Drives the address list screen. It fetches pages of addresses, marks one address as default and
 * deletes one, each through AddressListManager as an Rx Observable that runs on the IO scheduler
 * and reports on the Android main thread. Every reply is checked in the same order: first null,
 * then code other than 200, then, for lists, empty rows. Only after those checks is the matching
 * AddressListView callback called. Page state lives in mCurPage, which refreshList resets to 1 and
 * appendList advances. All subscriptions go into one CompositeSubscription that onDestroy cancels,
 * so no request method may run after onDestroy.
 */
package com.zenrotor.user.address.list

import android.content.Context

import com.zenrotor.user.R
import com.zenrotor.user.config.BasePresenter
import com.zenrotor.user.config.Constants

import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

class AddressListPresenter(context: Context, private val mView: AddressListView) : BasePresenter() {

    private val mContext: Context = context
    private val mData = AddressListManager()
    /**
     * onDestroy sets this to null, and the request methods dereference it with !!, so calling them
     * after onDestroy throws.
     */
    private var mSubs: CompositeSubscription? = CompositeSubscription()

    private val mPageSize = 10
    /**
     * One-based number of the last page shown. appendList asks for mCurPage + 1 and moves this
     * forward only once that page is shown and more pages remain.
     */
    private var mCurPage = 1

    /**
     * Reloads page 1 and replaces the list. The loading indicator appears on subscribe, and every
     * onNext or onError outcome calls both hideLoading and finishRefreshing.
     */
    fun refreshList() {
        mCurPage = 1

        mSubs!!.add(
            mData.getAddressList(
                pageNum = mCurPage,
                pageSize = mPageSize
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { mView.showLoading() }
                .subscribe(object : Subscriber<AddressListResult>() {
                    override fun onCompleted() {
                        mView.hideLoading()
                    }

                    override fun onError(e: Throwable) {
                        mView.hasData(false)
                        mView.hideLoading()
                        mView.finishRefreshing()
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e))
                    }

                    override fun onNext(addressListResult: AddressListResult?) {
                        mView.hideLoading()
                        mView.finishRefreshing()
                        // Each failure branch reports hasData(false). The null branch and the
                        // empty-rows branch show different string resources.
                        if (addressListResult == null){
                            mView.hasData(false)
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb))
                        }else if (addressListResult.code != 200){
                            mView.hasData(false)
                            mView.showErrTip(addressListResult.msg)
                        }else if (addressListResult.rows == null || addressListResult.rows.isEmpty()){
                            mView.showErrTip(mContext.getString(R.string.tv_zwsj))
                            mView.hasData(false)
                        }else{
                            mView.hasData(true)
                            // Example: page 1 of size 10 with total 7 gives 10 >= 7, so load-more
                            // is closed before the rows are shown. With total 25, finishLoadMore
                            // is not called.
                            if (mPageSize * mCurPage >= addressListResult.total) { // 已加载完全部数据
                                mView.finishLoadMore(true)
                            }
                            mView.onRefreshList(addressListResult)
                        }
                    }
                })
        )
    }

    /**
     * Fetches the page after mCurPage and appends it. No loading indicator is shown, and every
     * branch calls finishLoadMore so the footer stops spinning.
     */
    fun appendList() {
        mSubs!!.add(
            mData.getAddressList(
                pageNum = mCurPage + 1,
                pageSize = mPageSize
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<AddressListResult>() {
                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable) {
                        mView.finishLoadMore(false)
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e))
                    }

                    override fun onNext(addressListResult: AddressListResult?) {
                        if (addressListResult == null){
                            mView.finishLoadMore(false)
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb))
                            mView.hasData(false)
                        }else if (addressListResult.code != 200){
                            mView.finishLoadMore(false)
                            mView.showErrTip(addressListResult.msg)
                            mView.hasData(false)
                        }else if (addressListResult.rows == null || addressListResult.rows.isEmpty()){
                            // An empty page ends load-more as having no more data.
                            mView.finishLoadMore(true)
                            mView.showErrTip(mContext.getString(R.string.tv_zwsj))
                            mView.hasData(false)
                        }else {
                            // Example with size 10 and mCurPage 1: total 25 gives 20 < 25, so the
                            // counter becomes 2 and more may load. Total 18 gives 20 >= 18, so
                            // load-more closes and mCurPage stays 1.
                            if (mPageSize * (mCurPage + 1) >= addressListResult.total) { // 已加载完全部数据
                                mView.finishLoadMore(true)
                            } else {
                                mCurPage++
                                mView.finishLoadMore(false)
                            }
                            mView.hasData(true)
                            mView.onAppendList(addressListResult)
                        }
                    }
                })
        )
    }

    /**
     * Asks the server to mark the address id as default. The id is passed on as given, including
     * null, and on success the whole result goes to onDefault.
     */
    fun setDefault(id: Long?) {
        mSubs!!.add(
            mData.getDefault(id = id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { mView.showLoading() }
                .subscribe(object : Subscriber<DefaultResult>() {
                    override fun onCompleted() {
                        mView.hideLoading()
                    }

                    override fun onError(e: Throwable) {
                        mView.hideLoading()
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e))
                    }

                    override fun onNext(defaultResult: DefaultResult?) {
                        mView.hideLoading()
                        if (defaultResult == null){
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb))
                        }else if (defaultResult.code != 200){
                            mView.showErrTip(defaultResult.msg)
                        }else{
                            mView.onDefault(defaultResult)
                        }
                    }
                })
        )
    }


    /**
     * Same flow as setDefault but for deletion; the view decides from onDelete how to update the
     * list.
     */
    fun setDelete(id: Long?) {
        mSubs!!.add(
            mData.getDelete(id = id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { mView.showLoading() }
                .subscribe(object : Subscriber<DeleteResult>() {
                    override fun onCompleted() {
                        mView.hideLoading()
                    }

                    override fun onError(e: Throwable) {
                        mView.hideLoading()
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e))
                    }

                    override fun onNext(deleteResult: DeleteResult?) {
                        mView.hideLoading()
                        if (deleteResult == null){
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb))
                        }else if (deleteResult.code != 200){
                            mView.showErrTip(deleteResult.msg)
                        }else{
                            mView.onDelete(deleteResult)
                        }
                    }
                })
        )
    }

    /**
     * Cancels every request still running so no callback reaches the view after teardown. The
     * guard makes a second call do nothing.
     */
    override fun onDestroy() {
        if (mSubs != null && !mSubs!!.isUnsubscribed) {
            mSubs!!.unsubscribe()
            mSubs = null
        }
    }
}
