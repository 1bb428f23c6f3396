/*
 * Loads each block of the home screen from HomeManager and hands the outcome to a HomeView. Every
 * public get method follows the same path: the HomeManager call runs on the RxJava io scheduler,
 * the result comes back on the Android main thread, and the subscriber either passes a result
 * whose code is 200 to a matching view callback or reports an error text. All subscriptions go
 * into one CompositeSubscription shared by the methods. onDestroy releases that
 * CompositeSubscription, so every load has to be started before onDestroy runs.
 */
package com.zenrotor.user.home;

import android.content.Context;

import com.zenrotor.user.R;
import com.zenrotor.user.config.BasePresenter;
import com.zenrotor.user.config.Constants;
import com.zenrotor.user.marketingInformation.MarketingInformationResult;
import com.zenrotor.user.mine.OperationServiceResult;
import com.zenrotor.user.util.ToastUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Overrides onDestroy from BasePresenter to cancel the requests it started.
 */
public class HomePresenter extends BasePresenter {

    /**
     * Receives every result and error text; the callbacks reach it on the main thread because each
     * chain uses observeOn with the main-thread scheduler.
     */
    private final HomeView mView;
    /**
     * Created in the constructor, so each presenter has its own HomeManager, which supplies the
     * request observables.
     */
    private final HomeManager mData;
    /**
     * Used only to read the fallback error string resource and to show toasts.
     */
    private final Context mContext;
    /**
     * Holds every subscription so onDestroy can cancel them together. It is not final because
     * onDestroy sets it to null.
     */
    private CompositeSubscription mSubs = new CompositeSubscription();

    private final int mPageSize = 10;
    private final int mCurPage = 1;

    /**
     * Only stores the collaborators; no request starts until one of the get methods is called.
     */
    public HomePresenter(Context context, HomeView view) {
        mView = view;
        mData = new HomeManager();
        mContext = context;
    }

    public void getClassificationQuantity() {
        // subscribeOn moves the request off the main thread and observeOn brings the callbacks
        // back, so the view can update widgets directly. Adding the subscription to mSubs lets
        // onDestroy cancel it if the screen goes away before the reply.
        mSubs.add(mData.getClassificationQuantity()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .subscribe(new Subscriber<ClassificationQuantityResult>() {
                    // Nothing happens on completion; all handling is done in onNext or onError.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and parsing failures end here; Constants.getFriendlyErrorMessage
                        // turns the throwable into a readable text, which is shown in place of the
                        // content.
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                    }

                    @Override
                    public void onNext(ClassificationQuantityResult classificationQuantityResult) {
                        // A null result never reaches the view callback; the fallback string
                        // resource is shown instead.
                        if (classificationQuantityResult == null) {
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                            return;
                        }
                        // Only code 200 counts as success. Any other code shows the server's own
                        // msg, so for example a result with code 500 never reaches
                        // onClassificationQuantity.
                        if (classificationQuantityResult.getCode() == 200) {
                            mView.onClassificationQuantity(classificationQuantityResult);
                        } else {
                            mView.showErrTip(classificationQuantityResult.getMsg());
                        }
                    }
                }));
    }


    /**
     * Same flow as getClassificationQuantity, with a 200 result delivered to onBulletin.
     */
    public void getBulletinData() {
        mSubs.add(mData.getBulletin()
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
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                    }

                    @Override
                    public void onNext(BulletinResult bulletinResult) {
                        // Unlike most loads here, a null result shows a literal string rather than
                        // the string resource.
                        if (bulletinResult == null) {
                            mView.showErrTip("获取数据失败");
                            return;
                        }
                        if (bulletinResult.getCode() == 200) {
                            mView.onBulletin(bulletinResult);
                        } else {
                            mView.showErrTip(bulletinResult.getMsg());
                        }
                    }
                }));
    }


    /**
     * The invite code goes to HomeManager unchanged. On success onBindCityFacilitator receives the
     * result, which is held in the parameter named xbannerResult.
     */
    public void getBindCityFacilitator(String inviteCode) {
        mSubs.add(mData.getBindCityFacilitator(inviteCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .subscribe(new Subscriber<BindCityFacilitatorResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                    }

                    @Override
                    public void onNext(BindCityFacilitatorResult xbannerResult) {
                        if (xbannerResult == null) {
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                            return;
                        }
                        if (xbannerResult.getCode() == 200) {
                            mView.onBindCityFacilitator(xbannerResult);
                        } else {
                            mView.showErrTip(xbannerResult.getMsg());
                        }
                    }
                }));
    }


    /**
     * Calls HomeManager.getCaptchaData and delivers the XbannerResult to onCaptchaData. Null and
     * non-200 results are handled the same way as in the other loads.
     */
    public void getCarousel() {
        mSubs.add(mData.getCaptchaData()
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
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                    }

                    @Override
                    public void onNext(XbannerResult xbannerResult) {
                        if (xbannerResult == null) {
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                            return;
                        }
                        if (xbannerResult.getCode() == 200) {
                            mView.onCaptchaData(xbannerResult);
                        } else {
                            mView.showErrTip(xbannerResult.getMsg());
                        }
                    }
                }));
    }


    /**
     * A 200 result goes to onMagneticData; a null result shows the fallback string resource and
     * any other code shows the server msg.
     */
    public void getMagneticData() {

        mSubs.add(mData.getMagneticData()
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
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                    }

                    @Override
                    public void onNext(MagneticResult magnetResult) {
                        if (magnetResult == null) {
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                            return;
                        }
                        if (magnetResult.getCode() == 200) {

                            mView.onMagneticData(magnetResult);
                        } else {
                            mView.showErrTip(magnetResult.getMsg());
                        }
                    }
                }));
    }

    /**
     * Fetches one bulletin by its id and reports it through onBulletinDetails. That callback is
     * separate from onBulletin even though both carry a BulletinResult, so the view can tell a
     * detail reply from the list reply.
     */
    public void geBulletinDetailsData(Long id) {
        mSubs.add(mData.getBulletinDetails(id)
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
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                    }

                    @Override
                    public void onNext(BulletinResult bulletinResult) {
                        if (bulletinResult == null) {
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                            return;
                        }
                        if (bulletinResult.getCode() == 200) {
                            mView.onBulletinDetails(bulletinResult);
                        } else {
                            mView.showErrTip(bulletinResult.getMsg());
                        }
                    }
                }));
    }

    public void getHomeCateGridData() {
        // The two fixed integers are passed straight to HomeManager.getHomeCateGrid; the
        // presenter's own page fields are not involved.
        mSubs.add(mData.getHomeCateGrid(1, 5)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .subscribe(new Subscriber<HomeCateGridResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                    }

                    @Override
                    public void onNext(HomeCateGridResult homeCateGridResult) {
                        // A null result shows a literal text here, not the string resource.
                        if (homeCateGridResult == null) {
                            mView.showErrTip("无数据");
                            return;
                        }
                        // The code is checked first with an early return, so rows are only
                        // examined on a successful reply.
                        if (homeCateGridResult.getCode() != 200) {
                            mView.showErrTip(homeCateGridResult.getMsg());
                            return;
                        }
                        // A successful reply with null or empty rows counts as no data. For
                        // example, code 200 with zero rows shows the literal tip and
                        // onHomeCateGrid is not called.
                        if (homeCateGridResult.getRows() != null
                                && homeCateGridResult.getRows().size() != 0) {
                            mView.onHomeCateGrid(homeCateGridResult);
                        } else {
                            mView.showErrTip("无数据");
                        }
                    }
                }));
    }

    /**
     * Same handling as the other loads, with a 200 result going to onMarketingInformation.
     */
    public void getMarketingInformation() {
        mSubs.add(mData.getMarketingInformation()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .subscribe(new Subscriber<MarketingInformationResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                    }

                    @Override
                    public void onNext(MarketingInformationResult marketingInformationResult) {
                        if (marketingInformationResult == null) {
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                            return;
                        }
                        if (marketingInformationResult.getCode() == 200) {

                            mView.onMarketingInformation(marketingInformationResult);
                        } else {
                            mView.showErrTip(marketingInformationResult.getMsg());
                        }
                    }
                }));
    }

    /**
     * Reads code and msg as fields of OperationServiceResult rather than through getters.
     */
    public void getOperationServiceData() {
        mSubs.add(mData.getOperationService()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> {
                })
                .subscribe(new Subscriber<OperationServiceResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                    }

                    @Override
                    public void onNext(OperationServiceResult operationService) {
                        if (operationService == null) {
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                            return;
                        }
                        if (operationService.code == 200) {

                            mView.onOperationService(operationService);
                        } else {
                            // A non-200 reply shows a toast through ToastUtils instead of calling
                            // showErrTip, so only null results and errors from onError reach the
                            // view's error tip in this method.
                            ToastUtils.showToast(mContext, operationService.msg);
                        }
                    }
                }));
    }


    /**
     * Like getOperationServiceData, a non-200 reply is reported with a toast instead of the view's
     * error tip.
     */
    public void getActivityList() {
        mSubs.add(mData.getActivityList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> {
                })
                .subscribe(new Subscriber<ActivityListResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                    }

                    @Override
                    public void onNext(ActivityListResult activityListResult) {
                        if (activityListResult == null) {
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                            return;
                        }
                        if (activityListResult.getCode() == 200) {

                            mView.onActivityList(activityListResult);
                        } else {
                            ToastUtils.showToast(mContext, activityListResult.getMsg());
                        }
                    }
                }));
    }

    @Override
    public void onDestroy() {
        // This check makes a repeated call harmless: after the first call mSubs is null and
        // nothing happens. Unsubscribing cancels every pending request so no subscriber here
        // receives further results. Because mSubs becomes null, no get method may be called after
        // this.
        if (mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }
}
