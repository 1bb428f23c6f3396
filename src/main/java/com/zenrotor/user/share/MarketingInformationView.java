/*
 * Callbacks for delivering marketing information on success, or an error message text.
 */
package com.zenrotor.user.share;

import com.zenrotor.user.marketingInformation.MarketingInformationResult;

public interface MarketingInformationView {


    void onMarketingInformation(MarketingInformationResult data);

    void showErrTip(String err);

}
