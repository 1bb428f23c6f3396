/*
 * Callbacks HallSortPresenter uses to report loading state, error messages and the fetched
 * category result to the screen.
 */
package com.zenrotor.user.hall.list.left.menu;

import com.zenrotor.user.hall.list.HallSortResult;

public interface HallSortView {

    void showLoading();

    void hideLoading();

    void showErrTip(String message);

    void onHallSort(HallSortResult res);


}
