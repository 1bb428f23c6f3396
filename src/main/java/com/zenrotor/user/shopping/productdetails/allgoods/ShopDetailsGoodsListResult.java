package com.zenrotor.user.shopping.productdetails.allgoods;

/**
 * 商品分页列表：与 productdetails.ShopDetailsGoodsListResult 同一个 bean，这里沿用其名称
 */
public class ShopDetailsGoodsListResult extends com.zenrotor.user.shopping.productdetails.ShopDetailsGoodsListResult {
}
