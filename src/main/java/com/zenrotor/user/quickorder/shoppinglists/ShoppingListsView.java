/*
 * Callbacks the presenter drives on the main thread: list results, the refresh and load-more
 * indicators, loading and error tips, the empty state, and the delete and details outcomes.
 */
package com.zenrotor.user.quickorder.shoppinglists;

import com.zenrotor.user.quickorder.CommonListDetailsResult;

public interface ShoppingListsView {
    void onRefreshList(ShoppingListsResult shoppingListsResult);

    void onAppendList(ShoppingListsResult shoppingListsResult);

    void finishRefreshing();

    void showRefreshing();

    /**
     * True means no more pages remain, and the activity maps it to the layout's no-more-data
     * state.
     */
    void finishLoadMore(boolean finished);

    void hideLoading();

    void showLoading();

    void showErrTip(String text);
    void hasData(boolean state);

    void onCommonListDelete(CommonListDeleteResult commonListDeleteResult);
    void onCommonListDetails(CommonListDetailsResult commonListDetailsResult);
}
