/*
 * Builds the network requests behind a product's collect button and buy-now action, each sent
 * through the shared NetworkEngine with a parser that turns the body into its result type. The two
 * collection calls POST the same JSON body of bizId and bizType, one to read the current status
 * and one to flip it. Buy-now issues a GET with the product id in the path.
 */
package com.zenrotor.user.shopping.description;

import com.zenrotor.user.cart.add.CartAddParser;
import com.zenrotor.user.cart.add.CartAddResult;
import com.zenrotor.user.config.Constants;
import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;

import org.json.JSONObject;

import rx.Observable;

public class CollectToggleManager {

    /**
     * 查询是否已收藏
     */
    public Observable<QueryCollectionStatusResult> getQueryCollectionStatus(Long bizId, int bizType) {

        JSONObject params = new JSONObject();
        try {
            // org.json drops a key whose value is null, so a null bizId leaves bizId out of the
            // body; the empty catch lets the request go out with whatever was put.
            params.put("bizId", bizId);
            params.put("bizType", bizType);
        } catch (Exception e){

        }

        NetworkRequest request = new NetworkRequest.Builder()

                .setUrl(Constants.getHost() + "/client/member/mine/memberCollect/status")

                .setMethod(NetworkRequest.Method.POST)

                .setJSONObj(params)

                .setParser(new QueryCollectionStatusParser())

                .build();

        return NetworkEngine.getInstance().request(request);

    }

    /**
     * 收藏与取消收藏
     */
    public Observable<CollectToggleResult> setCollectToggle(Long bizId, int bizType) {

        JSONObject params = new JSONObject();
        try {
            params.put("bizId", bizId);
            params.put("bizType", bizType);
        } catch (Exception e){

        }

        NetworkRequest request = new NetworkRequest.Builder()

                .setUrl(Constants.getHost() + "/client/member/mine/memberCollect/toggle")

                .setMethod(NetworkRequest.Method.POST)

                .setJSONObj(params)

                .setParser(new CollectToggleParser())

                .build();

        return NetworkEngine.getInstance().request(request);

    }

    /**
     * 立即购买
     * /client/huaeb/mine/cart/info/{productId}
     */
    public Observable<CartAddResult> getAddPurchaseSpecifiedProduct(Long productId) {

        JSONObject params = new JSONObject();

        // The id is joined into the path, so a null productId becomes the text null; the empty
        // JSON object is the only body set.
        NetworkRequest request = new NetworkRequest.Builder()

                .setUrl(Constants.getHost()+ "/client/huaeb/mine/cart/info/" + productId)

                .setMethod(NetworkRequest.Method.GET)

                .setJSONObj(params)

                .setParser(new CartAddParser())

                .build();



        return NetworkEngine.getInstance().request(request);

    }


}
