/*
 * Sends an address edit or a single-address lookup through EditManager on an IO thread and reports
 * the outcome to EditView on the main thread. Both requests follow the same path: loading is shown
 * on subscribe and hidden on completion, error or result. A result is passed on only when it is
 * non-null and its code is 200; otherwise its msg goes to showErrTip. Every subscription is held
 * in one CompositeSubscription, which onDestroy unsubscribes and drops, so requests are meant to
 * be made before onDestroy.
 */
package com.zenrotor.user.address.edit

import android.content.Context
import com.zenrotor.user.R
import com.zenrotor.user.config.BasePresenter
import com.zenrotor.user.config.Constants
import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

/**编辑地址*/
class EditPresenter(private val mContext: Context, private val mView: EditView) : BasePresenter() {
    /**
     * Builds the request observables; the presenter only schedules them and subscribes.
     */
    private val mData = EditManager()
    /**
     * Collects each request's subscription so onDestroy can cancel any that are still running; it
     * is set to null once cancelled.
     */
    private var mSubs: CompositeSubscription? = CompositeSubscription()

    /**
     * Passes all the nullable fields straight to EditManager without checking them; the view gets
     * onEditAddress only for a non-null result with code 200.
     */
    fun setData(id:Long?,defaultStatus:Int?,name:String?,phone:String?,address:String?,area:String?,city:String?,lat:Double?,lon:Double?,province:String?) {
        // subscribeOn moves the network work to the IO scheduler, and observeOn delivers the
        // callbacks on the main thread so the view can be touched; doOnSubscribe shows loading as
        // soon as subscribe runs.
        mSubs!!.add(mData.getEditAddress(id,defaultStatus,name,phone,address,area,city,lat,lon,province)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { mView.showLoading() }
            .subscribe(object : Subscriber<EditAddressResult>() {
                override fun onCompleted() {
                    mView.hideLoading()
                }

                override fun onError(e: Throwable) {
                    mView.hideLoading()
                    mView.showErrTip(Constants.getFriendlyErrorMessage(e))
                }

                override fun onNext(editAddressResult: EditAddressResult?) {
                    // Loading is hidden before the result is checked, so the indicator is cleared
                    // on every branch below.
                    mView.hideLoading()
                    // A null result is reported with a fixed string resource, because there is no
                    // server message to show.
                    if (editAddressResult == null) {
                        mView.showErrTip(mContext!!.getString(R.string.tv_hqsjsb))
                        return
                    }

                    if (editAddressResult.code == 200) {
                        mView.onEditAddress(editAddressResult)
                    } else {
                        mView.showErrTip(editAddressResult.msg)
                    }
                }
            })
        )
    }

    /**
     * Fetches one address by id with the same scheduling and result rules as setData, ending in
     * onAddressDetails on success.
     */
    fun settAddressDetails(id:Long) {
        mSubs!!.add(mData.getAddressDetails(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { mView.showLoading() }
            .subscribe(object : Subscriber<AddressDetailsResult>() {
                override fun onCompleted() {
                    mView.hideLoading()
                }

                override fun onError(e: Throwable) {
                    mView.hideLoading()
                    mView.showErrTip(Constants.getFriendlyErrorMessage(e))
                }

                override fun onNext(addressDetailsResult: AddressDetailsResult?) {
                    mView.hideLoading()
                    if (addressDetailsResult == null) {
                        mView.showErrTip(mContext!!.getString(R.string.tv_hqsjsb))
                        return
                    }

                    if (addressDetailsResult.code == 200) {
                        mView.onAddressDetails(addressDetailsResult)
                    } else {
                        mView.showErrTip(addressDetailsResult.msg)
                    }
                }
            })
        )
    }

    override fun onDestroy() {
        // Makes a second call a no-op: after the first call mSubs is null and this check fails.
        if (mSubs != null && !mSubs!!.isUnsubscribed) {
            mSubs!!.unsubscribe()
            mSubs = null
        }
    }
}
