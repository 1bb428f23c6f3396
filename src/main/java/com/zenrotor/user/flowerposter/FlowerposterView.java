/*
 * Callbacks the presenter drives on the main thread: loading state, error tips and one result per
 * request.
 */
package com.zenrotor.user.flowerposter;

public interface FlowerposterView {
    void showLoading();

    void hideLoading();

    void showErrTip(String msg);

    void onDistribution(DistributionResult distributionResult);

    void onDistributioConfiguration(DistributioConfigurationResult distributionResult);

    void onDirectPush(DirectPushResult directPushResult);
}
