/*
 * Builds the three GET requests of the market list screen and returns each as an Observable from
 * the shared network engine. Two of them hit the same category page endpoint and differ only in
 * the optional category filter and the parser. The third pages through the items of one category
 * with a page number and size from the caller. Each query is built in a ParamsKV whose add calls
 * sit in a try that ignores any failure.
 */
package com.zenrotor.user.market.list;

import com.zenrotor.user.config.Constants;
import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.quarinia.dm.networklib.core.ParamsKV;

import rx.Observable;

public class MarketCenterListManager {

    public Observable<BighuaebListResult> getBighuaebList(int tagType,String [] categoryId) {
        ParamsKV params = new ParamsKV();
        try{
            params.addParam("pageNum","1");
            // Page 1 with size 9999 brings up to 9999 categories back in a single response.
            params.addParam("pageSize","9999");
            // The filter is sent only for tagType 2 with a non-empty array; ids {"3","7"} become
            // categoryIdIn=3,7, and any other tagType sends no filter.
            if(tagType == 2&&categoryId!=null&&categoryId.length>0){
                params.addParam("categoryIdIn", String.join(",",categoryId));
            }
        }catch (Exception e){
        }
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/analysis/huaQuotation/huaeb/category/page")
                .setMethod(NetworkRequest.Method.GET)
                .setQuery(params)
                .setParser(new BighuaebListParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }


    /**
     * Uses the same endpoint and paging as getBighuaebList with no filter, parsed by
     * CategoryListParser.
     */
    public Observable<BighuaebListResult> getCategoryList() {
        ParamsKV params = new ParamsKV();
        try{
            params.addParam("pageNum","1");
            params.addParam("pageSize","9999");
        }catch (Exception e){
        }
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/analysis/huaQuotation/huaeb/category/page")
                .setMethod(NetworkRequest.Method.GET)
                .setQuery(params)
                .setParser(new CategoryListParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }


    public Observable<HuapageResult> getHuapage(int pageNum, int pageSize ,Long categoryId) {
        ParamsKV params = new ParamsKV();
        try{
            // The numbers are sent as decimal text; a null categoryId is sent as the text null
            // through the string concatenation.
            params.addParam("categoryId",""+categoryId);
            params.addParam("pageNum",""+pageNum);
            params.addParam("pageSize",""+pageSize);
        }catch (Exception e){
        }
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/analysis/huaQuotation/huaeb/hua/page")
                .setMethod(NetworkRequest.Method.GET)
                .setQuery(params)
                .setParser(new HuapageParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }

}
