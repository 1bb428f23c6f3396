/*
 * Callbacks that ProductPagePresenter uses for loading, refresh and load-more state, error tips,
 * and delivering refreshed or appended product pages.
 */
package com.zenrotor.user.home.list;

import com.zenrotor.user.home.ProductPageResult;

public interface ProductPageView {

  void showLoading();

  void hideLoading();

  void showErrTip(String errTip);

  void onAppendList(ProductPageResult productPageResult);

  void onRefreshList(ProductPageResult productPageResult);

  void finishLoadMore(boolean noMoreData);

  void showRefreshing();

  void finishRefreshing();
}
