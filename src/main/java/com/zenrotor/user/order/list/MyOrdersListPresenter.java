/*
 * Drives the order list screen. Each public method subscribes to one MyOrdersListManager call on
 * the io scheduler, delivers results on the Android main thread and turns them into
 * MyOrdersListView callbacks. Most handlers count a result as success only when it is non-null and
 * its code is 200; otherwise they show a tip. Paging state lives in mCurPage: refreshList resets
 * it to 1, and appendList advances it only while more pages remain. Every subscription goes into
 * mSubs so onDestroy can cancel them together; after onDestroy mSubs is null, and no other method
 * may be called.
 */
package com.zenrotor.user.order.list;

import android.content.Context;

import com.zenrotor.user.R;
import com.zenrotor.user.cart.CartAddResult;
import com.zenrotor.user.config.BasePresenter;
import com.zenrotor.user.config.Constants;
import com.zenrotor.user.order.details.OrderDetailsResult;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MyOrdersListPresenter extends BasePresenter {

    /**
     * Rows per page. It is also used to detect the last page by comparing page * mPageSize with
     * the server's total.
     */
    private final int mPageSize = 10;

    private final MyOrdersListManager mData;
    private final MyOrdersListView mView;
    private final Context mContext;
    /**
     * 1-based index of the last page shown. Only refreshList resets it, and only an append that is
     * not the final page advances it.
     */
    private int mCurPage = 1;
    private CompositeSubscription mSubs = new CompositeSubscription();

    public MyOrdersListPresenter(Context mContext, MyOrdersListView mView) {
        this.mView = mView;
        this.mData = new MyOrdersListManager();
        this.mContext = mContext;
    }


    /**
     * 获取最新列表
     */
    public void refreshList(Integer[] integerIn) {
        // Reset before the request so that the last-page check in onNext uses page 1, and so a
        // later append asks for page 2 again.
        mCurPage = 1;
        mSubs.add(
                mData.getMyOrdersList(integerIn, mCurPage, mPageSize)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                // Runs when subscribe is called, on the caller's thread, because
                                // it sits after subscribeOn. It raises the loading indicator
                                // before the request starts.
                                mView.showLoading();
                            }
                        })
                        .subscribe(new Subscriber<MyOrdersListResult>() {

                            @Override
                            public void onCompleted() {
                                mView.hideLoading();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // RxJava does not call onCompleted after onError, so this handler
                                // must hide loading and end the pull-to-refresh itself.
                                mView.hasData(false);
                                mView.hideLoading();
                                mView.finishRefreshing();
                                mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                            }

                            @Override
                            public void onNext(MyOrdersListResult dataResult) {
                                // Loading and refreshing are ended before the checks, so every
                                // branch below leaves both indicators closed.
                                mView.hideLoading();
                                mView.finishRefreshing();
                                // There are three failure cases: no parsed body (an empty
                                // response), a non-200 code with the server's msg, or no rows.
                                // Each one marks the list as empty.
                                if (dataResult == null) {
                                    mView.hasData(false);
                                    mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                                } else if (dataResult.getCode() != 200) {
                                    mView.hasData(false);
                                    mView.showErrTip(dataResult.getMsg());
                                } else if (dataResult.getRows() == null || dataResult.getRows().size() == 0) {
                                    mView.showErrTip("暂无数据");
                                    mView.hasData(false);
                                } else {
                                    mView.hasData(true);
                                    // Last-page check. With pageSize 10 and total 8, 1*10 >= 8, so
                                    // load-more is closed right away; with total 25 it stays open.
                                    if (mCurPage * mPageSize >= dataResult.getTotal()) {
                                        mView.finishLoadMore(true);
                                    }
                                    mView.onRefreshList(dataResult);
                                }
                            }
                        })
        );
    }


    /**
     * 获取当前列表最后一页的下一页
     */
    public void appendList(Integer[] integerIn) {
        // Requests the page after mCurPage without changing mCurPage yet, so a failed append asks
        // for the same page next time. No loading indicator is raised here; instead, every branch
        // below ends the load-more state through finishLoadMore.
        mSubs.add(
                mData.getMyOrdersList(integerIn, mCurPage + 1, mPageSize)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<MyOrdersListResult>() {

                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // Passing false keeps load-more open, so the same page can be
                                // requested again.
                                mView.finishLoadMore(false);
                                mView.hasData(false);
                                mView.showErrTip(Constants.getFriendlyErrorMessage(e));

                            }

                            @Override
                            public void onNext(MyOrdersListResult dataResult) {
                                if (dataResult == null) {
                                    mView.finishLoadMore(false);
                                    mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                                    mView.hasData(false);
                                } else if (dataResult.getCode() != 200) {
                                    mView.finishLoadMore(false);
                                    mView.showErrTip(dataResult.getMsg());
                                    mView.hasData(false);
                                } else if (dataResult.getRows() == null || dataResult.getRows().size() == 0) {
                                    // An empty page means the end was reached, so load-more is
                                    // closed with true.
                                    mView.finishLoadMore(true);
                                    mView.showErrTip("无数据");
                                    mView.hasData(false);
                                } else {
                                    // Example with mPageSize 10 and total 25. From mCurPage 1 the
                                    // request is for page 2; 20 < 25, so mCurPage becomes 2 and
                                    // load-more stays open. The next append asks for page 3; 30 >=
                                    // 25 closes load-more, and mCurPage stays at 2.
                                    if ((mCurPage + 1) * mPageSize >= dataResult.getTotal()) {
                                        mView.finishLoadMore(true);
                                    } else {
                                        mCurPage++;
                                        mView.finishLoadMore(false);
                                    }
                                    mView.hasData(true);
                                    mView.onAppendList(dataResult);
                                }

                            }
                        })
        );
    }

    /**
     * A non-200 code shows the server's msg and stops; only code 200 reaches onOrderRefund. No
     * loading indicator is shown for this call.
     */
    public void getOrderRefund(String orderId) {
        mSubs.add(
                mData.getOrderRefund(orderId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<RefundrNewResult>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                            }

                            @Override
                            public void onNext(RefundrNewResult orderRefundResult) {
                                if (orderRefundResult.getCode() != 200) {
                                    mView.showErrTip(orderRefundResult.getMsg());
                                    return;
                                }
                                mView.onOrderRefund(orderRefundResult);
                            }
                        })
        );
    }


    /**
     * 获取订单详情
     */
    public void getOrderDetailsData(final int orderstatus, String id) {
        // orderstatus is final so the anonymous subscriber can capture it. It is passed unchanged
        // to onOrderDetails together with the result.
        mSubs.add(
                mData.getOrderDetails(id)
                        .subscribeOn(Schedulers.io())

                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                mView.showLoading();
                            }
                        })
                        .subscribe(new Subscriber<OrderDetailsResult>() {

                            @Override
                            public void onCompleted() {
                                mView.hideLoading();
                            }

                            @Override
                            public void onError(Throwable e) {
                                mView.hideLoading();
                                mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                            }

                            @Override
                            public void onNext(OrderDetailsResult orderDetailsResult) {
                                mView.hideLoading();
                                if (orderDetailsResult == null) {
                                    mView.showErrTip("获取数据失败");
                                } else if (orderDetailsResult.getCode() != 200) {
                                    mView.showErrTip(orderDetailsResult.getMsg());
                                } else {
                                    mView.onOrderDetails(orderstatus, orderDetailsResult);
                                }
                            }
                        })
        );
    }

    /**
     * Sends the order delete request for id with loading shown. Code 200 is reported through
     * onOrderDelete, and any other code shows the server's msg.
     */
    public void setOrderReceiveData(String id) {
        mSubs.add(
                mData.setOrderDelete(id)
                        .subscribeOn(Schedulers.io())

                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                mView.showLoading();
                            }
                        })
                        .subscribe(new Subscriber<OrderDeleteResult>() {

                            @Override
                            public void onCompleted() {
                                mView.hideLoading();
                            }

                            @Override
                            public void onError(Throwable e) {
                                mView.hideLoading();
                                // Shows the throwable's own message instead of passing it through
                                // Constants.getFriendlyErrorMessage as the list calls do.
                                mView.showErrTip(e.getMessage());

                            }

                            @Override
                            public void onNext(OrderDeleteResult orderDeleteResult) {
                                mView.hideLoading();
                                if (orderDeleteResult == null) {
                                    mView.showErrTip("获取信息失败");
                                } else if (orderDeleteResult.getCode() == 200) {
                                    mView.onOrderDelete(orderDeleteResult);
                                } else {
                                    mView.showErrTip(orderDeleteResult.getMsg());
                                }
                            }
                        })
        );
    }

    /**
     * Adds productCount units of productId to the cart. The doOnSubscribe hook is empty, so no
     * loading indicator is shown.
     */
    public void setCartAddData(int productCount, Long productId) {
        mSubs.add(
                mData.setCartAdddata(productCount, productId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                            }
                        })
                        .subscribe(new Subscriber<CartAddResult>() {

                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                            }

                            @Override
                            public void onNext(CartAddResult cartAddResult) {
                                // Only a null result is handled as a failure here; any non-null
                                // result is passed to onCartAdd whatever its code.
                                if (cartAddResult == null) {
                                    mView.showErrTip("获取数据失败");
                                } else {
                                    mView.onCartAdd(cartAddResult);
                                }
                            }
                        })
        );
    }
        /**
         * Cancels order id with loading shown. Code 200 is reported through onrderCancel, any
         * other code shows the server's msg, and errors show the throwable's message.
         */
        public void setOrderCancelData(String id) {
        mSubs.add(
                mData.setOrderCancel(id)
                        .subscribeOn(Schedulers.io())

                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                mView.showLoading();
                            }
                        })
                        .subscribe(new Subscriber<OrderCancelResult>() {

                            @Override
                            public void onCompleted() {
                                mView.hideLoading();
                            }

                            @Override
                            public void onError(Throwable e) {
                                mView.hideLoading();
                                mView.showErrTip(e.getMessage());

                            }

                            @Override
                            public void onNext(OrderCancelResult orderCancelResult) {
                                mView.hideLoading();
                                if (orderCancelResult == null) {
                                    mView.showErrTip("获取信息失败");
                                } else if (orderCancelResult.getCode() == 200) {
                                    mView.onrderCancel(orderCancelResult);
                                } else {
                                    mView.showErrTip(orderCancelResult.getMsg());
                                }
                            }
                        })
        );
    }





    @Override
    public void onDestroy() {
        // Cancels every pending request so that no callback reaches a destroyed view. mSubs is
        // then set to null, so this guard turns a second onDestroy into a no-op.
        if (mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }


}
