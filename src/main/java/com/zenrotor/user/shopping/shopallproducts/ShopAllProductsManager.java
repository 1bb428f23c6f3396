/*
 * Builds the network requests for a shop's product listing: a paged, filtered product query, an
 * add-to-cart post and a shop details fetch. Each method assembles a NetworkRequest against
 * Constants.getHost() and attaches the parser that turns the response into its result type. It
 * then returns the Observable from NetworkEngine without subscribing, so nothing is sent until the
 * caller subscribes. The class holds no state, so one instance can serve any number of calls.
 */
package com.zenrotor.user.shopping.shopallproducts;

import android.text.TextUtils;

import com.zenrotor.user.cardarea.inspectbeforeselling.InspectBeforeSellingListParser;
import com.zenrotor.user.cart.CartAddParser;
import com.zenrotor.user.cart.CartAddResult;
import com.zenrotor.user.config.Constants;
import com.zenrotor.user.shopping.productdetails.ShopDetailsGoodsListResult;
import com.zenrotor.user.shopping.productdetails.StoreDetailsParser;
import com.zenrotor.user.shopping.productdetails.StoreDetailsResult;
import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.quarinia.dm.networklib.core.ParamsKV;

import org.json.JSONObject;

import rx.Observable;

public class ShopAllProductsManager {
    public ShopAllProductsManager() {
    }
    /**
     * Sends a GET with every filter as a query parameter. Array filters are joined with commas, so
     * lengthIn {"a","b"} becomes lengthIn=a,b.
     */
    public Observable<ShopDetailsGoodsListResult> getHallList(Integer pageNum, Integer pageSize,
                                                              String searchValue, Long categoryId, Long shopId ,String asc , String orderByColumn , String[] levelIn
            , boolean video, String normIn, Integer tagId, String[] lengthIn, String[] flowerHeadList,
                                                              String[] maturityIn, String[] featureIn, String[] flawIn) {
        ParamsKV params = new ParamsKV();
        // Any exception while adding parameters is swallowed, so later keys are skipped and the
        // request still goes out with the keys already added.
        try {
            // String concatenation turns a null Integer into the text "null" rather than leaving
            // the key out.
            params.addParam("pageNum",""+pageNum);
            params.addParam("pageSize",""+pageSize);
            params.addParam("asc",asc);
            params.addParam("searchValue",searchValue);
            params.addParam("shopId",shopId);
            params.addParam("orderByColumn",orderByColumn);
            // categoryId and levelIn are left out entirely when absent, while the filters below
            // are always sent, as an empty string when unset.
            if (categoryId != null) {
                params.addParam("categoryId", categoryId);
            }
            if (levelIn != null && levelIn.length > 0) {
                params.addParam("levelIn", String.join(",", levelIn));
            }

            params.addParam("video", video);
            if (normIn != null && !TextUtils.isEmpty(normIn)) {
                params.addParam("normIn", normIn);
            } else {
                params.addParam("normIn", "");
            }
            // A tagId of 0 is treated the same as null and sent empty.
            if (tagId != null && tagId != 0) {
                params.addParam("tagId", tagId);
            } else {
                params.addParam("tagId", "");
            }
            if (lengthIn != null && lengthIn.length > 0) {
                params.addParam("lengthIn", String.join(",", lengthIn));
            } else {
                params.addParam("lengthIn", "");
            }
            if (flowerHeadList != null && flowerHeadList.length > 0) {
                params.addParam("flowerHeadList", String.join(",", flowerHeadList));
            } else {
                params.addParam("flowerHeadList", "");
            }
            if (maturityIn != null && maturityIn.length > 0) {
                params.addParam("maturityIn", String.join(",", maturityIn));
            } else {
                params.addParam("maturityIn", "");
            }
            if (featureIn != null && featureIn.length > 0) {
                params.addParam("featureIn", String.join(",", featureIn));
            } else {
                params.addParam("featureIn", "");
            }
            if (flawIn != null && flawIn.length > 0) {
                params.addParam("flawIn", String.join(",", flawIn));
            } else {
                params.addParam("flawIn", "");
            }



        } catch (Exception ignore) {
        }

        // The response is parsed by InspectBeforeSellingListParser into a
        // ShopDetailsGoodsListResult.
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/huaeb/product/page")
                .setMethod(NetworkRequest.Method.GET)
                .setQuery(params)
                .setParser(new InspectBeforeSellingListParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    /**
     * Posts a JSON body with productCount and productId to the cart endpoint and parses the reply
     * with CartAddParser. A JSON error while building leaves the body partly filled, but the
     * request is still sent.
     */
    public Observable<CartAddResult> setCartAdddata(int productCount,Long productId) {
        JSONObject param=new JSONObject();
        try {
            param.put("productCount",productCount);
            param.put("productId",productId);
        } catch (Exception ignore) {
        }
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/huaeb/mine/cart/add")
                .setMethod(NetworkRequest.Method.POST)
                .setJSONObj(param)
                .setParser(new CartAddParser())
                .build();
        return NetworkEngine.getInstance().request(request);

    }

    /**
     * Fetches shop details by appending id to the path, so a null id yields the path segment
     * "null". The reply is parsed by StoreDetailsParser.
     */
    public Observable<StoreDetailsResult> getOrderReviewQuantity(Long id) {
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/huaeb/shop/"+id)
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new StoreDetailsParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }
}
