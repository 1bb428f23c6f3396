/*
 * Defines the callbacks the home screen implements. HomePresenter calls showErrTip for failures
 * and one on-method for each successful load, always on the main thread. HomePresenter itself does
 * not call showLoading, hideLoading or hasData.
 */
package com.zenrotor.user.home;

import com.zenrotor.user.marketingInformation.MarketingInformationResult;
import com.zenrotor.user.mine.OperationServiceResult;

public interface HomeView {

    void showLoading();

    void hideLoading();

    void hasData(boolean hasData);

    void showErrTip(String msg);

    void onClassificationQuantity(ClassificationQuantityResult classificationQuantityResult);

    void onBulletin(BulletinResult bulletinResult);

    /**
     * Called only after the reply's code has been checked as 200.
     */
    void onBindCityFacilitator(BindCityFacilitatorResult bindCityFacilitatorResult);

    void onCaptchaData(XbannerResult xbannerResult);

    void onMagneticData(MagneticResult magneticResult);

    void onBulletinDetails(BulletinResult bulletinResult);

    void onHomeCateGrid(HomeCateGridResult homeCateGridResult);

    void onMarketingInformation(MarketingInformationResult marketingInformationResult);

    void onOperationService(OperationServiceResult operationServiceResult);

    void onActivityList(ActivityListResult activityListResult);
}
