/*
 * Callbacks HallListPresenter uses to stop the loading and refresh indicators, show errors, and
 * hand over the first page or a following page of results.
 */
package com.zenrotor.user.hall.list.right.list;

public interface HallListView {

	public void showLoading();

	public void hideLoading();

	public void showRefreshing();
	public void finishRefreshing();

	/**
	 * The presenter passes true once no further pages remain and false while more can still be
	 * loaded.
	 */
	public void finishLoadMore(boolean ended);


	public void showErrTip(String message);

	public void onRefreshList(HallListResult res);

	public void onAppendList(HallListResult res);


}
