/*
 * Sits between ShoppingListsView and ShoppingListsManager. Each public method starts one request
 * on the io scheduler, delivers the result on the Android main thread and turns it into view
 * calls. A response counts as success only when it is non-null with code 200; otherwise the server
 * message or a fallback text is shown. Paging state lives in mCurPage: refreshList resets it to 1,
 * and appendList asks for the next page but advances only while more remain. Every subscription
 * goes into mSubs, which onDestroy cancels.
 */
package com.zenrotor.user.quickorder.shoppinglists;

import android.content.Context;

import com.zenrotor.user.R;
import com.zenrotor.user.config.BasePresenter;
import com.zenrotor.user.config.Constants;
import com.zenrotor.user.quickorder.CommonListDetailsResult;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ShoppingListsPresenter extends BasePresenter {

    private final ShoppingListsView mView;
    private final ShoppingListsManager mData;
    /**
     * Last page shown; starts at 1 and is read by appendList to pick the next page.
     */
    private int mCurPage = 1;
    private final int mPageSize = 10;
    private final Context mContext;
    /**
     * Holds every in-flight request's subscription so onDestroy can cancel them together; it is
     * set to null afterwards.
     */
    private CompositeSubscription mSubs=new CompositeSubscription();

    public ShoppingListsPresenter(Context context, ShoppingListsView view) {
        this.mView = view;
        this.mData = new ShoppingListsManager();
        this.mContext = context;
    }

    /**
     * Resetting before the request means a refresh always restarts paging from the first page.
     */
    public void refreshList() {
        mCurPage = 1;
        Subscription subscribe = mData.getShoppingLists(mCurPage, mPageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mView.showLoading();
                    }
                })
                .subscribe(new Subscriber<ShoppingListsResult>() {


                    @Override
                    public void onCompleted() {
                        mView.hideLoading();

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.hasData(false);
                        mView.finishRefreshing();
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                    }

                    @Override
                    public void onNext(ShoppingListsResult shoppingListsResult) {
                        mView.hideLoading();
                        mView.finishRefreshing();
                        // A null body, a non-200 code and empty rows all report no data with a
                        // tip; only non-empty rows reach onRefreshList.
                        if (shoppingListsResult == null) {
                            mView.hasData(false);
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                        } else if (shoppingListsResult.getCode() != 200) {
                            mView.hasData(false);
                            mView.showErrTip(shoppingListsResult.getMsg());
                        } else if (shoppingListsResult.getRows() == null || shoppingListsResult.getRows().size() == 0) {
                            mView.showErrTip("暂无数据");
                            mView.hasData(false);
                        } else {
                            mView.hasData(true);
                            // Marks the end when this page already covers the total. With size 10,
                            // a total of 10 gives 10 ≥ 10, so there is no more; a total of 25
                            // gives 10 < 25, so load-more stays on.
                            if ((long) mCurPage * mPageSize >= shoppingListsResult.getTotal()) {
                                mView.finishLoadMore(true);
                            }
                            mView.onRefreshList(shoppingListsResult);
                        }

                    }


                });
        mSubs.add(subscribe);
    }

    /**
     * Asks for the page after mCurPage without changing it yet, so a failed load asks for the same
     * page again next time.
     */
    public void appendList() {
        Subscription subscribe = mData.getShoppingLists(mCurPage + 1, mPageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ShoppingListsResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.finishLoadMore(false);
                        mView.hasData(false);
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                    }

                    @Override
                    public void onNext(ShoppingListsResult shoppingListsResult) {
                        if (shoppingListsResult == null) {
                            mView.finishLoadMore(false);
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                            mView.hasData(false);
                        } else if (shoppingListsResult.getCode() != 200) {
                            mView.finishLoadMore(false);
                            mView.showErrTip(shoppingListsResult.getMsg());
                            mView.hasData(false);
                        } else if (shoppingListsResult.getRows() == null || shoppingListsResult.getRows().size() == 0) {
                            // An empty page means the end of the list, so load-more is closed
                            // instead of only stopped.
                            mView.finishLoadMore(true);
                            mView.showErrTip("无数据");
                            mView.hasData(false);
                        } else {
                            // With size 10 and total 25: mCurPage 1 requests page 2, and 20 < 25,
                            // so mCurPage becomes 2. The next request is page 3, and 30 ≥ 25, so
                            // load-more ends and mCurPage stays 2.
                            if ((long) (mCurPage + 1) * mPageSize >= shoppingListsResult.getTotal()) {
                                mView.finishLoadMore(true);
                            } else {
                                mCurPage += 1;
                                mView.finishLoadMore(false);
                            }
                            mView.hasData(true);
                            mView.onAppendList(shoppingListsResult);
                        }

                    }
                });
        mSubs.add(subscribe);
    }

    /**
     * Only a non-null response with code 200 reaches onCommonListDelete, which reloads the list;
     * failures only show a tip and leave the list as it is.
     */
    public void getCommonListDelete(Long id) {
        Subscription subscribe = mData.getCommonListDelete(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CommonListDeleteResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                    }

                    @Override
                    public void onNext(CommonListDeleteResult commonListDeleteResult) {
                      if(commonListDeleteResult==null){
                          mView.showErrTip("无数据");
                      }else if(commonListDeleteResult.getCode()!=200){
                          mView.showErrTip(commonListDeleteResult.getMsg());
                      }else {
                          mView.onCommonListDelete(commonListDeleteResult);
                      }
                    }
                });
        mSubs.add(subscribe);
    }

    /**
     * Only a non-null response with code 200 reaches onCommonListDetails, which fills the cache
     * and navigates away; failures only show a tip.
     */
    public void getCommonListDetails(Long id) {
        Subscription subscribe = mData.getCommonListDetails(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CommonListDetailsResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                    }

                    @Override
                    public void onNext(CommonListDetailsResult commonListDetailsResult) {
                        if(commonListDetailsResult==null){
                            mView.showErrTip("无数据");
                        }else if(commonListDetailsResult.getCode()!=200){
                            mView.showErrTip(commonListDetailsResult.getMsg());
                        }else {
                            mView.onCommonListDetails(commonListDetailsResult);
                        }
                    }
                });
        mSubs.add(subscribe);
    }
    @Override
    public void onDestroy() {
        // Cancels all pending requests so none calls back into a destroyed view; the null check
        // makes a repeat call do nothing.
        if (mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }
}
