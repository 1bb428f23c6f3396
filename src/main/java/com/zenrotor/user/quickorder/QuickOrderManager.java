/*
 * Builds the quick-order network requests and returns each as an rx Observable from the shared
 * NetworkEngine, leaving threading and subscription to the caller, which here is
 * QuickOrderPresenter. Three lookups are GET calls with query parameters; adding a common list and
 * submitting selections to the cart are POST calls with a JSON body. Every URL is the Constants
 * host plus a fixed path. Every request carries its own parser, which turns the response body into
 * the matching result bean.
 */
package com.zenrotor.user.quickorder;

import com.zenrotor.user.config.Constants;
import com.zenrotor.user.quickorder.cache.SelectProductList;
import com.google.gson.Gson;
import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.quarinia.dm.networklib.core.ParamsKV;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

import rx.Observable;

public class QuickOrderManager {

    /**
     * 热销推荐关键词
     */
    public Observable<TopspeedKeywordsResult> getTopspeedKeywords() {
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/huaeb/category/topspeedKeywords")
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new TopspeedKeywordsParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    /**
     * 按名称搜索花材品类
     */
    public Observable<SelectSearchCategoryByNameResult> getSelectSearchCategoryByName(String name) {
        ParamsKV paramsKV = new ParamsKV();
        // The raw search text goes in as the name query parameter; encoding is left to ParamsKV
        // and the network library.
        paramsKV.addParam("name", name);
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/huaeb/category/selectSearchCategoryByName")
                .setMethod(NetworkRequest.Method.GET)
                .setQuery(paramsKV)
                .setParser(new SelectSearchCategoryByNameParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    /**
     * 品类在某等级下的库存与均价
     */
    public Observable<QueryStockAveragePriceResult> getQueryStockAveragePrice(Long categoryId, String norm, String level) {
        ParamsKV paramsKV = new ParamsKV();
        // String concatenation turns categoryId 12 into "12", and turns a null id into the literal
        // text "null" instead of throwing.
        paramsKV.addParam("categoryId", "" + categoryId);
        paramsKV.addParam("norm", norm);
        paramsKV.addParam("level", level);
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/huaeb/product/queryStockAveragePrice")
                .setMethod(NetworkRequest.Method.GET)
                .setQuery(paramsKV)
                .setParser(new QueryStockAveragePriceParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    /**
     * 添加常用清单
     */
    public Observable<CommonListResult> getCommonList(List<ContentItem> content, String name) {
        JSONObject json = new JSONObject();
        try {
            json.put("name", name);
            // Gson serializes the ContentItem list to a JSON string, which is parsed again into a
            // JSONArray so it can sit inside the org.json body. For example, one item with num 3
            // becomes [{"num":3,...}] under content.
            json.put("content", new JSONArray(new Gson().toJson(content)));
        } catch (Exception e) {

        }
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/huaeb/mine/commonList/add")
                .setMethod(NetworkRequest.Method.POST)
                .setJSONObj(json)
                .setParser(new CommonListParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    /**
     * 叫货清单提交到购物车
     */
    public Observable<CommonListSubmitCartResult> getCommonListSubmitCart(List<SelectProductList> list) {
        JSONObject json = new JSONObject();
        try {
            JSONArray items = new JSONArray();
            // Only categoryId, level, norm, preference and num are sent for each selection; id,
            // name, image, stock and averagePrice stay on the device.
            for (SelectProductList item : list) {
                JSONObject o = new JSONObject();
                // JSONObject.put with a null value removes the key, so a selection with no
                // categoryId, level or norm is sent without that field.
                o.put("categoryId", item.getCategoryId());
                o.put("level", item.getLevel());
                o.put("norm", item.getNorm());
                o.put("preference", item.getPreference());
                o.put("num", item.getNum());
                items.put(o);
            }
            // The whole array goes under the single key content, matching the shape that
            // getCommonList uses for its list.
            json.put("content", items);
        } catch (Exception e) {

        }
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/huaeb/mine/commonList/submitCart")
                .setMethod(NetworkRequest.Method.POST)
                .setJSONObj(json)
                .setParser(new CommonListSubmitCartParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }
}
