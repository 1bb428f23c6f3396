/*
 * Builds three network requests and hands each to the shared NetworkEngine, which returns an
 * Observable of the parsed result. getHallList sends a filtered, sorted query for one page of
 * products. getHorizontalList fetches the top-level category list. setCartAdddata posts a product
 * id and count to the cart. No state is kept between calls.
 */
package com.zenrotor.user.cardarea.lowpricezone;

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

public class LowPriceZoneListManager {

    /**
     * 商品列表
     */
    public Observable<ShopDetailsGoodsListResult> getHallList(Integer pageNum, Integer pageSize,
                                                              Long parentId, String asc, String orderByColumn,
                                                              String[] levelIn, boolean video, String normIn,
                                                              String[] lengthIn, String[] flowerHeadList, String[] maturityIn,
                                                              String[] featureIn, String[] flawIn) {
        // Numbers are sent as text, so a null pageNum, pageSize or parentId becomes the string
        // "null" through concatenation. Each array filter is joined with commas, so lengthIn
        // {"40","50"} is sent as "40,50". An array filter is left out when it is null or empty.
        ParamsKV params = new ParamsKV();
        // Any exception thrown while adding parameters is caught and ignored. The request below is
        // still built, with whatever parameters were added before the failure.
        try {
            params.addParam("categoryLevel1Id", parentId + "");
            params.addParam("pageNum", pageNum + "");
            params.addParam("pageSize", pageSize + "");
            params.addParam("asc", asc);
            params.addParam("orderByColumn", orderByColumn);
            if (levelIn != null && levelIn.length > 0) {
                params.addParam("levelIn", String.join(",", levelIn));
            }
            // tagld is always sent with the value 5, whatever the arguments are. video needs no
            // null check because it is a primitive boolean.
            params.addParam("tagld", "5");
            params.addParam("video", video);

            // Unlike the array filters, normIn is a single string passed as it is, and only when
            // it is non-empty.
            if (normIn != null && !TextUtils.isEmpty(normIn)) {
                params.addParam("normIn", normIn);
            }
            if (lengthIn != null && lengthIn.length > 0) {
                params.addParam("lengthIn", String.join(",", lengthIn));
            }
            if (flowerHeadList != null && flowerHeadList.length > 0) {
                params.addParam("flowerHeadList", String.join(",", flowerHeadList));
            }
            if (maturityIn != null && maturityIn.length > 0) {
                params.addParam("maturityIn", String.join(",", maturityIn));
            }
            if (featureIn != null && featureIn.length > 0) {
                params.addParam("featureIn", String.join(",", featureIn));
            }
            if (flawIn != null && flawIn.length > 0) {
                params.addParam("flawIn", String.join(",", flawIn));
            }
        } catch (Exception ex) {
        }
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/huaeb/product/page")
                .setMethod(NetworkRequest.Method.GET)
                .setQuery(params)
                .setParser(new LowPriceZoneListParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    /**
     * 分类一级列表
     */
    public Observable<ZeroZoneMenuListResult> getHorizontalList() {
        ParamsKV params = new ParamsKV();
        try {
            // parentId 0 with page 1 of size 9999 asks for the whole top level in one page, so no
            // paging follows this call.
            params.addParam("parentId", 0 + "");
            params.addParam("pageNum", 1 + "");
            params.addParam("pageSize", 9999 + "");
        } catch (Exception ex) {
        }
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/huaeb/category/page/1")
                .setMethod(NetworkRequest.Method.GET)
                .setQuery(params)
                .setParser(new ZeroZoneHorizontallListParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    public Observable<CartAddResult> setCartAdddata(int productCount, Long productId) {
        // Unlike the two GET queries, this request sends its fields as a JSON body in a POST, and
        // CartAddParser reads the response.
        JSONObject json = new JSONObject();
        try {
            json.put("productCount", productCount);
            json.put("productId", productId);

        } catch (Exception ex) {
        }
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/huaeb/mine/cart/add")
                .setMethod(NetworkRequest.Method.POST)
                .setJSONObj(json)
                .setParser(new CartAddParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }

}
