/*
 * Builds GET requests for the cart page and for marketing information. Each request is paired with
 * the parser that turns its response into a typed result, and is handed to the shared
 * NetworkEngine, which returns an rx Observable for the caller to subscribe to.
 */
package com.zenrotor.user.cart;

import com.zenrotor.user.config.Constants;
import com.zenrotor.user.marketingInformation.MarketingInformationParser;
import com.zenrotor.user.marketingInformation.MarketingInformationResult;
import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.quarinia.dm.networklib.core.ParamsKV;

import rx.Observable;

public class CartPageManager {

    public Observable<CartPageResult> getCartPage() {
        ParamsKV paramsKV = new ParamsKV();
        try {
            // Requests page 1 with a page size of 9999999, so a single call asks for the whole
            // cart in one page rather than paging through it.
            paramsKV.addParam("pageNum", "1");
            paramsKV.addParam("pageSize", "9999999");
        } catch (Exception e) { }

        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/huaeb/mine/cart/page")
                .setQuery(paramsKV)
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new CartPageParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }


    public Observable<MarketingInformationResult> getMarketingInformation() {
        // Takes no query parameters; the host comes from Constants, so both requests target the
        // same configured server.
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/platform/operation/marketingInformation")
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new MarketingInformationParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }

}
