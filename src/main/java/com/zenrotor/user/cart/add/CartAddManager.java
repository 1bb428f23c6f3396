/*
 * Builds the POST request that adds a product to the cart and returns the shared NetworkEngine's
 * Observable for it. CartAddParser turns the response into a CartAddResult.
 */
package com.zenrotor.user.cart.add;

import com.zenrotor.user.config.Constants;
import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;

import org.json.JSONObject;

import rx.Observable;

public class CartAddManager {


    /**
     * 加入购物车
     */
    public Observable<CartAddResult> setCartAdddata(int productCount,Long productId) {
        // The request body is a JSON object that carries the count and the product id under the
        // keys productCount and productId.
        JSONObject json = new JSONObject();
        try {
            json.put("productCount",productCount);
            json.put("productId",productId);
        } catch (Exception e) {

        }

        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost()+"/client/huaeb/mine/cart/add")
                .setMethod(NetworkRequest.Method.POST)
                .setJSONObj(json)
                .setParser(new CartAddParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }


}
