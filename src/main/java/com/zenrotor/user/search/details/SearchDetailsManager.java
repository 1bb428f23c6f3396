/*
 * Builds the product page query used by search. Page number, page size, search text, sort column
 * and sort direction go out as GET query parameters, and ProductPageParser reads the response. The
 * method only returns the NetworkEngine Observable; the request is sent when the caller
 * subscribes.
 */
package com.zenrotor.user.search.details;

import com.zenrotor.user.config.Constants;
import com.zenrotor.user.home.ProductPageParser;
import com.zenrotor.user.home.ProductPageResult;
import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.quarinia.dm.networklib.core.ParamsKV;

import rx.Observable;

public class SearchDetailsManager {

    public Observable<ProductPageResult> getSearchDetailsPage(int pageNum,
                                                              int pageSize,
                                                              String searchValue,
                                                              String orderByColumn,
                                                              boolean asc) {
        ParamsKV paramsKV = new ParamsKV();

        try {
            // Numbers and the boolean are sent as text; for example, page 1 becomes "1" and asc
            // true becomes "true".
            paramsKV.addParam("pageNum", pageNum + "");
            paramsKV.addParam("pageSize", pageSize + "");
            // Both searchValue and orderByColumn can be empty. The activity passes an empty sort
            // column before any sort button is pressed and empty text after reset.
            paramsKV.addParam("searchValue", searchValue);
            paramsKV.addParam("orderByColumn", orderByColumn);
            paramsKV.addParam("asc", asc+"");
        } catch (Exception e) {
        }

        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/huaeb/product/page")
                .setMethod(NetworkRequest.Method.GET)
                .setQuery(paramsKV)
                .setParser(new ProductPageParser())
                .build();
        return NetworkEngine.getInstance().request(request);

    }

}
