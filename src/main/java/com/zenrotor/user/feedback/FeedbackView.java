/*
 * Callbacks through which FeedbackPresenter reports results, errors and loading state.
 */
package com.zenrotor.user.feedback;

public interface FeedbackView {

    void onFeedback(FeedbackResult result);
    void showErrTip(String strMsg);
    void showLoading();
    void hideLoading();
}
