/*
 * Callbacks the after-sales details presenter uses to toggle loading, hand over a details or
 * cancellation result on success, or show a message.
 */
package com.zenrotor.user.aftersales.details;

import com.zenrotor.user.aftersales.list.OrderServiceIdCancelResult;

public interface AfterSalesDetailsView {
    void showLoading();

    void hideLoading();

    void onAfterSalesDetails(AfterSalesDetailsResult afterSalesDetailsResult);

    void onOrderServiceIdCancel(OrderServiceIdCancelResult orderServiceIdCancelResult);

    void showErrTip(String message);
}
