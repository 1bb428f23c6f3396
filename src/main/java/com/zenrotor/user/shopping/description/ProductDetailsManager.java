/*
 * Builds one NetworkRequest per backend call for the product details screen and hands it to the
 * shared NetworkEngine, returning the engine's typed Observable. Every URL starts with
 * Constants.getHost(); GET calls carry ids in the path or as query parameters, and POST calls send
 * a small JSON body. Each request gets its own parser, which fixes the result type; the class
 * keeps no state, so callers pick the threads and check the result codes.
 */
package com.zenrotor.user.shopping.description;

import com.zenrotor.user.cart.CartAddParser;
import com.zenrotor.user.cart.CartAddResult;
import com.zenrotor.user.cart.CartPageParser;
import com.zenrotor.user.cart.CartPageResult;
import com.zenrotor.user.cart.SpecifyQueryParser;
import com.zenrotor.user.cart.SpecifyQueryResult;
import com.zenrotor.user.config.Constants;
import com.zenrotor.user.help.details.HelpDetailsParser;
import com.zenrotor.user.help.details.HelpDetailsResult;
import com.zenrotor.user.shopping.shopevaluate.ShopEvaLuateParser;
import com.zenrotor.user.shopping.shopevaluate.ShopEvaLuateResult;
import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.quarinia.dm.networklib.core.ParamsKV;

import org.json.JSONObject;

import rx.Observable;

public class ProductDetailsManager {

    //店铺详情(商品详情)
    public Observable<DescriptionDetailsResult> getStoreDetails(Long id) {
        // The id is appended as a path segment by string concatenation, so id 15 gives host +
        // "/client/huaeb/product/15" and a null id gives ".../product/null".
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/huaeb/product/" + id)
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new DescriptionDetailsParser())
                .build();
        // No scheduler is set here; ProductDetailsPresenter decides the threads with subscribeOn
        // and observeOn when it subscribes.
        return NetworkEngine.getInstance().request(request);
    }

    //使用说明
    public Observable<HelpDetailsResult> getHelpDetails(Long id) {
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/platform/platformHelp/" + id)
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new HelpDetailsParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    //店铺商品详情（更多宝贝）
    public Observable<StoreGoodsDetailsResult> getStoreGoodsDetails(Long shopId) {
        ParamsKV params = new ParamsKV();
        try {
            // shopId + "" turns the Long into text, so 7 becomes "7" and null becomes "null"; page
            // 1 with size 3 asks for only the first three products.
            params.addParam("shopId", shopId + "");
            params.addParam("pageNum", "1");
            params.addParam("pageSize", "3");
        } catch (Exception e) {

        }
        // Query parameters go on a GET through setQuery, unlike the POST methods below, which send
        // setJSONObj bodies.
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/huaeb/product/page")
                .setMethod(NetworkRequest.Method.GET)
                .setQuery(params)
                .setParser(new StoreGoodsDetailsParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    //加入购物车
    public Observable<CartAddResult> setCartAdddata(int productCount, Long productId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // JSONObject.put removes the key when the value is null, so a null productId leaves
            // only productCount in the body; productCount is sent as a JSON number.
            jsonObject.put("productCount", productCount);
            jsonObject.put("productId", productId);
        } catch (Exception e) {

        }
        // Sent as POST with the JSON body; the reply is read by CartAddParser, the same parser
        // getAddPurchaseSpecifiedProduct uses.
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/huaeb/mine/cart/add")
                .setMethod(NetworkRequest.Method.POST)
                .setJSONObj(jsonObject)
                .setParser(new CartAddParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    //查询商品收藏状态
    public Observable<QueryCollectionStatusResult> getQueryCollectionStatus(Long bizId, int bizType) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Builds the same bizId/bizType body as setCollectToggle; the two calls differ only in
            // endpoint path and parser.
            jsonObject.put("bizId", bizId);
            jsonObject.put("bizType", bizType);
        } catch (Exception e) {

        }
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/member/mine/memberCollect/status")
                .setMethod(NetworkRequest.Method.POST)
                .setJSONObj(jsonObject)
                .setParser(new QueryCollectionStatusParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    //商品收藏/取消切换
    public Observable<CollectToggleResult> setCollectToggle(Long bizId, int bizType) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("bizId", bizId);
            jsonObject.put("bizType", bizType);
        } catch (Exception e) {

        }
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/member/mine/memberCollect/toggle")
                .setMethod(NetworkRequest.Method.POST)
                .setJSONObj(jsonObject)
                .setParser(new CollectToggleParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    //购物车指定商品查询
    public Observable<CartAddResult> getAddPurchaseSpecifiedProduct(Long productId) {
        // Hits the same path as getSpecifyQuery but reads the reply with CartAddParser, so the two
        // methods turn one response into different result types.
        JSONObject jsonObject = new JSONObject();
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/huaeb/mine/cart/info/" + productId)
                .setMethod(NetworkRequest.Method.GET)
                .setJSONObj(jsonObject)
                .setParser(new CartAddParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    //购物车指定商品查询
    public Observable<SpecifyQueryResult> getSpecifyQuery(Long productId) {
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/huaeb/mine/cart/info/" + productId)
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new SpecifyQueryParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    //购物车列表
    public Observable<CartPageResult> getCartPage() {
        ParamsKV params = new ParamsKV();
        try {
            params.addParam("pageNum", "1");
            // Asks for page 1 with a page size of 9999999, so the whole cart list is requested in
            // one response rather than page by page.
            params.addParam("pageSize", "9999999");
        } catch (Exception e) {

        }
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/huaeb/mine/cart/page")
                .setQuery(params)
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new CartPageParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    //店铺评价
    public Observable<ShopEvaLuateResult> getShopEvaLuate(Long shopId) {
        ParamsKV params = new ParamsKV();
        try {
            // Unlike the other query builders, these values go in as int and Long rather than
            // strings; the request is page 1 with 3 evaluations for the shop, ordered on
            // createTime with asc "false".
            params.addParam("pageNum", 1);
            params.addParam("pageSize", 3);
            params.addParam("shopId", shopId);
            params.addParam("orderByColumn", "createTime");
            params.addParam("asc", "false");
        } catch (Exception e) {

        }
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/huaeb/evaluate/page")
                .setMethod(NetworkRequest.Method.GET)
                .setQuery(params)
                .setParser(new ShopEvaLuateParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }

}
