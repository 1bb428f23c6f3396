/*
 * Display callbacks for the quick-order screen. QuickOrderPresenter calls the loading and error
 * methods, plus one success method per request, and calls the success method only for responses
 * whose code is 200.
 */
package com.zenrotor.user.quickorder;

public interface QuickOrderView {
    void finishRefreshing();

    void showRefreshing();

    void finishLoadMore(boolean noMoreData);

    void hideLoading();

    void showLoading();

    void showErrTip(String text);

    void onTopspeedKeywords(TopspeedKeywordsResult topspeedKeywordsResult);

    void onSelectSearchCategoryByName(SelectSearchCategoryByNameResult selectSearchCategoryByNameResult);

    void onQueryStockAveragePrice(QueryStockAveragePriceResult queryStockAveragePriceResult);

    void onCommonList(CommonListResult commonListResult);

    void onCommonItem(CommonListSubmitCartResult commonListSubmitCartResult);
}
