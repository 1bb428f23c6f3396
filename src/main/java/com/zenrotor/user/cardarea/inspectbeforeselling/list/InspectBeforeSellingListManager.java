/*
 * Builds the GET query for one page of products and returns it as an Rx Observable of
 * ShopDetailsGoodsListResult. The request goes to the configured host's /client/huaeb/product/page
 * path, and the body is parsed by InspectBeforeSellingListParser.
 */
package com.zenrotor.user.cardarea.inspectbeforeselling.list;

import com.zenrotor.user.config.Constants;
import com.zenrotor.user.shopping.productdetails.allgoods.ShopDetailsGoodsListResult;
import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.quarinia.dm.networklib.core.ParamsKV;

import rx.Observable;

public class InspectBeforeSellingListManager {

    public Observable<ShopDetailsGoodsListResult> getHallList(Integer pageNum,
                                                              Integer pageSize,
                                                              Long categoryLevel1Id,
                                                              String asc,
                                                              String orderByColumn,
                                                              String[] levelIn,
                                                              String color) {

        ParamsKV paramsKV = new ParamsKV();

        // Numbers are turned into text by concatenation, so a null Long or Integer is sent as the
        // text "null". Any exception from addParam is swallowed, and the request is built from
        // whatever parameters were added before it.
        try {
            paramsKV.addParam("categoryLevel1Id", categoryLevel1Id + "");
            paramsKV.addParam("pageNum", pageNum + "");
            paramsKV.addParam("pageSize", pageSize + "");
            paramsKV.addParam("asc", asc);
            paramsKV.addParam("orderByColumn", orderByColumn);
            // The list is joined with commas, so {"A","B"} becomes "A,B". A null or empty array
            // leaves the parameter out completely.
            if (levelIn != null && levelIn.length > 0) {
                paramsKV.addParam("levelIn", String.join(",", levelIn));
            }
            paramsKV.addParam("color", color);
        } catch (Exception e) {
        }

        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/huaeb/product/page")
                .setMethod(NetworkRequest.Method.GET)
                .setQuery(paramsKV)
                .setParser(new InspectBeforeSellingListParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }
}
