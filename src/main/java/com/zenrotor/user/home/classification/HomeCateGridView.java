/*
 * Callbacks that HomeCateGridPresenter uses to report an error message or a non-empty category
 * result on the main thread.
 */
package com.zenrotor.user.home.classification;

import com.zenrotor.user.home.HomeCateGridResult;

public interface HomeCateGridView {
    void showErrTip(String msg);

    void onHomeCateGrid(HomeCateGridResult info);
}
