/*
 * Drives the real-name submission screen and two related reads. It builds RxJava streams from
 * RealManager calls, runs them on the io scheduler and delivers results on the Android main thread
 * to a RealView. Every subscription goes into one CompositeSubscription, so a single onDestroy
 * call cancels whatever is still pending. Each result handler treats a null body as a generic
 * failure message, code 200 as success passed to the view, and any other code as an error whose
 * server message is shown.
 */
package com.zenrotor.user.real.add;

import android.content.Context;

import com.zenrotor.user.R;
import com.zenrotor.user.config.BasePresenter;
import com.zenrotor.user.config.Constants;
import com.zenrotor.user.mine.MineResult;
import com.zenrotor.user.util.ToastUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class RealPresenter extends BasePresenter {


    /**
     * Holds every request subscription so onDestroy can cancel them together; onDestroy sets it to
     * null.
     */
    private CompositeSubscription mSubs = new CompositeSubscription();
    private final RealView mView;
    private final RealManager mData;
    private final Context mContext;

    public RealPresenter(Context context, RealView view) {
        mView = view;
        mData = new RealManager();
        mContext = context;
    }






    public void setReal(String idCardName, String idCardNo, String idCardNationalEmblem, String idCardPortrait) {

        // doOnSubscribe runs showLoading when the request is subscribed, before the io work
        // starts.
        mSubs.add(RealManager.getReal(idCardName,idCardNo,idCardNationalEmblem,idCardPortrait)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mView.showLoading();
                    }
                })
                .subscribe(new Subscriber<RealResult>() {
                    // hideLoading runs here and again in onNext, so on success the view receives
                    // it twice and must tolerate repeated calls; an error never reaches
                    // onCompleted, so onError hides loading itself.
                    @Override
                    public void onCompleted() {
                        //完成后操作，由于显示loading，所以返回成功和失败后都要关闭，在这里做统一处理
                        mView.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        //失败后操作，由于显示loading，所以返回成功和失败后都要关闭，在这里做统一处理
                        mView.hideLoading();
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                    }

                    @Override
                    public void onNext(RealResult realResult) {
                        //返回实名认证提交结果
                        mView.hideLoading();
                        if (realResult == null) {

                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                            return;
                        }
                        // 200 is the success code; a body with code 500 and a msg, for example,
                        // shows that msg instead of calling onRealData.
                        if (realResult.getCode() == 200) {
                            mView.onRealData(realResult);
                        } else {
                            mView.showErrTip(realResult.getMsg());
                        }
                    }
                }));
    }






    public void setgetMemberRealNameDetailData(){
        mSubs.add(RealManager.getMemberRealNameDetails()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mView.showLoading();
                    }
                })
                .subscribe(new Subscriber<MemberRealNameResult>() {
                    // Left empty because onNext and onError both hide loading.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                    }

                    @Override
                    public void onNext(MemberRealNameResult realResult) {
                        //返回会员实名详情数据
                        mView.hideLoading();
                        if (realResult == null) {

                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                            return;
                        }
                        if (realResult.getCode() == 200) {
                            mView.onMemberRealNameData(realResult);
                        } else {
                            mView.showErrTip(realResult.getMsg());
                        }
                    }
                }));



    }





    public void getMineDetails(){
        // This request goes through the mData instance and shows no loading indicator, yet onError
        // still calls hideLoading.
        mSubs.add(mData.getVipDetails().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(()->{

                })
                .subscribe(new Subscriber<MineResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                        mView.hideLoading();
                    }

                    @Override
                    public void onNext(MineResult mineResult) {

                        if(mineResult == null){
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                            return;
                        }
                        if(mineResult.code == 200){
                            mView.onMineResult(mineResult);
                        }else{
                            // Non-200 codes here show a toast directly instead of going through
                            // the view's showErrTip.
                            ToastUtils.showToast(mContext,mineResult.msg);
                        }
                    }
                })
        );
    }


    @Override
    public void onDestroy() {
        // No request method may run after this, since mSubs is null afterwards; the null check
        // makes a second onDestroy call do nothing.
        if (mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }
}
