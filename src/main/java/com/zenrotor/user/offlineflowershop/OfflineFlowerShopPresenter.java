/*
 * Presenter for the offline flower shop application screen. Each public method takes an Rx
 * Observable from OfflineFlowerShopManager, runs it on the IO scheduler, delivers results on the
 * Android main thread and forwards them to OfflineFlowerShopView. All subscriptions go into one
 * shared CompositeSubscription, so onDestroy can cancel every pending request at once. Each onNext
 * handler screens results the same way: a null result shows a fixed string resource, a code of 200
 * goes to the view's success callback, and any other code shows the result's msg. Requests must be
 * issued between construction and onDestroy, because onDestroy replaces the composite with null.
 */
package com.zenrotor.user.offlineflowershop;

import android.content.Context;

import com.zenrotor.user.R;
import com.zenrotor.user.address.add.AdministrativeRegionResult;
import com.zenrotor.user.config.BasePresenter;
import com.zenrotor.user.config.Constants;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class OfflineFlowerShopPresenter extends BasePresenter {
    private final OfflineFlowerShopView mView;
    /**
     * Holds every request subscription made by this presenter, so that one unsubscribe in
     * onDestroy cancels them together.
     */
    private CompositeSubscription mSubs = new CompositeSubscription();
    private final OfflineFlowerShopManager mData;
    private final Context mContext;

    public OfflineFlowerShopPresenter(Context context, OfflineFlowerShopView view) {
        this.mView = view;
        this.mData = new OfflineFlowerShopManager();
        this.mContext = context;
    }

    /**
     * Submits the application, passing every form field unchanged to the manager; lat and lon are
     * boxed Doubles and are forwarded as given. Loading is shown when the subscription starts and
     * hidden on whichever of onNext, onError or onCompleted arrives.
     */
    public void setFlowerShopApplyApplyData(String applyReason, String businessLicense, String businessLicenseNumber, String address, String area, String city, Double lat, Double lon, String province, String name, String phone, String picture, String simpleName, int type) {
        mSubs.add(mData.setFlowerShopApplyApply(applyReason, businessLicense, businessLicenseNumber, address,
                        area, city, lat, lon,
                        province, name, phone, picture, simpleName, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mView.showLoading();
                    }
                })
                .subscribe(new Subscriber<FlowerShopApplyApplyResult>() {
                    @Override
                    public void onCompleted() {
                        mView.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and parse failures arrive here instead of onNext, and
                        // Constants.getFriendlyErrorMessage turns the Throwable into the text
                        // shown.
                        mView.hideLoading();
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                    }

                    @Override
                    public void onNext(FlowerShopApplyApplyResult flowerShopApplyApplyResult) {
                        mView.hideLoading();
                        // A null item is reported with a generic string resource and never reaches
                        // the view's success callback.
                        if (flowerShopApplyApplyResult == null) {
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                            return;
                        }
                        // Only code 200 counts as success. For example, code 500 shows the
                        // server's msg and skips onFlowerShopApplyApply.
                        if (flowerShopApplyApplyResult.code == 200) {
                            mView.onFlowerShopApplyApply(flowerShopApplyApplyResult);
                        } else {
                            mView.showErrTip(flowerShopApplyApplyResult.msg);
                        }
                    }
                }));
    }

    /**
     * Fetches the most recent application record. It uses the same loading, null and code-200
     * handling as the submit call, but this result type exposes code and msg through getters.
     */
    public void getFlowerShopApplyGetLastData() {
        mSubs.add(mData.getFlowerShopApplyGetLast()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mView.showLoading();
                    }
                })
                .subscribe(new Subscriber<FlowerShopApplyGetLastResult>() {
                    @Override
                    public void onCompleted() {
                        mView.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                    }

                    @Override
                    public void onNext(FlowerShopApplyGetLastResult flowerShopApplyGetLastResult) {
                        mView.hideLoading();
                        if (flowerShopApplyGetLastResult == null) {
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                            return;
                        }
                        if (flowerShopApplyGetLastResult.getCode() == 200) {
                            mView.onFlowerShopApplyGetLast(flowerShopApplyGetLastResult);
                        } else {
                            mView.showErrTip(flowerShopApplyGetLastResult.getMsg());
                        }
                    }
                }));
    }

    /**
     * Loads administrative regions for the given ids and hands them to onCityList. Its subscribe
     * hook is empty, so no loading indicator is shown, yet hideLoading is still called on every
     * outcome.
     */
    public void getCityListData(String[] allAreaIds) {
        mSubs.add(mData.getAdministrativeList(allAreaIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {

                    }
                })
                .subscribe(new Subscriber<AdministrativeRegionResult>() {
                    @Override
                    public void onCompleted() {
                        mView.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                    }

                    @Override
                    public void onNext(AdministrativeRegionResult administrativeRegionResult) {
                        mView.hideLoading();
                        if (administrativeRegionResult == null) {
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                            return;
                        }
                        if (administrativeRegionResult.code == 200) {
                            mView.onCityList(administrativeRegionResult);
                        } else {
                            mView.showErrTip(administrativeRegionResult.msg);
                        }
                    }
                }));
    }

    /**
     * Makes the same manager call as getCityListData but routes the result to onAreaList, so the
     * view can tell city and area responses apart.
     */
    public void getAreaListData(String[] allAreaIds) {
        mSubs.add(mData.getAdministrativeList(allAreaIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {

                    }
                })
                .subscribe(new Subscriber<AdministrativeRegionResult>() {
                    @Override
                    public void onCompleted() {
                        mView.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                    }

                    @Override
                    public void onNext(AdministrativeRegionResult administrativeRegionResult) {
                        mView.hideLoading();
                        if (administrativeRegionResult == null) {
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                            return;
                        }
                        if (administrativeRegionResult.code == 200) {
                            mView.onAreaList(administrativeRegionResult);
                        } else {
                            mView.showErrTip(administrativeRegionResult.msg);
                        }
                    }
                }));
    }


    @Override
    public void onDestroy() {
        // The null and unsubscribed checks make a repeated onDestroy call do nothing.
        if (mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }
}
