/*
 * Connects QuickOrderView to QuickOrderManager. Each public method takes the matching Observable
 * and passes it to one shared request helper, along with a loading flag and the view callback to
 * run on success. The helper subscribes on the io scheduler and delivers on the main thread. It
 * collects every subscription in one CompositeSubscription that onDestroy unsubscribes, so no
 * callback reaches the view after teardown.
 */
package com.zenrotor.user.quickorder;

import android.content.Context;

import com.zenrotor.user.R;
import com.zenrotor.user.config.BasePresenter;
import com.zenrotor.user.config.Constants;
import com.zenrotor.user.config.entity.BaseBean;
import com.zenrotor.user.quickorder.cache.SelectProductList;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class QuickOrderPresenter extends BasePresenter {
    private final QuickOrderView mView;
    private final QuickOrderManager mData;
    private final Context mContext;
    /**
     * Not final, because onDestroy sets it to null once unsubscribed.
     */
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
        request(mData.getTopspeedKeywords(), false, mView::onTopspeedKeywords);
    }

    /**
     * 按名称搜索花材品类
     */
    public void getSelectSearchCategoryByName(String name) {
        // The search and the two POST calls show the loading indicator; the keyword and stock
        // lookups run without it.
        request(mData.getSelectSearchCategoryByName(name), true, mView::onSelectSearchCategoryByName);
    }

    /**
     * 库存与均价
     */
    public void getQueryStockAveragePrice(Long categoryId, String norm, String level) {
        request(mData.getQueryStockAveragePrice(categoryId, norm, level), false, mView::onQueryStockAveragePrice);
    }

    /**
     * 添加常用清单
     */
    public void getCommonList(List<ContentItem> content, String name) {
        request(mData.getCommonList(content, name), true, mView::onCommonList);
    }

    /**
     * 提交到购物车
     */
    public void getCommonListSubmitCartResult(List<SelectProductList> list) {
        request(mData.getCommonListSubmitCart(list), true, mView::onCommonItem);
    }

    /** 发出请求：成功（code 200）交给 onSuccess，否则提示错误 */
    private <T extends BaseBean> void request(Observable<T> call, boolean showLoading, Action1<T> onSuccess) {
        mSubs.add(call
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> {
                    if (showLoading) {
                        mView.showLoading();
                    }
                })
                .subscribe(new Subscriber<T>() {
                    @Override
                    public void onCompleted() {
                        // hideLoading is called on every path, including requests that never
                        // showed the indicator.
                        mView.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        // Transport and parse errors are turned into user-facing text by
                        // Constants.getFriendlyErrorMessage.
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                    }

                    @Override
                    public void onNext(T result) {
                        mView.hideLoading();
                        // A null result comes from the parsers' empty-body case and gets a generic
                        // failure tip. A non-200 code shows the server's own message, so onSuccess
                        // only ever sees code 200.
                        if (result == null) {
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                        } else if (result.getCode() != 200) {
                            mView.showErrTip(result.getMsg());
                        } else {
                            onSuccess.call(result);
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
