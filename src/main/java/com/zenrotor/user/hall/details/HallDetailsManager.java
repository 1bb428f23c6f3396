/*
 * Builds the GET requests behind one hall's details screen and passes each to the shared
 * NetworkEngine, returning its Observable so the caller picks threads and subscribes. Each method
 * joins Constants.getHost() with a fixed path, adds a query where needed, and chooses the parser
 * that turns the response into the matching result type. No state is kept between calls.
 */
package com.zenrotor.user.hall.details;

import com.zenrotor.user.config.Constants;
import com.zenrotor.user.shopping.productdetails.allgoods.ShopDetailsGoodsListParser;
import com.zenrotor.user.shopping.productdetails.allgoods.ShopDetailsGoodsListResult;
import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.quarinia.dm.networklib.core.ParamsKV;

import rx.Observable;

public class HallDetailsManager {

    /**
     * The id is joined into the path by string concatenation, so id 42 gives .../category/42 and a
     * null id puts the text null into the URL.
     */
    public Observable<HallDetailsResult> getHallDetails(Long inputId) {
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/huaeb/category/" + inputId)
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new HallDetailsParser()
                ) .build();
        return NetworkEngine.getInstance().request(request);
    }

    /**
     * Asks for page 1 with size 1, so at most one quotation record comes back, and requireTrade is
     * always sent as true.
     */
    public Observable<HallTrendDetailsResult> getHallTrendDetails(String[] huaIdIn) {
        ParamsKV params = new ParamsKV();
        try {
            params.addParam("requireTrade", "true");
            // 添加 huaIdIn 参数
            if (huaIdIn != null && huaIdIn.length > 0) {
                // A null or empty array leaves huaIdIn out of the query entirely; an array
                // {"a","b"} is sent as a,b.
                params.addParam("huaIdIn", String.join(",", huaIdIn)); // 使用逗号分隔的字符串
            }
            params.addParam("page", "1");
            params.addParam("size", "1");
        } catch (Exception e) {
        }

        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/analysis/huaQuotation/huaeb/hua/page")
                .setMethod(NetworkRequest.Method.GET)
                .setQuery(params)
                .setParser(new HallTrendDetailsParser())
                .build();

        return NetworkEngine.getInstance().request(request);
    }

    /**
     * Every argument becomes a query parameter: huaIds goes out as searchValue and allColor as
     * color. Numbers are turned into text by concatenation, so a null categoryId is sent as null.
     * levelIn follows the same rule as huaIdIn above and is skipped when null or empty.
     */
    public Observable<ShopDetailsGoodsListResult> getShopDetailsGoodsList(Long categoryId, boolean asc, String orderByColumn, String huaIds, String[] levelIn, String allColor, int pageNum, int pageSize) {
        ParamsKV params = new ParamsKV();
        try {
            params.addParam("categoryId", "" + categoryId);
            params.addParam("pageNum", "" + pageNum);
            params.addParam("pageSize", "" + pageSize);
            params.addParam("asc", asc);
            params.addParam("color", allColor);
            params.addParam("orderByColumn", orderByColumn);
            // 添加 levelIn 参数
            if (levelIn != null && levelIn.length > 0) {
                params.addParam("levelIn", String.join(",", levelIn)); // 使用逗号分隔的字符串
            }
            params.addParam("searchValue", huaIds);
        } catch (Exception e) {
        }
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/huaeb/product/page")
                .setMethod(NetworkRequest.Method.GET)
                .setQuery(params)
                .setParser(new ShopDetailsGoodsListParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }

}
