/*
 * Connects StoreDetailsManager to a StoreDetailsView: each public method subscribes to one request
 * on the io scheduler, delivers on the Android main thread, and adds the subscription to mSubs. A
 * reply with code 200 goes to the matching view callback, a null reply shows "获取信息失败", any other
 * code shows the server's msg, and an error shows the text from Constants.getFriendlyErrorMessage.
 * onDestroy unsubscribes them all together, so results that arrive later never reach the view.
 */
package com.zenrotor.user.shopping.productdetails;

import android.content.Context;
import android.util.Log;

import com.zenrotor.user.config.BasePresenter;
import com.zenrotor.user.config.Constants;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class StoreDetailsPresenter extends BasePresenter {
    private final StoreDetailsView mView;

    private final StoreDetailsManager mData;

    private final Context mContext;

    /**
     * 每页几条数据
     */
    private final int mPageSize = 10;

    /**
     * 当前页数
     */
    private final int mCurPage = 1;

    /**
     * Collects every request subscription so that onDestroy can cancel all of them with one call.
     */
    private CompositeSubscription mSubs = new CompositeSubscription();

    public StoreDetailsPresenter(Context context, StoreDetailsView aView) {
        mView = aView;
        mData = new StoreDetailsManager();
        mContext = context;
    }

    /**
     * 商店详情
     */
    public void getShopDetailsGoodsQuantity(Long id) {
        // subscribeOn moves the request off the main thread; observeOn brings the result back to
        // the main thread, where the view may update its widgets.
        mSubs.add(mData.getOrderReviewQuantity(id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Action0() {
            @Override
            public void call() {
            }
        }).subscribe(new Subscriber<StoreDetailsResult>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                mView.showErrTip(Constants.getFriendlyErrorMessage(e));
            }

            @Override
            public void onNext(StoreDetailsResult aResult) {
                // A null reply comes from the parser when the body was empty.
                if (aResult == null) {
                    mView.showErrTip("获取信息失败");
                } else if (aResult.getCode() == 200) {
                    mView.onStoreDetails(aResult);
                } else {
                    mView.showErrTip(aResult.getMsg());
                }
            }
        }));
    }

    /**
     * 收藏与取消收藏
     */
    public void getAddStoreCollection(Long id) {
        // Same flow as the details request; only a code of 200 reaches onAddStoreCollection.
        mSubs.add(mData.getAddStoreCollection(id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Action0() {
            @Override
            public void call() {
            }
        }).subscribe(new Subscriber<AddStoreCollectionResult>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                mView.showErrTip(Constants.getFriendlyErrorMessage(e));
            }

            @Override
            public void onNext(AddStoreCollectionResult aResult) {
                if (aResult == null) {
                    mView.showErrTip("获取信息失败");
                } else if (aResult.getCode() == 200) {
                    mView.onAddStoreCollection(aResult);
                } else {
                    mView.showErrTip(aResult.getMsg());
                }
            }
        }));
    }

    /**
     * 根据id判断商店是否被收藏
     */
    public void getMemberCollectStatus(Long id) {
        // Same flow again, except that errors are also written to the log.
        mSubs.add(mData.getMemberCollectStatus(id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Action0() {
            @Override
            public void call() {
            }
        }).subscribe(new Subscriber<MemberCollectStatusResult>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // String.valueOf turns a null message into "null", so the log call still gets
                // text.
                Log.e("getMemberCollectStatus", String.valueOf(e.getMessage()));
                mView.showErrTip(Constants.getFriendlyErrorMessage(e));
            }

            @Override
            public void onNext(MemberCollectStatusResult aResult) {
                if (aResult == null) {
                    mView.showErrTip("获取信息失败");
                } else if (aResult.getCode() == 200) {
                    mView.onMemberCollectStatus(aResult);
                } else {
                    mView.showErrTip(aResult.getMsg());
                }
            }
        }));
    }

    @Override
    public void onDestroy() {
        // Unsubscribing cancels every request added above; the guard skips the call when mSubs is
        // already null or unsubscribed, so a second onDestroy does nothing.
        if (mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }

}
