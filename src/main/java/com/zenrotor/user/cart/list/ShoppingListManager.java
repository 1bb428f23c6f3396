/*
 * Builds a GET request for one page of the user's cart and hands it to NetworkEngine, which
 * returns an Observable of the parsed ShoppingListResult; callers such as ShoppingListPresenter
 * choose the threads and subscribe.
 */
package com.zenrotor.user.cart.list;

import com.zenrotor.user.config.Constants;
import com.zenrotor.user.cart.ShoppingListParser;
import com.zenrotor.user.cart.ShoppingListResult;
import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.quarinia.dm.networklib.core.ParamsKV;

import rx.Observable;

public class ShoppingListManager {

    public ShoppingListManager() {
    }

    public Observable<ShoppingListResult> getShoppingList(Integer pageNum, Integer pageSize) {
        // Paging and ordering travel as query parameters, with rows sorted by createTime
        // ascending. Concatenation turns a null pageNum or pageSize into the text "null" rather
        // than throwing.
        ParamsKV paramsKV = new ParamsKV();
        try {
            paramsKV.addParam("pageNum", pageNum + "");
            paramsKV.addParam("pageSize", pageSize + "");
            paramsKV.addParam("asc", "true");
            paramsKV.addParam("orderByColumn", "createTime");
        } catch (Exception e) {
        }
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/huaeb/mine/cart/page")
                .setMethod(NetworkRequest.Method.GET)
                .setQuery(paramsKV)
                .setParser(new ShoppingListParser())
                .build();
        Observable<ShoppingListResult> observable = NetworkEngine.getInstance().request(request);
        return observable;
    }
}
