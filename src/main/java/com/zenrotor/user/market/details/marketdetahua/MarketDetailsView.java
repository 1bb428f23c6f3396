/*
 * Callbacks the presenter invokes on the main thread: three result handlers, plus loading and
 * error-tip hooks.
 */
package com.zenrotor.user.market.details.marketdetahua;

public interface MarketDetailsView {
    void onMarketDetails(MarketDetailsResult result);
    void onHuaebCategoryTrend(HuaebCategoryTrendResult result);
    void onHuaTrend(HuaTrendResult result);


    void showLoading();
    void hideLoading();
    void showErrTip(String msg);

}
