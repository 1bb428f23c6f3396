/*
 * Receives the presenter's successful marketing result, or an error message to show.
 */
package com.zenrotor.user.marketingInformation;

/**
 * 营销信息管理
 */

public interface MarketingInformationView {

    void onMarketingInformation(MarketingInformationResult marketingInformationResult);

    void showErrTip(String msg);
}
