/*
 * Callbacks a presenter uses for loading, errors and complaint results.
 */
package com.zenrotor.user.order.complaint;

public interface MerchantComplaintsView {

    void showErrTip(String message);

    void showLoading();

    void hideLoading();


    void onComplaintType (ComplaintResult complaintResult);

}
