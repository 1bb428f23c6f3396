/*
 * Drives the mine screen by subscribing to MineManager requests on the IO scheduler, delivering
 * results on the Android main thread and routing them to MineView. Only a result with code 200
 * reaches the view's matching success callback. Any other code shows its msg as a toast, a null
 * result shows the tv_hqsjsb string, and an error shows Constants' friendly message. Every
 * subscription goes into one CompositeSubscription, which onDestroy unsubscribes and sets to null,
 * so any fetch method called after onDestroy throws at mSubs!!.
 */
package com.zenrotor.user.mine

import android.content.Context
import com.zenrotor.user.R
import com.zenrotor.user.config.BasePresenter
import com.zenrotor.user.config.Constants
import com.zenrotor.user.util.ToastUtils
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

class MinePresenter(private val mContext: Context, private val mView: MineView) : BasePresenter() {
    /**
     * Nullable only so onDestroy can drop it; every fetch method dereferences it with !!.
     */
    private var mSubs: CompositeSubscription?
    private val mData: MineManager


    init {
        mData = MineManager()
        mSubs = CompositeSubscription()
    }

    //查询
    fun getMineDetails() {
        // doOnSubscribe sits below subscribeOn, so showLoading runs on the thread that calls
        // getMineDetails, not on the IO thread.
        mSubs!!.add(
            mData.getVipDetails()!!
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { mView.showLoading() }
                .subscribe(object : Subscriber<MineResult?>() {
                    // hideLoading can run twice, first in onNext and then here, so the view must
                    // tolerate repeated calls.
                    override fun onCompleted() {
                        mView.hideLoading()
                    }

                    // An error ends the stream without onCompleted, so loading has to be hidden
                    // here as well.
                    override fun onError(e: Throwable) {
                        mView.hideLoading()
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e))
                    }

                    override fun onNext(mineResult: MineResult?) {
                        mView.hideLoading()
                        // A null item, for example from the parser on an empty body, gets the
                        // fixed string resource rather than the server's message.
                        if (mineResult == null) {
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb))
                            return
                        }
                        // Only code 200 counts as success; a body with code 500 shows its msg as a
                        // toast, and onMineResult is never called.
                        if (mineResult.code == 200) {
                            mView.onMineResult(mineResult)
                        } else {
                            ToastUtils.showToast(mContext, mineResult.msg)
                        }
                    }
                })
        )
    }


    /**
     * Shows no loading indicator: doOnSubscribe and onCompleted are empty, so the view only hears
     * about success or failure.
     */
    fun getSettingAboutUsData() {
        mSubs!!.add(
            mData.getSettingAboutUs()!!
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                }
                .subscribe(object : Subscriber<SettingAboutUsResult?>() {
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e))
                    }

                    override fun onNext(settingAboutUs: SettingAboutUsResult?) {
                        if (settingAboutUs == null) {
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb))
                            return
                        }
                        // Reads the code and message through getCode/getMsg, but the same 200 rule
                        // applies.
                        if (settingAboutUs.getCode() == 200) {
                            mView.onSettingAboutUs(settingAboutUs)
                        } else {
                            ToastUtils.showToast(
                                mContext,
                                settingAboutUs.getMsg()
                            )
                        }
                    }
                })
        )
    }


    /**
     * Follows the same flow as getSettingAboutUsData and reports through onOperationService.
     */
    fun getOperationServiceData() {
        mSubs!!.add(
            mData.getOperationService()!!
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                }
                .subscribe(object : Subscriber<OperationServiceResult?>() {
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e))
                    }

                    override fun onNext(operationService: OperationServiceResult?) {
                        if (operationService == null) {
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb))
                            return
                        }
                        if (operationService.code == 200) {
                            mView.onOperationService(operationService)
                        } else {
                            ToastUtils.showToast(mContext, operationService.msg)
                        }
                    }
                })
        )
    }

    /**
     * Unsubscribing cancels pending requests so no callback reaches a destroyed view. Nulling
     * mSubs makes a second onDestroy do nothing.
     */
    public override fun onDestroy() {
        if (mSubs != null && !mSubs!!.isUnsubscribed) {
            mSubs!!.unsubscribe()
            mSubs = null
        }
    }
}
