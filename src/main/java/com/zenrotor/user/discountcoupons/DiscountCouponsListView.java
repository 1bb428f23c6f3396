/*
 * Defines the callbacks the presenter uses to give list pages, summary data and loading-state
 * changes to a coupon screen.
 */
package com.zenrotor.user.discountcoupons;

import com.zenrotor.user.mine.OperationServiceResult;

public interface DiscountCouponsListView {

    void onRefreshList(DiscountCouponsListResult result);

    void onAppendList(DiscountCouponsListResult result);

    void onCouponSummary(CouponSummaryResult summary);

    void onOperationService(OperationServiceResult operationService);

    void finishRefreshing();

    void showErrTip(String msg);

    /**
     * Passing true means the server total has been reached, so the screen should stop offering
     * more pages.
     */
    void finishLoadMore(boolean noMoreData);

    void showLoading();

    void hideLoading();

    void showRefreshing();
}
