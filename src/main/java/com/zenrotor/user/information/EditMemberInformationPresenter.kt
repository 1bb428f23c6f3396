/*
 * Drives the member edit screen by subscribing to manager Observables on the IO scheduler and
 * delivering results to the view on the Android main thread. Every subscription goes into one
 * CompositeSubscription, so onDestroy can cancel all outstanding requests together. Each result
 * passes the same checks: a null result becomes a generic error tip, code 200 goes to the view,
 * and any other code shows the server message as a toast.
 */
package com.zenrotor.user.information

import android.content.Context
import com.zenrotor.user.R
import com.zenrotor.user.config.BasePresenter
import com.zenrotor.user.config.Constants
import com.zenrotor.user.mine.MineResult
import com.zenrotor.user.util.ToastUtils
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

class EditMemberInformationPresenter(private val mContext: Context, private val mView: EditMemberInformationView) : BasePresenter() {
    private val mData: EditMemberInformationManager = EditMemberInformationManager()
    /**
     * Nullable because onDestroy clears it. Any load or edit call after onDestroy reaches the !!
     * and throws, so calls must come before teardown.
     */
    private var mSubs: CompositeSubscription? = CompositeSubscription()



    /**
     * 获取Mine
     */
    fun getMineDetails() {
        // Only this request drives the loading indicator. showLoading runs on subscribe, and
        // onNext, onCompleted and onError all hide it, so the view sees repeated hideLoading
        // calls.
        mSubs!!.add(mData.getVipDetails()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { mView.showLoading() }
                .subscribe(object : Subscriber<MineResult>() {
                    override fun onCompleted() {mView.hideLoading()
                    }

                    override fun onError(e: Throwable) {mView.hideLoading()
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e))
                    }

                    override fun onNext(mineResult: MineResult?) {
                        mView.hideLoading()
                        // A null result arrives when the parser yields no object. The user sees
                        // the shared fetch-failure string instead of the code reading
                        // mineResult.code on null.
                        if (mineResult == null) {
                            // 返回结果为空，解析失败
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb))
                            return
                        }
                        // Only 200 counts as success. For example, a result with code 500 skips
                        // onMineResult and just toasts its msg.
                        if (mineResult.code == 200) {
                            mView.onMineResult(mineResult)
                        } else {
                            ToastUtils.showToast(mContext, mineResult.msg)
                        }
                    }
                }))
    }



    /**
     * 修改头像
     */
    fun setavatar(avatar: String?) {
        // Unlike getMineDetails, the edit requests show no loading indicator. The view hears back
        // only through onEditMemberInformation, showErrTip or a toast.
        mSubs!!.add(mData.getavatar(avatar)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { }
                .subscribe(object : Subscriber<EditMemberInformationResult>() {
                    override fun onCompleted() { }

                    override fun onError(e: Throwable) {
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e))
                    }

                    override fun onNext(editMemberInformationResult: EditMemberInformationResult?) {
                        // EditMemberInformationParser returns null for an empty body, so an empty
                        // response ends here with the fetch-failure tip.
                        if (editMemberInformationResult == null) {
                            // 返回结果为空，解析失败
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb))
                            return
                        }
                        if (editMemberInformationResult.code == 200) {
                            mView.onEditMemberInformation(editMemberInformationResult)
                        } else {
                            ToastUtils.showToast(mContext, editMemberInformationResult.msg)
                        }
                    }
                }))
    }


    /**
     * 修改昵称
     */
    fun setNickname(nickname: String?) {
        // Same flow as setavatar, and success is reported through the same onEditMemberInformation
        // callback.
        mSubs!!.add(mData.getNickname(nickname)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { }
                .subscribe(object : Subscriber<EditMemberInformationResult>() {
                    override fun onCompleted() { }

                    override fun onError(e: Throwable) {
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e))
                    }

                    override fun onNext(editMemberInformationResult: EditMemberInformationResult?) {
                        if (editMemberInformationResult == null) {
                            // 返回结果为空，解析失败
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb))
                            return
                        }
                        if (editMemberInformationResult.code == 200) {
                            mView.onEditMemberInformation(editMemberInformationResult)
                        } else {
                            ToastUtils.showToast(mContext, editMemberInformationResult.msg)
                        }
                    }
                }))
    }




    override fun onDestroy() {
        if (mSubs != null) {
            // Unsubscribing the composite cancels every request still in flight, so no callback
            // reaches a destroyed view. mSubs is set to null only in this branch.
            if (!mSubs!!.isUnsubscribed) {
                mSubs!!.unsubscribe()
                mSubs = null
            }
        }
    }
}
