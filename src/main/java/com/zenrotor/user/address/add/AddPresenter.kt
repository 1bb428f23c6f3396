/*
 * Submits a new address through AddManager on the io scheduler and reports the outcome to AddView
 * on the main thread. The subscription joins a CompositeSubscription that onDestroy unsubscribes,
 * after which results no longer reach the view. A null result or a code other than 200 shows an
 * error tip; only code 200 calls onAdd.
 */
package com.zenrotor.user.address.add

import android.content.Context
import com.zenrotor.user.R
import com.zenrotor.user.config.BasePresenter
import com.zenrotor.user.config.Constants
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

class AddPresenter(context: Context, private val mView: AddView) : BasePresenter() {
    private val mData: AddManager
    private val mContext: Context
    /**
     * Set to null by onDestroy. setData uses it with !!, so it must run before onDestroy.
     */
    private var mSubs: CompositeSubscription? = null
    override fun onDestroy() {
        if (mSubs != null) {
            if (!mSubs!!.isUnsubscribed) {
                mSubs!!.unsubscribe()
                mSubs = null
            }
        }
    }

    fun setData(
        defaultStatus: Int?,
        name: String?,
        phone: String?,
        address: String?,
        area: String?,
        city: String?,
        lat: Double,
        lon: Double,
        province: String?
    ) {
        mSubs!!.add(
            mData.getNewAddress(defaultStatus, name, phone, address, area, city, lat, lon, province)!!
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe({ mView.showLoading() })
                .subscribe(object : Subscriber<AddressResult?>() {
                    override fun onError(e: Throwable) {
                        mView.hideLoading()
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e))
                    }

                    override fun onNext(addressResult: AddressResult?) {
                        mView.hideLoading()
                        if (addressResult == null) {
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb))
                            return
                        }
                        // A parsed body with a non-200 code is a server-side failure, so its msg
                        // goes to the tip.
                        if (addressResult.code != 200) {
                            mView.showErrTip(addressResult.msg)
                            return
                        }
                        mView.onAdd(addressResult)
                    }

                    // Also runs after a successful onNext, so hideLoading is called twice on
                    // success.
                    override fun onCompleted() {
                        mView.hideLoading()
                    }
                })
        )
    }

    init {
        mData = AddManager()
        mSubs = CompositeSubscription()
        mContext = context
    }
}
