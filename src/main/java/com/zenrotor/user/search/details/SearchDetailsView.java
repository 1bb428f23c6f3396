/*
 * Callbacks the search presenter calls: loading shown and hidden around each request, a non-empty
 * result list, or an error text.
 */
package com.zenrotor.user.search.details;

import com.zenrotor.user.home.ProductPageResult;

public interface SearchDetailsView {
    public void onRefreshList(ProductPageResult searchDetailsPageResult);
    public void showLoading();
    public void hideLoading();
    public void showErrTip(String msg);
}
