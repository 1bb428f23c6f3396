/*
 * Callbacks that SpecifyQueryPresenter invokes on the main thread with a result or an error.
 */
package com.zenrotor.user.cart.specifyquery;

public interface SpecifyQueryView {
    void showErrTip(String msg);
    void onSpecifyQuery(SpecifyQueryResult result);
}
