/*
 * Callbacks the presenter uses to drive the product list screen: loading and error display, the
 * empty placeholder, replacing or extending rows, and the refresh indicators.
 */
package com.zenrotor.user.recommendation;

import com.zenrotor.user.home.ProductPageResult;

public interface RecommendationView {
        void showLoading();
        void hideLoading();
        void showErrTip(final String error);
        //是否有数据
        void hasData(boolean state);
        void onRefreshList(ProductPageResult result);
        void onAppendList(ProductPageResult result);
        void finishRefreshing();
        void finishLoadMore(boolean noMoreData);
        void showRefreshing();
    }
