/*
 * Screen callbacks that EvaluatePresenter calls on the main thread while submitting an evaluation.
 */
package com.zenrotor.user.order.evaluate;

public interface EvaluateView {

    void showLoading();

    void hideLoading();

    void showErrTip(String tip);

    void onAddEvaluate(AddEvaluateResult addEvaluateResult);

}
