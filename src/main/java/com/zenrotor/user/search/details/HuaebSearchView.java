/*
 * Callbacks the presenter uses to drive the search results screen.
 */
package com.zenrotor.user.search.details;

public interface HuaebSearchView {
	void showLoading();

	void hideLoading();

	void showErrTip(String message);

	void onRefreshList(HuaebSearchResult huaebSearchResult);
}
