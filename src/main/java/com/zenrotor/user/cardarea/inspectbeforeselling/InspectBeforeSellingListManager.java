/*
 * Builds the three HTTP requests the product list screen needs and hands each to the shared
 * NetworkEngine, returning an Observable that the presenter subscribes to. getHallList and
 * getHorizontalList send GET requests with query parameters, while setCartAdddata posts a JSON
 * body. Each request carries its own parser, which turns the response text into a result object.
 * The host comes from Constants.getHost() at the time of each call.
 */
package com.zenrotor.user.cardarea.inspectbeforeselling;

import android.text.TextUtils;

import com.zenrotor.user.cardarea.zerozone.ZeroZoneHorizontallListParser;
import com.zenrotor.user.cardarea.zerozone.ZeroZoneMenuListResult;
import com.zenrotor.user.cart.CartAddParser;
import com.zenrotor.user.cart.CartAddResult;
import com.zenrotor.user.config.Constants;
import com.zenrotor.user.shopping.productdetails.ShopDetailsGoodsListResult;
import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.quarinia.dm.networklib.core.ParamsKV;

import org.json.JSONObject;

import rx.Observable;

/**
 * 商品列表
 */
public class InspectBeforeSellingListManager {
    /**
     * Array filters are joined with commas and left out when null or empty, so {"A", "B"} is sent
     * as levelIn=A,B. Numbers become text by concatenation, so a null categoryLevel1Id is sent as
     * the text null. Any exception while adding parameters is swallowed, and the request still
     * goes out with the parameters added so far.
     */
    public Observable<ShopDetailsGoodsListResult> getHallList(Integer pageNum, Integer pageSize, Long categoryLevel1Id, String asc, String orderByColumn, String[] levelIn, boolean video, String normIn, String[] lengthIn, String[] flowerHeadList, String[] maturityIn, String[] featureIn, String[] flawIn) {
        ParamsKV paramsKV = new ParamsKV();
        try {
            paramsKV.addParam("categoryLevel1Id", categoryLevel1Id + "");
            paramsKV.addParam("pageNum", pageNum + "");
            paramsKV.addParam("pageSize", pageSize + "");
            paramsKV.addParam("asc", asc);
            paramsKV.addParam("orderByColumn", orderByColumn);
            if (levelIn != null && levelIn.length > 0) {
                paramsKV.addParam("levelIn", String.join(",", levelIn));
            }

            // tagld is always sent as 4, and video is always sent whether true or false, unlike
            // the optional filters.
            paramsKV.addParam("tagld", 4);
            paramsKV.addParam("video", video);
            // normIn is sent as one string, without joining or splitting, and only when it is
            // non-empty.
            if (normIn != null && !TextUtils.isEmpty(normIn)) {
                paramsKV.addParam("normIn", normIn);
            }
            if (lengthIn != null && lengthIn.length > 0) {
                paramsKV.addParam("lengthIn", String.join(",", lengthIn));
            }

            if (flowerHeadList != null && flowerHeadList.length > 0) {
                paramsKV.addParam("flowerHeadList", String.join(",", flowerHeadList));
            }
            if (maturityIn != null && maturityIn.length > 0) {
                paramsKV.addParam("maturityIn", String.join(",", maturityIn));
            }
            if (featureIn != null && featureIn.length > 0) {
                paramsKV.addParam("featureIn", String.join(",", featureIn));
            }
            if (flawIn != null && flawIn.length > 0) {
                paramsKV.addParam("flawIn", String.join(",", flawIn));
            }

        } catch (Exception e) {
        }

        NetworkRequest cartRequest = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/huaeb/product/page")
                .setMethod(NetworkRequest.Method.GET)
                .setQuery(paramsKV)
                .setParser(new InspectBeforeSellingListParser()).build();

        return NetworkEngine.getInstance().request(cartRequest);
    }

    public Observable<ZeroZoneMenuListResult> getHorizontalList() {
        ParamsKV paramsKV = new ParamsKV();
        try {
            // Asks for page 1 with a page size of 9999, so up to 9999 categories come back in one
            // request and no paging follows.
            paramsKV.addParam("parentId", "0");
            paramsKV.addParam("pageNum", "1");
            paramsKV.addParam("pageSize", "9999");
        } catch (Exception e) {
        }

        NetworkRequest cartRequest = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/huaeb/category/page/1")
                .setMethod(NetworkRequest.Method.GET)
                .setQuery(paramsKV)
                .setParser(new ZeroZoneHorizontallListParser()).build();

        return NetworkEngine.getInstance().request(cartRequest);
    }
    public Observable<CartAddResult> setCartAdddata(int productCount, Long productId) {
        // The body is a JSON object with productCount and productId; org.json drops a key whose
        // value is null, so a null productId leaves that field out.
        JSONObject paramsObj = new JSONObject();
        try {
            paramsObj.put("productCount", productCount);
            paramsObj.put("productId", productId);
        } catch (Exception e) {
        }
        NetworkRequest cartRequest = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/huaeb/mine/cart/add")
                .setMethod(NetworkRequest.Method.POST)
                .setJSONObj(paramsObj)
                .setParser(new CartAddParser()).build();

        return NetworkEngine.getInstance().request(cartRequest);
    }
}
