/*
 * Runs the search request off the main thread and routes its outcome to the view.
 * getSearchDetailsPageData always asks for page 1 with 10 items and shows loading as soon as it
 * subscribes. Back on the main thread, it either reports an error message or hands the result to
 * onRefreshList. Each request's subscription is kept in mSubs so onDestroy can cancel them
 * together.
 */
package com.zenrotor.user.search.details;

import android.content.Context;

import com.zenrotor.user.R;
import com.zenrotor.user.config.BasePresenter;
import com.zenrotor.user.config.Constants;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * @Description 花e宝搜索成功服务端返回交给UI更新
 */
public class HuaebSearchPresenter extends BasePresenter {
    private final HuaebSearchView mView;
    private final HuaebSearchManager mData;
    private final int mPageSize = 10;
    private int mCurPage = 1;
    private CompositeSubscription mSubs = new CompositeSubscription();
    private final Context mContext;

    public HuaebSearchPresenter(Context context, HuaebSearchView view) {
        mView = view;
        mData = new HuaebSearchManager();
        mContext = context;
    }

    public void getSearchDetailsPageData(String searchValue) {
        // Resets to page 1 on every call, so each call is a fresh search rather than a next page.
        mCurPage = 1;
        mSubs.add(mData.getSearchDetailsPage(mCurPage, mPageSize, searchValue)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mView.showLoading();
                    }
                })
                .subscribe(new Subscriber<HuaebSearchResult>() {
                    @Override
                    public void onCompleted() {
                        mView.hideLoading();
                    }
                    @Override
                    public void onError(Throwable e) {
                        // On failure the loading indicator is closed, and the exception is turned
                        // into readable text through Constants.getFriendlyErrorMessage.
                        mView.hideLoading();
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                    }
                    @Override
                    public void onNext(HuaebSearchResult huaebSearchResult) {
                        // Loading is hidden here and again in onCompleted. A null body shows the
                        // generic tv_hqsjsb text, a code other than 200 shows the server's msg,
                        // and only code 200 reaches onRefreshList.
                        mView.hideLoading();
                        if (huaebSearchResult == null) {
                            mView.showErrTip(mContext.getString(R.string.tv_hqsjsb));
                        } else if (huaebSearchResult.getCode() != 200) {
                            mView.showErrTip(huaebSearchResult.getMsg());
                            return;
                        } else {
                            mView.onRefreshList(huaebSearchResult);
                        }
                    }
                }));
    }

    @Override
    public void onDestroy() {
        // Unsubscribing the composite stops every request added to it that is still running.
        if (mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }
}
