/*
 * Callbacks that DefaultRegionPresenter uses to drive loading state, error tips and the fetched
 * region.
 */
package com.zenrotor.user.home.defaultregion;

import com.zenrotor.user.home.DefaultRegionResult;

public interface DefaultRegionView {

    void showLoading();

    void hideLoading();

    void showErrTip(String errTip);

    void onDefaultRegion(DefaultRegionResult defaultRegionResult);

}
