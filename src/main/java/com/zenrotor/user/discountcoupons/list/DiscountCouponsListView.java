/*
 * Callbacks the presenter uses to drive the coupon list screen: loading and refresh indicators,
 * load-more state, error tips, page results and the summary.
 */
package com.zenrotor.user.discountcoupons.list;

public interface DiscountCouponsListView {

    /**
     * 显示加载提示
     */
    void showLoading();

    /**
     * 隐藏加载提示
     */
    void hideLoading();

    /**
     * 显示错误提示
     */
    void showErrTip(String msg);

    /**
     * 显示刷新头部
     */
    void showRefreshing();

    /**
     * 停止刷新
     */
    void finishRefreshing();

    /**
     * 停止加载更多
     *
     * @param noMoreData 是否没有更多数据
     */
    void finishLoadMore(boolean noMoreData);


    /**
     * 刷新列表数据
     */
    void onRefreshList(DiscountCouponsListResult result);

    /**
     * 追加列表数据
     */
    void onAppendList(DiscountCouponsListResult result);

    void onCouponSummary(CouponSummaryResult result);

    /**
     * Receives false on errors and empty pages, and true when a page brings rows.
     */
    void hasData(boolean hasData);

}
