/*
 * Drives three loads through XbannerManager: banners, magnetic items and bulletin details. Each
 * method subscribes on an IO thread, observes on the Android main thread and checks the result
 * code. It then passes the data to its own XbannerView callback, or a message to showErrTip. All
 * three loads share mSubs, so onDestroy cancels whichever requests are still running.
 */
package com.zenrotor.user.home.banner;

import android.content.Context;

import com.zenrotor.user.config.BasePresenter;
import com.zenrotor.user.home.BulletinResult;
import com.zenrotor.user.home.MagneticResult;
import com.zenrotor.user.home.XbannerResult;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class XbannerPresenter extends BasePresenter {

    private XbannerView mView;
    private XbannerManager mData;
    private Context mContext;
    /**
     * Collects the subscriptions of all three loads; it is created once per presenter and set to
     * null in onDestroy.
     */
    private CompositeSubscription mSubs = new CompositeSubscription();

    public XbannerPresenter(Context context,XbannerView view){
        this.mView = view;
        mData = new XbannerManager();
        this.mContext = context;
    }

    public void getCarousel(){
        // subscribeOn(io) runs the request off the UI thread, and observeOn(mainThread) moves the
        // callbacks back, so the view is touched only on the main thread.
        Subscription subscription = mData.getCaptchaData()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(new Action0() {
                @Override
                public void call() {
                }
            })
            .subscribe(new Subscriber<XbannerResult>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    mView.showErrTip(e.getMessage());
                }

                @Override
                public void onNext(XbannerResult bulletinResult) {
                    // A null result, which the parser returns for an empty body, is reported with
                    // a fixed failure text instead of being passed on.
                    if (bulletinResult == null) {
                        mView.showErrTip("获取数据失败");
                        return;
                    }

                    // Code 200 is the only success value; other codes show the msg returned in the
                    // result.
                    if (bulletinResult.getCode() == 200) {
                        mView.onCaptchaData(bulletinResult);
                    } else {
                        mView.showErrTip(bulletinResult.getMsg());
                    }
                }
            });

        mSubs.add(subscription);
    }


    /**
     * 产地种源
     */
    public void getMagneticData() {
        Subscription subscription = mData.getMagneticData()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(new Action0() {
                @Override
                public void call() {
                }
            })
            .subscribe(new Subscriber<MagneticResult>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    mView.showErrTip(e.getMessage());
                }

                @Override
                public void onNext(MagneticResult magnetResult) {
                    if (magnetResult == null) {
                        mView.showErrTip("获取数据失败");
                        return;
                    }

                    // Same checks as getCarousel, but a successful result goes to onMagneticData.
                    if (magnetResult.getCode() == 200) {

                        mView.onMagneticData(magnetResult);
                    } else {
                        mView.showErrTip(magnetResult.getMsg());
                    }
                }
            });

        mSubs.add(subscription);
    }

    /**
     * 公告详情
     */
    public void geBulletinDetailsData(Long id) {
        // The id is passed straight to XbannerManager, which sends it as the only query parameter.
        Subscription subscription = mData.getBulletinDetails(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(new Action0() {
                @Override
                public void call() {
                }
            })
            .subscribe(new Subscriber<BulletinResult>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // All three loads send their errors to the same showErrTip, so this call alone
                    // does not tell the view which request failed.
                    mView.showErrTip(e.getMessage());
                }

                @Override
                public void onNext(BulletinResult bulletinResult) {
                    if (bulletinResult == null) {
                        mView.showErrTip("获取数据失败");
                        return;
                    }

                    if (bulletinResult.getCode() == 200) {

                        // A successful result goes to onBulletinDetails on XbannerView, not to any
                        // BulletinView callback.
                        mView.onBulletinDetails(bulletinResult);
                    } else {
                        mView.showErrTip(bulletinResult.getMsg());
                    }
                }
            });

        mSubs.add(subscription);
    }



    @Override
    public void onDestroy() {
        // Unsubscribing the composite cancels every subscription added to it, and setting mSubs to
        // null makes a second onDestroy do nothing.
        if (mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }




}
