/*
 * Builds the GET request for available coupon templates of a given type. It asks for page 1 with a
 * page size of 99999 so that one page carries the whole list. It returns the network engine's
 * Observable, whose body is turned into a CouponCollectionRecordResult by
 * CouponCollectionRecordParser.
 */
package com.zenrotor.user.discountcoupons.list;

import com.zenrotor.user.config.Constants;
import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.quarinia.dm.networklib.core.ParamsKV;

import rx.Observable;

public class CouponCollectionRecordManager {

    public Observable<CouponCollectionRecordResult> getCouponCollectionRecord(int type) {
        ParamsKV paramsKV = new ParamsKV();
        try {

            // Query values are sent as strings, so the int type is turned into text.
            paramsKV.addParam("type", type + "");
            paramsKV.addParam("pageNum", "1");
            paramsKV.addParam("pageSize", "99999");

        } catch (Exception e) {
        }
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/platform/couponTemplate/availableGetCoupon")
                .setMethod(NetworkRequest.Method.GET)
                .setQuery(paramsKV)
                .setParser(new CouponCollectionRecordParser())
                .build();
        return NetworkEngine.getInstance().request(request);

    }



}
