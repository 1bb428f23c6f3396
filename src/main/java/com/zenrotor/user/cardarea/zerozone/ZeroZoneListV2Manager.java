/*
 * Builds the network requests for the zero-zone screen and returns them as Observables from
 * NetworkEngine, leaving threading and subscription to the caller. getHorizontalList fetches the
 * category row, getHallList fetches one filtered product page whose filter keys are filled in by
 * where, and setCartAdddata posts a cart addition. No state is kept between calls, so one instance
 * can serve repeated requests.
 */
package com.zenrotor.user.cardarea.zerozone;

import com.zenrotor.user.cart.CartAddParser;
import com.zenrotor.user.cart.CartAddResult;
import com.zenrotor.user.config.Constants;
import com.zenrotor.user.shopping.productdetails.ShopDetailsGoodsListResult;
import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.quarinia.dm.networklib.core.ParamsKV;

import org.json.JSONObject;

import rx.Observable;

public class ZeroZoneListV2Manager {

    //列表
    public Observable<ZeroZoneMenuListResult> getHorizontalList() {
        // Asks for top-level entries (parentId 0) in a single page of up to 9999 rows, so the
        // whole row comes back in one response with no paging.
        ParamsKV query = new ParamsKV();
        // An exception while adding parameters is caught and ignored, and the request is still
        // built with the parameters added before it.
        try {
            query.addParam("parentId", "0");
            query.addParam("pageNum", "1");
            query.addParam("pageSize", "9999");
        } catch (Exception ignored) {
        }

        // 创建 NetworkRequest 对象并附加查询参数
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/huaeb/category/page/1")
                .setMethod(NetworkRequest.Method.GET)
                .setQuery(query) // 附加查询参数
                .setParser(new ZeroZoneHorizontallListParser())
                .build();

        // 调用 NetworkEngine 的 request 方法
        Observable<ZeroZoneMenuListResult> requestObservable = NetworkEngine.getInstance().request(request);
        return requestObservable;

    }

    /**
     * Returns one product page for the given category and filters; pageNum counts from 1, as the
     * presenter uses it. Numbers become text through string concatenation, so a null
     * categoryLevel1Id is sent as the text null.
     */
    public Observable<ShopDetailsGoodsListResult> getHallList(Integer pageNum, Integer pageSize, Long categoryLevel1Id
            , String asc, String orderByColumn
            , String[] levelIn
            , boolean isVideo
            , String normIn
            , String[] lengthIn
            , String[] flowerHeadList
            , String[] maturityIn
            , String[] featureIn
            , String[] flawIn) {

        ParamsKV query = new ParamsKV();
        try {
            query.addParam("categoryLevel1Id", "" + categoryLevel1Id);
            query.addParam("pageNum", "" + pageNum);
            query.addParam("pageSize", "" + pageSize);
            query.addParam("asc", asc);
            query.addParam("orderByColumn", orderByColumn);

            // Array filters are sent as one comma-joined value, e.g. {"A","B"} becomes A,B; a null
            // or empty array sends an empty string, so the key is always present.
            if (levelIn != null && levelIn.length > 0) {
                query.addParam("levelIn", String.join(",", levelIn));
            } else {
                query.addParam("levelIn", "");
            }
            where(query,isVideo,normIn,lengthIn,flowerHeadList,maturityIn,featureIn,flawIn);
        } catch (Exception ignored) {
        }

        // 创建 NetworkRequest 对象并附加查询参数
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/huaeb/product/page")
                .setMethod(NetworkRequest.Method.GET)
                .setQuery(query) // 附加查询参数
                .setParser(new ZeroZoneListParser())
                .build();

        // 调用 NetworkEngine 的 request 方法
        Observable<ShopDetailsGoodsListResult> requestObservable = NetworkEngine.getInstance().request(request);
        return requestObservable;

    }

    // 筛选条件，空值时传空字符串
    private void where(ParamsKV query,boolean isVideo,String normIn,String[] lengthIn,String[] flowerHeadList,String[] maturityIn
            ,String[] featureIn
            ,String[] flawIn){
        query.addParam("tagld", "1");//固定传1
        // video is passed as a boolean, while every other key here is passed as text.
        query.addParam("video", isVideo);
        // 规格
        if (normIn != null && !normIn.isEmpty()) {
            query.addParam("normIn", normIn);
        } else {
            query.addParam("normIn", "");
        }
        // Same rule as levelIn: a non-empty array is comma-joined, otherwise an empty string is
        // sent; the next three blocks repeat it for their own keys.
        if (lengthIn != null && lengthIn.length > 0) {
            query.addParam("lengthIn", String.join(",", lengthIn));
        } else {
            query.addParam("lengthIn", "");
        }
        if (flowerHeadList != null && flowerHeadList.length > 0) {
            query.addParam("flowerHeadList", String.join(",", flowerHeadList));
        } else {
            query.addParam("flowerHeadList", "");
        }
        if (maturityIn != null && maturityIn.length > 0) {
            query.addParam("maturityIn", String.join(",", maturityIn));
        } else {
            query.addParam("maturityIn", "");
        }
        if (featureIn != null && featureIn.length > 0) {
            query.addParam("featureIn", String.join(",", featureIn));
        } else {
            query.addParam("featureIn", "");
        }
        if (flawIn != null && flawIn.length > 0) {
            query.addParam("flawIn", String.join(",", flawIn));
        } else {
            query.addParam("flawIn", "");
        }
    }

    /*
        将商品加入购物车
     */
    public Observable<CartAddResult> setCartAdddata(int productCount, Long productId) {
        // The body is a JSON object holding productCount and productId; org.json drops a key whose
        // value is null, so a null productId leaves that key out.
        JSONObject params = new JSONObject();
        try {
            params.put("productCount", productCount);
            params.put("productId", productId);

        } catch (Exception ignored) {
        }
        // Unlike the two list calls, this sends its values as a POST body rather than a query
        // string; CartAddParser turns the response into the CartAddResult the presenter checks.
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/huaeb/mine/cart/add")
                .setMethod(NetworkRequest.Method.POST)
                .setJSONObj(params) // 附加请求体
                .setParser(new CartAddParser())
                .build();
        Observable<CartAddResult> requestCartAdddata = NetworkEngine.getInstance().request(request);
        return requestCartAdddata;
    }
}
