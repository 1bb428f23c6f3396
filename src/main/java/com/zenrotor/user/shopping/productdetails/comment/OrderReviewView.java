/*
 * Callbacks CommentFragment implements so OrderReviewPresenter can drive loading and refresh state
 * and deliver review pages; a null append result means failure.
 */
package com.zenrotor.user.shopping.productdetails.comment;

public interface OrderReviewView {
    void showRefreshing();

    void finishRefreshing();
    void finishLoadMore(boolean isNoMore);

    void showLoading();

    void hideLoading();

    void showErrTip(String msg);

    void onOrderReviewRefreshList(OrderReviewResult orderReviewResult);

    void onOrderReviewAppendList(OrderReviewResult orderReviewResult);

}
