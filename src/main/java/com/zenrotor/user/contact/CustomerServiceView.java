/*
 * Receives customer service data or an error tip from CustomerServicePresenter.
 */
package com.zenrotor.user.contact;

import com.zenrotor.user.mine.OperationServiceResult;

public interface CustomerServiceView {
    void showErrTip(String message);

    void onOperationService(OperationServiceResult result);

}
