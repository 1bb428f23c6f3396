/*
 * Builds the GET request for one page of a shop's products and returns it as an rx Observable. The
 * network engine resolves it with a ShopDetailsGoodsListResult parsed by
 * ShopDetailsGoodsListParser. Paging, sort order, search text and an optional level filter go into
 * the query string.
 */
package com.zenrotor.user.shopping.productdetails.allgoods;

import com.zenrotor.user.config.Constants;
import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.quarinia.dm.networklib.core.ParamsKV;

import rx.Observable;

public class ShopDetailsGoodsListManager {

    public Observable<ShopDetailsGoodsListResult> getShopDetailsGoodsList(Long shopId,boolean asc,String orderByColumn,String searchValue,String[] levelIn,int pageNum, int pageSize) {
        ParamsKV kv = new ParamsKV();
        try {
            kv.addParam("shopId", "" + shopId);
            kv.addParam("pageNum", "" + pageNum);
            kv.addParam("pageSize", "" + pageSize);
            kv.addParam("asc", "" + asc);
            kv.addParam("orderByColumn",orderByColumn);
            // levelIn is sent as a single comma-joined value and left out entirely when null or
            // empty; for example, {"A","B"} becomes "A,B".
            if(levelIn!=null && levelIn.length>0) {
                kv.addParam("levelIn", String.join(",", levelIn));
            }
            kv.addParam("searchValue",searchValue);
        } catch (Exception e) {

        }
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/huaeb/product/page")
                .setMethod(NetworkRequest.Method.GET)    //请求方式GET或POST
                .setQuery(kv)    //参数kv,query最后拼接到url后面
                .setParser(new ShopDetailsGoodsListParser())  //设置解析器
                .build();
        return NetworkEngine.getInstance().request(request);
    }

}
