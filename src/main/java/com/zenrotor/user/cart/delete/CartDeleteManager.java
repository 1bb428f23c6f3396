/*
 * Builds a POST request with no body that removes a cart entry, with the id appended to the URL
 * path. It returns the engine's Observable, whose response is parsed into a CartDeleteResult.
 */
package com.zenrotor.user.cart.delete;

import com.zenrotor.user.config.Constants;
import com.zenrotor.user.cart.CartDeleteParser;
import com.zenrotor.user.cart.CartDeleteResult;
import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;

import rx.Observable;

public class CartDeleteManager {


    /**
     * 删除购物车
     */
    public Observable<CartDeleteResult> setCartDelete(Long pId) {
        // The id is joined into the path by string concatenation, so a null pId becomes the text
        // null.
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost()+"/client/huaeb/mine/cart/delete/"+pId)
                .setMethod(NetworkRequest.Method.POST)
                .setParser(new CartDeleteParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }




}
