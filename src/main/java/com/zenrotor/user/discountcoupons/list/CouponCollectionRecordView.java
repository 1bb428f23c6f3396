/*
 * Callbacks the coupon-record presenter uses for error tips and results with code 200.
 */
package com.zenrotor.user.discountcoupons.list;

public interface CouponCollectionRecordView {

    void showLoading();

    void hideLoading();

    void showErrTip(String message);


    void onCouponCollectionRecord(CouponCollectionRecordResult couponCollectionRecordResult);
}
