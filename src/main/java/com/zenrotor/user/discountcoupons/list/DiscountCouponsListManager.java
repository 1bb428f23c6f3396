/*
 * Builds GET requests for the coupon summary and for one page of the coupon list, and hands each
 * to the shared NetworkEngine. It returns that Observable for the caller to subscribe to. Each
 * request carries its own parser for the reply body.
 */
package com.zenrotor.user.discountcoupons.list;

import com.zenrotor.user.config.Constants;
import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.quarinia.dm.networklib.core.ParamsKV;

import rx.Observable;

public class DiscountCouponsListManager {

    public Observable<CouponSummaryResult> getSummary() {
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/platform/mine/coupon/summary")
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new CouponSummaryParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    /**
     * Page number and size are sent as text, so a null argument becomes the text null. Rows are
     * ordered by createTime with asc set to false.
     */
    public Observable<DiscountCouponsListResult> getDiscountCouponsList(Integer pageNum, Integer pageSize, int status) {
        ParamsKV paramsKV = new ParamsKV();
        try {
            paramsKV.addParam("pageNum", "" + pageNum);
            paramsKV.addParam("pageSize", "" + pageSize);
            paramsKV.addParam("status", status);
            paramsKV.addParam("orderByColumn","createTime");
            paramsKV.addParam("asc", "false");

        } catch (Exception e) {
        }

        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/platform/mine/coupon/page")
                .setMethod(NetworkRequest.Method.GET)
                .setQuery(paramsKV)
                .setParser(new DiscountCouponsListParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }

}
