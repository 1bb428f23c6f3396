/*
 * Drives the product list screen: it fetches filtered product pages, the category list and
 * add-to-cart results through InspectBeforeSellingListManager and turns each outcome into
 * InspectBeforeSellingListView calls. Every request runs on the IO scheduler, reports on the main
 * thread and is held in mSubs, so onDestroy can cancel all of them. Only mCurPage is kept as
 * paging state; filters are not stored, so appendList needs the same filters as the last
 * refreshList for the pages to line up. Each handler treats null as a failed fetch and a code
 * other than 200 as an error carrying the server's message.
 */
package com.zenrotor.user.cardarea.inspectbeforeselling;

import android.content.Context;

import com.zenrotor.user.R;
import com.zenrotor.user.cardarea.zerozone.ZeroZoneMenuListResult;
import com.zenrotor.user.cart.CartAddResult;
import com.zenrotor.user.config.BasePresenter;
import com.zenrotor.user.config.Constants;
import com.zenrotor.user.shopping.productdetails.ShopDetailsGoodsListResult;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class InspectBeforeSellingListPresenter extends BasePresenter {

    private final InspectBeforeSellingListManager mData;
    private final InspectBeforeSellingListView mView;
    /**
     * Holds every pending request so onDestroy can cancel them together; it is null after
     * onDestroy.
     */
    private CompositeSubscription mSubs = new CompositeSubscription();

    /**
     * Used both as the requested page size and in the end-of-list checks.
     */
    private final int mPageSize = 10;
    /**
     * Number of the last page shown, starting at 1; refreshList resets it and appendList advances
     * it only when more pages remain.
     */
    private int mCurPage = 1;
    private final Context mContext;

    public InspectBeforeSellingListPresenter(Context context, InspectBeforeSellingListView view) {
        mView = view;
        mData = new InspectBeforeSellingListManager();
        mContext = context;
    }

    public void refreshList(final Long categoryLevel1Id, String asc, String orderByColumn, String[] levelIn, boolean video, String normIn, String[] lengthIn, String[] flowerHeadList, String[] maturityIn, String[] featureIn, String[] flawIn) {
        // Reset before the request is sent, so it is 1 even if the refresh then fails.
        mCurPage = 1;
        mSubs.add(mData.getHallList(1, mPageSize, categoryLevel1Id, asc, orderByColumn, levelIn, video, normIn, lengthIn, flowerHeadList, maturityIn, featureIn, flawIn)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(mView::showLoading)
                        .subscribe(new Subscriber<ShopDetailsGoodsListResult>() {
                            @Override
                            public void onCompleted() {
                                mView.hideLoading();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failed refresh stops the pull animation and shows the empty
                                // state with a readable message from Constants.
                                mView.hideLoading();
                                mView.finishRefreshing();
                                mView.hasData(false);
                                mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                            }

                            @Override
                            public void onNext(ShopDetailsGoodsListResult result) {
                                mView.hideLoading();
                                mView.finishRefreshing();
                                if (result == null) {
                                    mView.hasData(false);
                                    mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                                    return;
                                } else {
                                    if (result.getCode() != 200) {
                                        mView.hasData(false);

                                        mView.showErrTip(result.getMsg());
                                    } else {
                                        // A successful but empty page shows the no-data message
                                        // and the empty state; onRefreshList is not called for it.
                                        if (result.getRows() == null || result.getRows().size() == 0) {
                                            mView.showErrTip(mContext.getString(R.string.tv_zwsj));
                                            mView.hasData(false);
                                        } else {
                                            mView.hasData(true);
                                            // Marks the end when page 1 already covers the total:
                                            // with total 8, 1 * 10 >= 8 turns load-more off, and
                                            // with total 25, 10 < 25 leaves it on. This runs
                                            // before onRefreshList hands the rows to the view.
                                            if (mCurPage * mPageSize >= result.getTotal()) {
                                                mView.finishLoadMore(true);
                                            }
                                            mView.onRefreshList(result);
                                        }
                                    }
                                }
                            }
                        })
        );

    }

    public void appendList(final Long categoryLevel1Id, String asc, String orderByColumn, String[] levelIn, boolean video, String normIn, String[] lengthIn, String[] flowerHeadList, String[] maturityIn, String[] featureIn, String[] flawIn) {
        // Requests the page after mCurPage with the filters given here; mCurPage changes only in
        // onNext, so a failed append asks for the same page next time.
        mSubs.add(mData.getHallList(mCurPage + 1, mPageSize, categoryLevel1Id, asc, orderByColumn, levelIn, video, normIn, lengthIn, flowerHeadList, maturityIn, featureIn, flawIn)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ShopDetailsGoodsListResult>() {
                               @Override
                               public void onCompleted() {
                               }

                               @Override
                               public void onError(Throwable e) {
                                   // Ends the load animation but leaves load-more enabled so the
                                   // user can try again.
                                   mView.finishLoadMore(false);
                                   mView.hasData(false);
                                   mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                               }

                               @Override
                               public void onNext(ShopDetailsGoodsListResult result) {
                                   if (result == null) {
                                       mView.finishLoadMore(false);
                                       mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                                       mView.hasData(false);
                                       return;
                                   } else {
                                       if (result.getCode() != 200) {
                                           mView.finishLoadMore(false);
                                           mView.showErrTip(result.getMsg());
                                           mView.hasData(false);
                                       } else {
                                           // An empty page is taken as the end of the data, so
                                           // load-more is turned off.
                                           if (result.getRows() == null || result.getRows().size() == 0) {
                                               mView.finishLoadMore(true);
                                               mView.showErrTip(mContext.getString(R.string.tv_zwsj));
                                               mView.hasData(false);
                                           } else {

                                               // With total 25 and mCurPage 1, page 2 gives 20 <
                                               // 25, so mCurPage becomes 2 and load-more stays on;
                                               // page 3 then gives 30 >= 25, so load-more is turned
                                               // off and mCurPage stays 2. The rows are appended in
                                               // both cases.
                                               if ((mCurPage + 1) * mPageSize >= (result.getTotal())) {
                                                   mView.finishLoadMore(true);
                                               } else {
                                                   mCurPage++;
                                                   mView.finishLoadMore(false);
                                               }
                                               mView.hasData(true);
                                               mView.onAppendList(result);
                                           }
                                       }
                                   }
                               }
                           }
                            )
        );
    }

    /**
     * Fetches the category list; no loading indicator is shown at the start, though hideLoading
     * runs on completion.
     */
    public void getHorizontalListData() {
        mSubs.add(mData.getHorizontalList().
                        subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {

                            }
                        })
                        .subscribe(new Subscriber<ZeroZoneMenuListResult>() {
                                       @Override
                                       public void onCompleted() {
                                           mView.hideLoading();
                                       }

                                       @Override
                                       public void onError(Throwable e) {
                                           // Shows the exception's own message rather than the
                                           // text from Constants.getFriendlyErrorMessage used
                                           // elsewhere.
                                           mView.showErrTip(e.getMessage());
                                       }

                                       @Override
                                       public void onNext(ZeroZoneMenuListResult result) {
                                           if (result == null) {
                                               mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                                               return;
                                           } else {
                                               if (result.getCode() == 200) {
                                                   // Only a 200 code passes the categories to
                                                   // onHallSort.
                                                   mView.onHallSort(result);
                                               } else {
                                                   mView.showErrTip(result.getMsg());
                                               }

                                           }
                                       }
                                   }
                        )
        );
    }

    /**
     * Posts productCount and productId to the cart endpoint; onCartAdd is called only for a
     * non-null result with code 200, and every other outcome shows an error tip.
     */
    public void setCartAddData(int productCount, Long productId) {
        mSubs.add(mData.setCartAdddata(productCount, productId).subscribeOn(Schedulers.io())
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
                               public void onNext(CartAddResult result) {
                                   if (result == null) {
                                       mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                                       return;
                                   } else {
                                       if (result.getCode() != 200) {
                                           mView.showErrTip(result.getMsg());
                                           return;
                                       }
                                       mView.onCartAdd(result);
                                   }
                               }
                           }
                )
        );
    }

    @Override
    public void onDestroy() {
        // The null and isUnsubscribed checks make a second onDestroy call do nothing.
        if (mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }
}
