package com.zenrotor.user.quickorder;

import android.content.Context;

import com.zenrotor.user.R;
import com.zenrotor.user.config.BasePresenter;
import com.zenrotor.user.config.Constants;
import com.zenrotor.user.quickorder.cache.SelectProductList;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class QuickOrderPresenter extends BasePresenter {
    private final QuickOrderView mView;
    private final QuickOrderManager mData;
    private final Context mContext;
    private CompositeSubscription mSubs = new CompositeSubscription();

    public QuickOrderPresenter(Context context, QuickOrderView view) {
        mView = view;
        mData = new QuickOrderManager();
        mContext = context;
    }

    /**
     * 热销推荐关键词
     */
    public void getTopspeedKeywords() {
        Subscription subs = mData.getTopspeedKeywords()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TopspeedKeywordsResult>() {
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
                    public void onNext(TopspeedKeywordsResult topspeedKeywordsResult) {
                        mView.hideLoading();
                        if (topspeedKeywordsResult == null) {
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                        } else if (topspeedKeywordsResult.getCode() != 200) {
                            mView.showErrTip(topspeedKeywordsResult.getMsg());
                        } else {
                            mView.onTopspeedKeywords(topspeedKeywordsResult);
                        }
                    }
                });
        mSubs.add(subs);
    }

    /**
     * 按名称搜索花材品类
     */
    public void getSelectSearchCategoryByName(String name) {
        Subscription subs = mData.getSelectSearchCategoryByName(name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mView.showLoading();
                    }
                })
                .subscribe(new Subscriber<SelectSearchCategoryByNameResult>() {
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
                    public void onNext(SelectSearchCategoryByNameResult selectSearchCategoryByNameResult) {
                        mView.hideLoading();
                        if (selectSearchCategoryByNameResult == null) {
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                        } else if (selectSearchCategoryByNameResult.getCode() != 200) {
                            mView.showErrTip(selectSearchCategoryByNameResult.getMsg());
                        } else {
                            mView.onSelectSearchCategoryByName(selectSearchCategoryByNameResult);
                        }
                    }
                });
        mSubs.add(subs);
    }

    /**
     * 库存与均价
     */
    public void getQueryStockAveragePrice(Long categoryId, String norm, String level) {
        Subscription subs = mData.getQueryStockAveragePrice(categoryId, norm, level)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<QueryStockAveragePriceResult>() {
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
                    public void onNext(QueryStockAveragePriceResult queryStockAveragePriceResult) {
                        mView.hideLoading();
                        if (queryStockAveragePriceResult == null) {
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                        } else if (queryStockAveragePriceResult.getCode() != 200) {
                            mView.showErrTip(queryStockAveragePriceResult.getMsg());
                        } else {
                            mView.onQueryStockAveragePrice(queryStockAveragePriceResult);
                        }
                    }
                });
        mSubs.add(subs);
    }

    /**
     * 添加常用清单
     */
    public void getCommonList(List<ContentItem> content, String name) {
        Subscription subs = mData.getCommonList(content, name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mView.showLoading();
                    }
                })
                .subscribe(new Subscriber<CommonListResult>() {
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
                    public void onNext(CommonListResult commonListResult) {
                        mView.hideLoading();
                        if (commonListResult == null) {
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                        } else if (commonListResult.getCode() != 200) {
                            mView.showErrTip(commonListResult.getMsg());
                        } else {
                            mView.onCommonList(commonListResult);
                        }
                    }
                });
        mSubs.add(subs);
    }

    /**
     * 提交到购物车
     */
    public void getCommonListSubmitCartResult(List<SelectProductList> list) {
        Subscription subs = mData.getCommonListSubmitCart(list)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mView.showLoading();
                    }
                })
                .subscribe(new Subscriber<CommonListSubmitCartResult>() {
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
                    public void onNext(CommonListSubmitCartResult commonListSubmitCartResult) {
                        mView.hideLoading();
                        if (commonListSubmitCartResult == null) {
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                        } else if (commonListSubmitCartResult.getCode() != 200) {
                            mView.showErrTip(commonListSubmitCartResult.getMsg());
                        } else {
                            mView.onCommonItem(commonListSubmitCartResult);
                        }
                    }
                });
        mSubs.add(subs);
    }

    @Override
    public void onDestroy() {
        if (mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }
}
