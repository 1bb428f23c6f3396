/*
 * Callbacks that ProductDetailsPresenter calls on the main thread: showErrTip gets every failure
 * text, and each on... method receives a result only when its code is 200.
 */
package com.zenrotor.user.shopping.description;

import com.zenrotor.user.cart.CartAddResult;
import com.zenrotor.user.cart.CartPageResult;
import com.zenrotor.user.cart.SpecifyQueryResult;
import com.zenrotor.user.help.details.HelpDetailsResult;
import com.zenrotor.user.shopping.shopevaluate.ShopEvaLuateResult;

public interface ProductDetailsView {

    /**
     * Only getStoreDetailsData calls this, when its subscription starts.
     */
    void showLoading();

    /**
     * Can be called more than once per request, and by requests that never called showLoading.
     */
    void hideLoading();

    //提示
    void showErrTip(String tip);

    //店铺详情(商品详情)
    void onStoreDetails(DescriptionDetailsResult descriptionDetailsResult);

    //使用说明
    void onHelpDetails(HelpDetailsResult helpDetailsResult);

    //店铺商品详情（更多宝贝）
    void onStoreGoodsDetails(StoreGoodsDetailsResult storedDetailsResult);

    //查询商品收藏状态
    void onQueryCollectionStatus(QueryCollectionStatusResult queryCollectionStatusResult);

    //商品收藏/取消切换
    void onCollectToggle(CollectToggleResult collectToggleResult);

    //购物车指定商品查询
    void onAddPurchaseSpecifiedProduct(CartAddResult cartAddResult);

    /**
     * Receives the add-to-cart result from setCartAddData.
     */
    void onCartAdd(CartAddResult cartAddResult);

    //购物车指定商品查询
    void onSpecifyQuery(SpecifyQueryResult specifyQueryResult);

    //购物车列表
    void onCartPages(CartPageResult cartPageResult);

    //店铺评价
    void onShopEvaLuate(ShopEvaLuateResult shopEvaLuateResult);

}
