/*
 * Builds the two network requests behind the product list screen. One is a paged product GET with
 * optional keyword and level filters plus a sort column and direction; the other is a cart-add
 * POST with a JSON body. Each goes through the shared NetworkEngine with its own parser and
 * returns an rx Observable of the parsed result.
 */
package com.zenrotor.user.shopping.list;

import android.text.TextUtils;

import com.zenrotor.user.cart.CartAddParser;
import com.zenrotor.user.cart.CartAddResult;
import com.zenrotor.user.config.Constants;
import com.zenrotor.user.shopping.productdetails.ShopDetailsGoodsListParser;
import com.zenrotor.user.shopping.productdetails.ShopDetailsGoodsListResult;
import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.quarinia.dm.networklib.core.ParamsKV;

import org.json.JSONObject;

import rx.Observable;

public class ProductListManager {

    /**
     * 获取商品分页列表接口
     */
    public Observable<ShopDetailsGoodsListResult> getShopDetailsGoodsList(String searchValue, String[] levelIn, boolean asc, String orderByColumn, int pageNum, int pageSize) {
        // asc and orderByColumn are always sent. levelIn is sent as a comma-joined string only
        // when it is non-empty: {"A"} gives A and {"A","B"} gives A,B. searchValue is sent only
        // when non-empty, and page number and size go as strings. An exception while adding is
        // swallowed, and the request goes out with the parameters added so far.
        ParamsKV paramsKV = new ParamsKV();
        try {
            paramsKV.addParam("asc", asc);
            paramsKV.addParam("orderByColumn", orderByColumn);
            if (levelIn != null && levelIn.length > 0) {
                paramsKV.addParam("levelIn", String.join(",", levelIn));
            }
            if (!TextUtils.isEmpty(searchValue)) {
                paramsKV.addParam("searchValue", searchValue);
            }
            paramsKV.addParam("pageNum", pageNum + "");
            paramsKV.addParam("pageSize", pageSize + "");
        } catch (Exception e) {
        }
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/huaeb/product/page")
                .setMethod(NetworkRequest.Method.GET)
                .setQuery(paramsKV)
                .setParser(new ShopDetailsGoodsListParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    /**
     * 加入购物车
     */
    public Observable<CartAddResult> setCartAdddata(int productCount, Long productId) {
        // productCount and productId are sent as the POST body. A JSON error is swallowed, and the
        // body keeps whatever was put before it.
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("productCount", productCount);
            jsonBody.put("productId", productId);
        } catch (Exception e) {
        }
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/huaeb/mine/cart/add")
                .setMethod(NetworkRequest.Method.POST)
                .setJSONObj(jsonBody)
                .setParser(new CartAddParser())
                .build();
        return NetworkEngine.getInstance().request(request);

    }

}
