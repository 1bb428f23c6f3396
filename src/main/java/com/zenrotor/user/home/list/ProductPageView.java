package com.zenrotor.user.home.list;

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
