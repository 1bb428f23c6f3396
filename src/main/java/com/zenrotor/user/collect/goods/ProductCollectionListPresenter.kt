/*
 * Loads a paged list of collected products, adds products to the cart and fetches marketing
 * information. It does this through ProductCollectionListManager on the io scheduler and hands
 * each outcome to ProductCollectionListView on the Android main thread. The paging state is
 * mCurPage, which refreshList resets to page 1 and appendList advances only after a page arrives
 * with more still remaining. A result counts as success only when its code is 200; a null result,
 * another code or an error is shown through showErrTip. Every subscription goes into mSubs so that
 * onDestroy can cancel all pending requests together.
 */
package com.zenrotor.user.collect.goods

import android.content.Context

import com.zenrotor.user.R
import com.zenrotor.user.cart.CartAddResult
import com.zenrotor.user.config.BasePresenter
import com.zenrotor.user.config.Constants
import com.zenrotor.user.marketingInformation.MarketingInformationResult

import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

class ProductCollectionListPresenter(context: Context, mView: ProductCollectionListView) : BasePresenter() {
    private val mData: ProductCollectionListManager
    private val mView: ProductCollectionListView = mView
    private val mContext = context

    /**
     * Rows requested per page, also used in the end-of-list checks as mPageSize times the page
     * number.
     */
    private val mPageSize = 10
    /**
     * 1-based number of the last page shown; appendList asks for the page after it.
     */
    private var mCurPage = 1
    /**
     * Nullable because onDestroy clears it; any request method called after that throws on the !!
     * below.
     */
    private var mSubs: CompositeSubscription? = CompositeSubscription()

    init {
        mData = ProductCollectionListManager()
    }

    fun refreshList(searchValue: String?) {
        // Reset before the request, so a refresh always restarts paging from the first page, even
        // if it fails.
        mCurPage = 1
        mSubs!!.add(mData.getProductCollectionList(mCurPage, mPageSize, searchValue)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.doOnSubscribe { mView.showLoading() }
                ?.subscribe(object : Subscriber<ProductCollectionListResult>() {
                    // hideLoading is also called in onNext and onError, so the view may see it
                    // twice for one request.
                    override fun onCompleted() {
                        mView.hideLoading()
                    }

                    override fun onError(e: Throwable?) {
                        mView.hideLoading()
                        mView.finishRefreshing()
                        // A failed refresh leaves the list in its empty state.
                        mView.hasData(false)
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e))
                    }

                    override fun onNext(productCollectionListResult: ProductCollectionListResult?) {
                        mView.hideLoading()
                        mView.finishRefreshing()
                        when {
                            productCollectionListResult == null -> {
                                mView.hasData(false)
                                mView.showErrTip(mContext.getString(R.string.tv_hqsjsb))
                            }
                            // Any code other than 200 is a server-side failure, and the server's
                            // msg is shown as is.
                            productCollectionListResult.code != 200 -> {
                                mView.hasData(false)
                                mView.showErrTip(productCollectionListResult.msg)
                            }
                            // An empty first page is reported as no data, not as an error code.
                            productCollectionListResult.rows == null || productCollectionListResult.rows!!.isEmpty() -> {
                                mView.showErrTip(mContext.getString(R.string.tv_zwsj))
                                mView.hasData(false)
                            }
                            else -> {
                                mView.hasData(true)
                                // Example: with 10 rows per page and total 8, the check is 10 >=
                                // 8, so load-more is closed after the first page.
                                if (mPageSize * mCurPage >= productCollectionListResult.total) {
                                    mView.finishLoadMore(true) //无更多数据
                                }
                                mView.onRefreshList(productCollectionListResult)
                            }
                        }
                    }
                }))
    }

    fun appendList(searchValue: String?) {
        // Requests the next page without touching mCurPage, so a failed append is retried with the
        // same page number on the next call.
        mSubs!!.add(mData.getProductCollectionList(mCurPage + 1, mPageSize, searchValue)?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : Subscriber<ProductCollectionListResult>() {
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {
                        mView.finishLoadMore(false)
                        mView.hasData(false)
                        mView.showErrTip(e.message)
                    }

                    override fun onNext(productCollectionListResult: ProductCollectionListResult?) {
                        when { // 确保成功返回
                            productCollectionListResult == null -> {
                                mView.finishLoadMore(false)
                                mView.showErrTip(mContext.getString(R.string.tv_hqsjsb))
                                mView.hasData(false)
                            }
                            productCollectionListResult.code != 200 -> {
                                mView.finishLoadMore(false)
                                mView.showErrTip(productCollectionListResult.msg)
                                mView.hasData(false)
                            }
                            // An empty page ends paging: finishLoadMore(true) stops further
                            // appends.
                            productCollectionListResult.rows == null || productCollectionListResult.rows!!.isEmpty() -> {
                                mView.finishLoadMore(true)
                                mView.showErrTip(mContext.getString(R.string.tv_zwsj))
                                mView.hasData(false)
                            }
                            else -> { // 判断是否到底
                                // Example: mCurPage 2 loads page 3. With total 25, 30 >= 25 ends
                                // paging and mCurPage stays 2. With total 45, mCurPage becomes 3.
                                if (mPageSize * (mCurPage + 1) >= productCollectionListResult.total) {
                                    mView.finishLoadMore(true)
                                } else {
                                    mCurPage++
                                    mView.finishLoadMore(false)
                                }
                                mView.hasData(true)
                                mView.onAppendList(productCollectionListResult)
                            }
                        }
                    }
                }))
    }

    /**
     * Adds productCount of productId to the cart without a loading indicator and passes a code-200
     * result to onCartAdd.
     */
    fun setCartAddData(productCount: Int, productId: Long?) {
        mSubs!!.add(mData.setCartAdddata(productCount, productId)?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.doOnSubscribe {}
                ?.subscribe(object : Subscriber<CartAddResult>() {
                    override fun onCompleted() {}
                    override fun onError(e: Throwable?) {
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e))
                    }

                    override fun onNext(cartAddResult: CartAddResult?) {
                        if (cartAddResult == null) { //空数据
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb))
                        } else if (cartAddResult.code != 200) { //其他错误
                            mView.showErrTip(cartAddResult.msg)
                        } else mView.onCartAdd(cartAddResult)
                    }
                }))
    }

    /**
     * Fetches marketing information with the same null and code-200 checks as the cart request.
     */
    fun getMarketingInformation() {
        mSubs!!.add(mData.getMarketingInformation()?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.doOnSubscribe {}
                ?.subscribe(object : Subscriber<MarketingInformationResult>() {
                    override fun onCompleted() {}
                    override fun onError(e: Throwable?) {
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e))
                    }

                    override fun onNext(marketingInformationResult: MarketingInformationResult?) {
                        if (marketingInformationResult == null) {
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb))
                        } else if (marketingInformationResult.code == 200) {
                            mView.onMarketingInformation(marketingInformationResult)
                        } else {
                            mView.showErrTip(marketingInformationResult.msg)
                        }
                    }
                }))
    }

    /**
     * Cancels every request still in mSubs so no callback reaches a destroyed view, then drops the
     * set.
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
