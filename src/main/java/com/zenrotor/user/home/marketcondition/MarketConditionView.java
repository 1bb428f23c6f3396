/*
 * Receives the presenter's successful result or an error message.
 */
package com.zenrotor.user.home.marketcondition;

public interface MarketConditionView {

    void onMarketCondition(MarketConditionResult result);

    void showErrTip(String msg);

}
