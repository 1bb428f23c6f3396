/*
 * Builds the GET request for a shop's goods categories and hands it to the shared NetworkEngine,
 * which returns an Observable. Parsing goes through ShopSecondaryClassificationParser.
 */
package com.zenrotor.user.shopping.shopsort;

import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.zenrotor.user.config.Constants;

import rx.Observable;

public class ShopSortManager {

    /**
     * 店铺的商品分类
     */
    public Observable<ShopSecondaryClassificationResult> getShopCategories(Long shopId) {
        // The shop id becomes the last path segment. For example, shop 12 gives the host followed
        // by /client/huaeb/shop/category/12.
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/huaeb/shop/category/" + shopId)
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new ShopSecondaryClassificationParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }
}
