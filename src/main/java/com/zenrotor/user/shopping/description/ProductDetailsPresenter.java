/*
 * Connects ProductDetailsView to ProductDetailsManager: each public method takes one manager
 * Observable, subscribes to it on the io scheduler, delivers results on the Android main thread
 * and keeps the subscription in mSubs. Every result handler follows one shape: a null result or a
 * code other than 200 becomes a showErrTip message, and only code 200 reaches the matching on...
 * callback of the view. Transport errors arrive in onError instead. onDestroy cancels every
 * pending subscription, so no callback reaches the view after it.
 */
package com.zenrotor.user.shopping.description;

import android.content.Context;

import com.zenrotor.user.cart.CartAddResult;
import com.zenrotor.user.cart.CartPageResult;
import com.zenrotor.user.cart.SpecifyQueryResult;
import com.zenrotor.user.config.BasePresenter;
import com.zenrotor.user.config.Constants;
import com.zenrotor.user.help.details.HelpDetailsResult;
import com.zenrotor.user.shopping.shopevaluate.ShopEvaLuateResult;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ProductDetailsPresenter extends BasePresenter {

    private final ProductDetailsView mView;
    /**
     * Gathers every request's Subscription so onDestroy can cancel them all at once; onDestroy
     * sets it to null, so no request method may run after onDestroy.
     */
    private CompositeSubscription mSubs = new CompositeSubscription();
    /**
     * Created in the constructor and never replaced; it only builds requests and holds no state.
     */
    private final ProductDetailsManager mData;
    private final Context mContext;

    /**
     * Takes the view that receives every callback; the context is only stored.
     */
    public ProductDetailsPresenter(Context context, ProductDetailsView view) {
        this.mView = view;
        this.mData = new ProductDetailsManager();
        this.mContext = context;
    }

    //店铺详情（商品详情）
    public void getStoreDetailsData(Long id) {
        // subscribeOn(Schedulers.io()) moves the network work off the caller, and observeOn puts
        // all three Subscriber callbacks back on the main thread so they can touch the view.
        mSubs.add(mData.getStoreDetails(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // doOnSubscribe sits below subscribeOn, so showLoading runs on the thread
                        // calling this method, at the moment the subscription is made.
                        mView.showLoading();
                    }
                })
                .subscribe(new Subscriber<DescriptionDetailsResult>() {
                    @Override
                    public void onCompleted() {
                        // On success hideLoading runs twice, once in onNext and again here, so the
                        // view's hideLoading has to tolerate a repeated call.
                        mView.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onCompleted does not follow onError, so the loading state has to be
                        // cleared here as well; getFriendlyErrorMessage turns the Throwable into
                        // display text.
                        mView.hideLoading();
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                    }

                    @Override
                    public void onNext(DescriptionDetailsResult descriptionDetailsResult) {
                        //请求完成
                        mView.hideLoading();
                        // A null result comes from the parser's empty-body case and is reported
                        // with a fixed message rather than passed to the view.
                        if (descriptionDetailsResult == null) {
                            mView.showErrTip("获取数据失败");
                            return;
                        }
                        // Only code 200 reaches onStoreDetails; any other code shows the server's
                        // msg, so a result with code 500 shows whatever its msg field holds.
                        if (descriptionDetailsResult.getCode() == 200) {
                            mView.onStoreDetails(descriptionDetailsResult);
                        } else {
                            mView.showErrTip(descriptionDetailsResult.getMsg());
                        }
                    }
                }));
    }

    //使用说明
    public void getHelpDetails(Long id) {
        mSubs.add(mData.getHelpDetails(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    // No showLoading here, yet onCompleted still calls hideLoading, so the view
                    // sees hideLoading without a matching showLoading from this method.
                    @Override
                    public void call() {
                    }
                })
                .subscribe(new Subscriber<HelpDetailsResult>() {
                    @Override
                    public void onCompleted() {
                        mView.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike getStoreDetailsData, an error here does not call hideLoading.
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                    }

                    @Override
                    public void onNext(HelpDetailsResult helpDetailsResult) {
                        if (helpDetailsResult == null) {
                            mView.showErrTip("获取数据失败");
                            return;
                        }
                        // HelpDetailsResult exposes code and msg as fields rather than getters;
                        // the 200 check works the same way.
                        if (helpDetailsResult.code == 200) {
                            mView.onHelpDetails(helpDetailsResult);
                        } else {
                            mView.showErrTip(helpDetailsResult.msg);
                        }
                    }
                }));
    }

    //店铺商品详情（更多宝贝）
    public void getStoreGoodsDetails(Long shopId) {
        // Same flow as getHelpDetails, including hideLoading on completion only, with results
        // going to onStoreGoodsDetails.
        mSubs.add(mData.getStoreGoodsDetails(shopId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .subscribe(new Subscriber<StoreGoodsDetailsResult>() {
                    @Override
                    public void onCompleted() {
                        mView.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                    }

                    @Override
                    public void onNext(StoreGoodsDetailsResult storedDetailsResult) {
                        if (storedDetailsResult == null) {
                            mView.showErrTip("获取数据失败");
                            return;
                        }
                        if (storedDetailsResult.getCode() == 200) {
                            mView.onStoreGoodsDetails(storedDetailsResult);
                        } else {
                            mView.showErrTip(storedDetailsResult.getMsg());
                        }
                    }
                }));
    }

    //查询商品收藏状态
    public void getQueryCollectionStatusData(Long bizId, int bizType) {
        // Errors here pass e.getMessage() straight to showErrTip, which is null for a Throwable
        // without a message, instead of the friendly text used by the detail requests.
        mSubs.add(mData.getQueryCollectionStatus(bizId, bizType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .subscribe(new Subscriber<QueryCollectionStatusResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(QueryCollectionStatusResult queryCollectionStatusResult) {
                        if (queryCollectionStatusResult == null) {
                            // Collection status, collect toggle and
                            // getAddPurchaseSpecifiedProductData use this text for a null result;
                            // the other handlers use "获取数据失败".
                            mView.showErrTip("获取信息失败");
                            return;
                        }
                        if (queryCollectionStatusResult.getCode() == 200) {
                            mView.onQueryCollectionStatus(queryCollectionStatusResult);
                        } else {
                            mView.showErrTip(queryCollectionStatusResult.getMsg());
                        }
                    }
                }));
    }

    //商品收藏/取消切换
    public void setCollectToggleData(Long bizId, int bizType) {
        // The view hears of the outcome only through onCollectToggle on code 200 or showErrTip
        // otherwise; no loading callbacks are made.
        mSubs.add(mData.setCollectToggle(bizId, bizType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .subscribe(new Subscriber<CollectToggleResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Toggle errors show the raw e.getMessage(), possibly null, not the
                        // friendly text.
                        mView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(CollectToggleResult collectToggleResult) {
                        if (collectToggleResult == null) {
                            mView.showErrTip("获取信息失败");
                            return;
                        }
                        if (collectToggleResult.getCode() == 200) {
                            mView.onCollectToggle(collectToggleResult);
                        } else {
                            mView.showErrTip(collectToggleResult.getMsg());
                        }
                    }
                }));
    }

    //购物车指定商品查询
    public void getAddPurchaseSpecifiedProductData(Long productId) {
        // Reads the same endpoint as getSpecifyQueryData, but the reply arrives as CartAddResult
        // and goes to onAddPurchaseSpecifiedProduct.
        mSubs.add(mData.getAddPurchaseSpecifiedProduct(productId)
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
                        mView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(CartAddResult cartAddResult) {
                        if (cartAddResult == null) {
                            mView.showErrTip("获取信息失败");
                            return;
                        }
                        if (cartAddResult.getCode() == 200) {
                            mView.onAddPurchaseSpecifiedProduct(cartAddResult);
                        } else {
                            mView.showErrTip(cartAddResult.getMsg());
                        }
                    }
                }));
    }

    //加入购物车
    public void setCartAddData(int productCount, Long productId) {
        // Add to cart reports transport errors through getFriendlyErrorMessage, unlike the other
        // cart calls here, which show e.getMessage().
        mSubs.add(mData.setCartAdddata(productCount, productId)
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
                        if (cartAddResult == null) {
                            mView.showErrTip("获取数据失败");
                            return;
                        }
                        // Early-return form of the same check: a non-200 code shows msg and stops,
                        // so onCartAdd is only reached with code 200.
                        if (cartAddResult.getCode() != 200) {
                            mView.showErrTip(cartAddResult.getMsg());
                            return;
                        }
                        mView.onCartAdd(cartAddResult);
                    }
                }));
    }

    //购物车指定商品查询
    public void getSpecifyQueryData(Long productId) {
        // Same endpoint as getAddPurchaseSpecifiedProductData, read as SpecifyQueryResult and
        // delivered to onSpecifyQuery.
        mSubs.add(mData.getSpecifyQuery(productId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .subscribe(new Subscriber<SpecifyQueryResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(SpecifyQueryResult specifyQueryResult) {
                        if (specifyQueryResult == null) {
                            mView.showErrTip("获取数据失败");
                            return;
                        }
                        if (specifyQueryResult.getCode() == 200) {
                            mView.onSpecifyQuery(specifyQueryResult);
                        } else {
                            mView.showErrTip(specifyQueryResult.getMsg());
                        }
                    }
                }));
    }

    //购物车列表
    public void getCartPageData() {
        // Loads the cart list, page 1 with up to 9999999 rows as set in the manager, and hands it
        // to onCartPages on code 200.
        mSubs.add(mData.getCartPage()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .subscribe(new Subscriber<CartPageResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Cart list errors show the raw e.getMessage(), which may be null.
                        mView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(CartPageResult cartPageResult) {
                        if (cartPageResult == null) {
                            mView.showErrTip("获取数据失败");
                            return;
                        }
                        if (cartPageResult.getCode() == 200) {
                            mView.onCartPages(cartPageResult);
                        } else {
                            mView.showErrTip(cartPageResult.getMsg());
                        }
                    }
                }));
    }

    //店铺评价
    public void getShopEvaLuate(Long shopId) {
        mSubs.add(mData.getShopEvaLuate(shopId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .subscribe(new Subscriber<ShopEvaLuateResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Shop evaluation errors also go through getFriendlyErrorMessage.
                        mView.showErrTip(Constants.getFriendlyErrorMessage(e));
                    }

                    @Override
                    public void onNext(ShopEvaLuateResult shopEvaLuateResult) {
                        // Rows are checked before the code, so a result with null rows shows "无数据"
                        // even when its code is not 200, and its msg is then never shown; a 200
                        // result with an empty but non-null rows list still reaches
                        // onShopEvaLuate.
                        if (shopEvaLuateResult == null || shopEvaLuateResult.getRows() == null) {
                            mView.showErrTip("无数据");
                            return;
                        }
                        if (shopEvaLuateResult.getCode() != 200) {
                            mView.showErrTip(shopEvaLuateResult.getMsg());
                            return;
                        }
                        // Reached only with non-null rows and code 200.
                        mView.onShopEvaLuate(shopEvaLuateResult);
                    }
                }));
    }

    @Override
    public void onDestroy() {
        // The guard makes a second onDestroy call a no-op; unsubscribing the composite stops
        // delivery to every subscriber added by the methods above, so none of their callbacks
        // reach the view afterwards.
        if (mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }

}
