/*
 * Pages through the home product list for a ProductPageView. refreshList reloads page 1 and
 * appendList asks for the page after mCurPage. Both run ProductPageManager requests on the io
 * scheduler and handle results on the main thread. mCurPage and mPageSize hold the shared paging
 * state, and finishLoadMore(true) tells the view that the total has been reached. Subscriptions
 * collect in a CompositeSubscription that onDestroy cancels.
 */
package com.zenrotor.user.home.list;

import android.content.Context;

import com.zenrotor.user.config.BasePresenter;
import com.zenrotor.user.home.ProductPageResult;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ProductPagePresenter extends BasePresenter {

	private CompositeSubscription mSubs = new CompositeSubscription();
	private ProductPageManager mData;
	private Context mContext;
	private ProductPageView mView;
	/**
	 * Last page shown, 1-based; refreshList resets it to 1, and appendList raises it only when
	 * more pages remain.
	 */
	private int mCurPage = 1;
	private int mPageSize = 10;

	public ProductPagePresenter(Context context, ProductPageView view) {
		mView = view;
		mData = new ProductPageManager();
		mContext = context;
	}

	public void refreshList() {
		mCurPage = 1;
		mSubs.add(mData.getProductPage(1, mPageSize)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnSubscribe(new Action0() {
					@Override
					public void call() {
					}
				})
				.subscribe(new Subscriber<ProductPageResult>() {
					@Override public void onCompleted() {
						mView.hideLoading();
					}

					@Override
					public void onError(Throwable e) {
						mView.finishRefreshing();
						mView.hideLoading();
						mView.showErrTip(e.getMessage());
					}

					@Override
					public void onNext(ProductPageResult productPageResult) {
						mView.hideLoading();
						mView.finishRefreshing();
						// Null, non-200 and empty results each end with an error tip and never
						// reach onRefreshList.
						if (productPageResult == null){
							mView.showErrTip("无数据");
						}else if (productPageResult.getCode() != 200){
							mView.showErrTip(productPageResult.getMsg());
						}else if (productPageResult.getRows() == null || productPageResult.getRows().isEmpty()){
							mView.showErrTip("无数据");
						}else {
							// With 10 per page and a total of 8, 10 * 1 >= 8, so loading more is
							// switched off right after the refresh.
							if (mPageSize * mCurPage >= productPageResult.getTotal()){
								mView.finishLoadMore(true);
							}
							mView.onRefreshList(productPageResult);
						}
					}
				}));
	}

	public void appendList() {
		mSubs.add(mData.getProductPage(mCurPage + 1, mPageSize)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnSubscribe(new Action0() {
					@Override
					public void call() {
					}
				})
				.subscribe(new Subscriber<ProductPageResult>() {
					@Override public void onCompleted() {
						mView.hideLoading();
					}

					@Override
					public void onError(Throwable e) {
						mView.hideLoading();
						mView.finishLoadMore(false);
						mView.onAppendList(null);
						mView.showErrTip(e.getMessage());
					}

					@Override
					public void onNext(ProductPageResult productPageResult) {
						mView.hideLoading();
						if (productPageResult == null){
							mView.finishLoadMore(false);
							mView.showErrTip("无数据");
						}else if (productPageResult.getCode() != 200){
							mView.finishLoadMore(false);
							mView.showErrTip(productPageResult.getMsg());
						}else if (productPageResult.getRows() == null || productPageResult.getRows().isEmpty() || productPageResult.getRows().size() == 0){
							// An empty page means there is no further data, so load-more is turned
							// off.
							mView.finishLoadMore(true);
							mView.showErrTip("无数据");
						}else {
							// With 10 per page and a total of 25, starting from mCurPage 1: 10 * 2
							// < 25, so mCurPage becomes 2 and more can load. Next time 10 * 3 >=
							// 25, so loading ends and mCurPage stays 2.
							if (mPageSize * (mCurPage + 1) >= productPageResult.getTotal()){
								mView.finishLoadMore(true);
							}else {
								mCurPage += 1;
								mView.finishLoadMore(false);
							}
							mView.onAppendList(productPageResult);
						}
					}
				}));
	}

	@Override
	public void onDestroy() {
		if (mSubs != null && !mSubs.isUnsubscribed()) {
			mSubs.unsubscribe();
			mSubs = null;
		}
	}
}
