/*
 * Callbacks a screen implements to receive a shop's product and evaluation results from
 * QuantityPresenter, or an error message to display.
 */
package com.zenrotor.user.shopping.productdetails.quantity;

import com.zenrotor.user.shopping.productdetails.allgoods.ShopDetailsGoodsListResult;
import com.zenrotor.user.shopping.productdetails.comment.OrderReviewResult;

public interface QuantityView {

    void onShopDetailsGoodsQuantity(ShopDetailsGoodsListResult shopDetailsGoodsListResult);//店铺里的所有商品过品数量

    void onOrderReviewCommentQuantity(OrderReviewResult shopDetailsGoodsListResult);//评论数量

    void showErrTip(String msg);
}
