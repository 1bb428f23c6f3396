/*
 * Builds the two GET requests behind the share poster and returns each as an Observable from
 * NetworkEngine, leaving threading and subscription to the caller. Each request names the parser
 * that turns its response body into the result type.
 */
package com.zenrotor.user.share;

import com.zenrotor.user.config.Constants;
import com.zenrotor.user.home.ProductPageParser;
import com.zenrotor.user.home.ProductPageResult;
import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.quarinia.dm.networklib.core.ParamsKV;

import rx.Observable;

/**
 *  海报
 */
public class ShareManager {
    /**
     * 邀请码/分享链接地址
     */
    public Observable<MemberInviteCodeResult> getMemberInviteCode() {
        // Exceptions from addParam are swallowed, so a failed parameter is left out of the query.
        ParamsKV query = new ParamsKV();
        try {
            query.addParam("app", "1");
            query.addParam("channel", "1");
            query.addParam("platform", "1");
        } catch (Exception e) {

        }
        // The invite code is fetched from the platform app version endpoint.
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/platform/platformAppVersion/lastVersion")
                .setMethod(NetworkRequest.Method.GET)
                .setQuery(query)
                .setParser(new MemberInviteCodeParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }



    /**
     * 商品列表
     */
    public Observable<ProductPageResult> getProductPage() {
        ParamsKV query = new ParamsKV();
        try {
            query.addParam("pageNum", "1");
            // Asks for the first page of nine products ordered by rank, with asc false meaning
            // descending.
            query.addParam("pageSize", "9");
            query.addParam("orderByColumn", "rank");
            query.addParam("asc", "false");
        } catch (Exception e) {

        }
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/huaeb/product/page")
                .setMethod(NetworkRequest.Method.GET)
                .setQuery(query)
                .setParser(new ProductPageParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }

}
