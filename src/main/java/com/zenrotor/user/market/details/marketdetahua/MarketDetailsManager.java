/*
 * Builds the three GET requests for this screen's market data and returns each as an rx Observable
 * from NetworkEngine, pairing each endpoint with its own Gson parser. Query parameters are
 * collected in a ParamsKV. Any exception while adding them is swallowed, so the request is still
 * built with whatever was added.
 */
package com.zenrotor.user.market.details.marketdetahua;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.zenrotor.user.config.Constants;
import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.quarinia.dm.networklib.core.ParamsKV;

import rx.Observable;

public class MarketDetailsManager {
    /**
     * Asks for page 1 with size 1, so at most one row comes back. type 1 filters by categoryId,
     * and type 2 filters by huaIdIn with the ids joined by commas, so {"12","34"} gives "12,34".
     * Any other type, or type 2 with null or empty ids, sends no filter.
     */
    public Observable<MarketDetailsResult> getMarketDetails(int type, String categoryId, String[] hunIds) {
        ParamsKV query = new ParamsKV();
        try {
            query.addParam("requireTrade"," true");
            query.addParam("pageNum","1");
            query.addParam("pageSize","1");
            if (type==1){
                query.addParam("categoryId",categoryId);
            }else if (type==2){
                if (hunIds != null && hunIds.length > 0) {
                    query.addParam("huaIdIn",String.join(",",hunIds));
                }
            }
        }catch (Exception e){

        }
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/analysis/huaQuotation/huaeb/hua/page")
                .setMethod(NetworkRequest.Method.GET)
                .setQuery(query)
                .setParser(new MarketDetailsParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }
    /**
     * Dates are passed through as given, and the activity sends yyyy-MM-dd strings. The assembled
     * query is logged as JSON before the request is built.
     */
    public Observable<HuaTrendResult> getHuaTrend(String startTime, String endTime, Long huaId) {
        ParamsKV query = new ParamsKV();
        try {
            query.addParam("trendType"," 1");
            query.addParam("startTime",startTime);
            query.addParam("endTime",endTime);
            query.addParam("huaId",""+huaId);
        }catch (Exception e){

        }
        Log.d("getHuaTrend",JSON.toJSONString(query));
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/analysis/huaQuotation/huaeb/hua/trend")
                .setMethod(NetworkRequest.Method.GET)
                .setQuery(query)
                .setParser(new HuaTrendParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    /**
     * Same shape as getHuaTrend, but aimed at the category trend endpoint and filtering by
     * categoryId.
     */
    public Observable<HuaebCategoryTrendResult> getHuaebCategoryTrend(String startTime, String endTime, Long categoryId) {
        ParamsKV query = new ParamsKV();
        try {
            query.addParam("trendType"," 1");
            query.addParam("startTime",startTime);
            query.addParam("endTime",endTime);
            query.addParam("categoryId",""+categoryId);
        }catch (Exception e){

        }
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/analysis/huaQuotation/huaeb/category/trend")
                .setMethod(NetworkRequest.Method.GET)
                .setQuery(query)
                .setParser(new HuaebCategoryTrendParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }
}
