/*
 * Drives the after-sales list between AfterServiceListManager and an AfterServiceListView:
 * pull-to-refresh, paged load-more and cancelling a service request. refreshList fetches page 1
 * and resets mCurPage. appendList fetches mCurPage + 1 and advances mCurPage only when more pages
 * remain. Both multiply the page count by the page size and compare the result with the server
 * total to tell the view whether everything is loaded. Every request runs on the io scheduler,
 * reports on the main thread and is held in mSubs. onDestroy cancels them all and drops mSubs, so
 * it must be the last call.
 */
package com.zenrotor.user.aftersales.list;

import android.content.Context;

import com.zenrotor.user.R;
import com.zenrotor.user.config.BasePresenter;
import com.zenrotor.user.config.Constants;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class AfterServiceListPresenter extends BasePresenter {
    /**
     * Page size 10, sent with each list request and used in the loaded-count checks.
     */
    private final int mPageSize = 10;//申请售后分页接口请求大小
    private final AfterServiceListView mView;
    /**
     * Highest page shown so far: refreshList sets it to 1, and appendList raises it only when the
     * server total shows more pages remain.
     */
    private int mCurPage = 1;//申请售后上拉多页加载页标
    /**
     * Holds every request so onDestroy can unsubscribe them together.
     */
    private CompositeSubscription mSubs = new CompositeSubscription();
    private final AfterServiceListManager mData;
    private final Context mContext;


    public AfterServiceListPresenter(Context mContext, AfterServiceListView mView) {
        this.mView = mView;
        mData = new AfterServiceListManager();
        this.mContext = mContext;
    }

    /**
     * 刷新申请售后页面
     */
    public void refreshList(String[] statusIn) {
        // Reset before the request is sent, so a later appendList asks for page 2 even if this
        // refresh fails.
        mCurPage = 1;//申请售后页标归1
        mSubs.add(mData.getAfterServiceList(statusIn, 1, mPageSize)
                .subscribeOn(Schedulers.io())//指定任务在哪个线程执行
                .observeOn(AndroidSchedulers.mainThread())//.observeOn()则是指定 doOnNext（）之后的操作在哪个线程执行
                .doOnSubscribe(mView::showLoading)//显示加载
                .subscribe(new Subscriber<AfterServiceListResult>() {
                               @Override
                               public void onCompleted() {
                                   mView.hideLoading();//隐藏加载
                               }

                               @Override
                               public void onError(Throwable throwable) {
                                   // Failure clears the data flag and stops both indicators before
                                   // showing a readable error.
                                   mView.hasData(false);//标记是否获取到数据
                                   mView.hideLoading();//隐藏加载
                                   mView.finishRefreshing();//隐藏刷新
                                   mView.showErrTip(Constants.getFriendlyErrorMessage(throwable));//显示错误提示
                               }

                               @Override
                               public void onNext(AfterServiceListResult afterServiceListResult) {
                                   // Stops the loading and refresh indicators for every reply,
                                   // valid or not.
                                   mView.hideLoading();//隐藏加载
                                   mView.finishRefreshing();//完成刷新
                                   if (afterServiceListResult == null) {
                                       mView.hasData(false);//标记是否获取到数据
                                       mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                                   } else {
                                       // Any code other than 200 counts as failure and shows the
                                       // server's message.
                                       if (afterServiceListResult.getCode() != 200) {
                                           mView.hasData(false);//标记是否获取到数据
                                           mView.showErrTip(afterServiceListResult.getMsg());//显示错误提示
                                       } else if (afterServiceListResult.getRows() == null || afterServiceListResult.getRows().size() == 0) {
                                           //判断返回列表是否为空
                                           mView.showErrTip(mContext.getString(R.string.tv_zwsj));
                                           mView.hasData(false);//标记是否获取到数据
                                       } else {
                                           //申请售后列表返回成功
                                           mView.hasData(true);//标记是否获取到数据
                                           // The unary plus leaves a plain product; mCurPage is 1
                                           // here, so the value is 10. With a total of 7, 10 >= 7
                                           // marks everything loaded; with a total of 25,
                                           // load-more stays open.
                                           int totalLoaded = mCurPage * + mPageSize;
                                           if (totalLoaded >= afterServiceListResult.getTotal()) {
                                               //标记完成上拉全部加载，因为总数相对页码，这里大于等于就已经加载完全部了
                                               mView.finishLoadMore(true);
                                           }
                                           //显示申请列表信息
                                           mView.onRefreshList(afterServiceListResult);
                                       }
                                   }
                               }
                           }
                )
        );
    }

    /**
     * 申请售后上拉加载
     */
    public void appendList(String[] statusIn) {
        // Asks for the next page without changing mCurPage, so a failed load leaves the same page
        // to be requested on the next attempt.
        mSubs.add(mData.getAfterServiceList(statusIn, mCurPage + 1, mPageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AfterServiceListResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mView.hasData(false);//标记是否获取到数据
                        mView.finishLoadMore(false);//完成上拉加载
                        mView.showErrTip(Constants.getFriendlyErrorMessage(throwable));//显示错误提示
                    }

                    @Override
                    public void onNext(AfterServiceListResult afterServiceListResult) {
                        // A null reply means the body was empty, so load-more is stopped as not
                        // finished and a generic failure is shown.
                        if (afterServiceListResult == null) {
                            mView.finishLoadMore(false);//完成上拉加载
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                            mView.hasData(false);//标记是否获取到数据
                        } else {
                            if (afterServiceListResult.getCode() != 200) {
                                mView.finishLoadMore(false);//完成上拉加载
                                mView.showErrTip(afterServiceListResult.getMsg());//显示错误提示
                                mView.hasData(false);//标记是否获取到数据
                            } else if (afterServiceListResult.getRows() == null || afterServiceListResult.getRows().size() == 0) {
                                //判断返回列表是否为空
                                mView.finishLoadMore(true);//标记完成上拉全部加载，
                                mView.showErrTip(mContext.getString(R.string.tv_zwsj));
                                mView.hasData(false);//"标记是否获取到数据"
                            } else {
                                //申请售后列表返回成功
                                int totalLoaded = (mCurPage + 1) * mPageSize;
                                if (totalLoaded >= afterServiceListResult.getTotal()) {
                                    //标记完成上拉全部加载，因为总数相对页码，这里大于等于就已经加载完全部了
                                    mView.finishLoadMore(true);
                                } else {
                                    mCurPage++;
                                    mView.finishLoadMore(false);//没加载完：标记完成上拉加载
                                }
                                mView.hasData(true);//标记是否获取到数据
                                //显示申请列表信息
                                mView.onAppendList(afterServiceListResult);
                            }
                        }
                    }
                }));
    }

    /**
     * Cancels one after-sales service request. The doOnSubscribe hook does nothing, so no loading
     * indicator appears at the start, but each outcome still calls hideLoading.
     */
    public void setOrderServiceIdData(String orderServiceId) {
        mSubs.add(mData.setOrderServiceId(orderServiceId)
                .subscribeOn(Schedulers.io())//指定任务在哪个线程执行
                .observeOn(AndroidSchedulers.mainThread())//.observeOn()则是指定 doOnNext（）之后的操作在哪个线程执行
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .subscribe(new Subscriber<OrderServiceIdCancelResult>() {
                               @Override
                               public void onCompleted() {
                                   //隐藏加载
                                   mView.hideLoading();
                               }

                               @Override
                               public void onError(Throwable e) {
                                   //隐藏加载
                                   mView.hideLoading();
                                   mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                               }

                               @Override
                               public void onNext(OrderServiceIdCancelResult InventoryListResult) {
                                   //隐藏加载
                                   mView.hideLoading();
                                   // A null reply means the body was empty, so a generic failure
                                   // message is shown.
                                   if (InventoryListResult == null) {
                                       mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                                   } else {
                                       // Only code 200 passes the result to the view, which
                                       // decides what to do next, such as refreshing the list.
                                       if (InventoryListResult.getCode() != 200) {
                                           //显示错误提示
                                           mView.showErrTip(InventoryListResult.getMsg());
                                       } else {
                                           //通知取消结果
                                           mView.onOrderServiceIdCancel(InventoryListResult);
                                       }
                                   }
                               }

                           }
                )
        );
    }


    @Override
    public void onDestroy() {
        // The isUnsubscribed check and the null check let repeated onDestroy calls skip the
        // unsubscribe after the first.
        if (mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }
}
