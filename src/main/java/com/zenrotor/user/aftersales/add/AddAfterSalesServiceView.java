/*
 * Callbacks the claim presenter uses to drive the screen: the loading state, error text, and the
 * two success results.
 */
package com.zenrotor.user.aftersales.add;

public interface AddAfterSalesServiceView {
    void showLoading();

    void hideLoading();

    void showErrTip(String tip);

    void onAftersaleTips(AftersaleTipsResult result);

    void onAddAfterSalesService(AddAfterSalesServiceResult result);

}
