/*
 * Builds GET requests against Constants.getHost() for three things: the coupon summary, a page of
 * coupons filtered by status, and the operation service contact. Each request is paired with its
 * response parser, and each method returns the Observable from the shared NetworkEngine.
 */
package com.zenrotor.user.discountcoupons;

import com.zenrotor.user.config.Constants;
import com.zenrotor.user.mine.OperationServiceParser;
import com.zenrotor.user.mine.OperationServiceResult;
import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.quarinia.dm.networklib.core.ParamsKV;

import rx.Observable;

public class DiscountCouponsListManager {
    /**
     * Sends no query parameters; the response is parsed by CouponSummaryParser, which yields null
     * for an empty body.
     */
    public Observable<CouponSummaryResult> getSummary() {
        NetworkRequest request = new NetworkRequest.Builder().
                setUrl(Constants.getHost() + "/client/platform/mine/coupon/summary").
                setMethod(NetworkRequest.Method.GET).
                setParser(new CouponSummaryParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }
    /**
     * pageNum and pageSize go out as strings while status is passed as an int; asc set to false
     * sorts results by createTime descending, newest first.
     */
    public Observable<DiscountCouponsListResult> getDiscountCouponsList(Integer pageNum, Integer pageSize,int status) {
        ParamsKV params = new ParamsKV();
        // An exception while adding parameters is caught, so the request is still built with
        // whatever parameters were added before it.
        try {
            params.addParam("pageNum", pageNum + "");
            params.addParam("pageSize", pageSize + "");
            params.addParam("status", status);
            params.addParam("orderByColumn", "createTime");
            params.addParam("asc", "false");
        } catch (Exception e) {
        }
        NetworkRequest request = new NetworkRequest.Builder().
                setUrl(Constants.getHost() + "/client/platform/mine/coupon/page").
                setMethod(NetworkRequest.Method.GET).setQuery(params).
                setParser(new DiscountCouponsListParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }
    public Observable<OperationServiceResult> getOperationService() {
        NetworkRequest request = new NetworkRequest.Builder().
                setUrl(Constants.getHost() + "/client/platform/operation/service").
                setMethod(NetworkRequest.Method.GET).
                setParser(new OperationServiceParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }
}
