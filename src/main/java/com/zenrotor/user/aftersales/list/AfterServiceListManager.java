/*
 * Builds the two after-sales network requests and returns them as RxJava 1 Observables from the
 * shared NetworkEngine instance. getAfterServiceList sends a paged GET, newest first by
 * createTime, with an optional status filter, and parses the reply with AfterServiceListParser.
 * setOrderServiceId posts a cancel for one service id and parses the reply with
 * OrderServiceIdCancelParser.
 */
package com.zenrotor.user.aftersales.list;

import com.zenrotor.user.config.Constants;
import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.quarinia.dm.networklib.core.ParamsKV;

import rx.Observable;

public class AfterServiceListManager {
    public AfterServiceListManager() {

    }


    public Observable<AfterServiceListResult> getAfterServiceList(String[] statusIn, Integer pageNum, Integer PAGE_SIZE) {
        ParamsKV params = new ParamsKV();
        try {
            // Concatenating with "" turns a null Integer into the text "null" rather than
            // throwing.
            params.addParam("pageNum", pageNum + "");
            params.addParam("pageSize", PAGE_SIZE + "");
            params.addParam("orderByColumn", "createTime");
            params.addParam("asc", "false");
            // A filter such as {"1","2"} is sent as "1,2". A null or empty array leaves out the
            // parameter, so no status filter is sent.
            if (statusIn != null && statusIn.length> 0) {
                params.addParam("statusIn", String.join(",",statusIn));
            }
        } catch (Exception ignored) {
        }

        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/huaeb/mine/aftersale/page")
                .setMethod(NetworkRequest.Method.GET)
                .setQuery(params)
                .setParser(new AfterServiceListParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    /**
     * The id is appended to the path as given, with no encoding or null check.
     */
    public Observable<OrderServiceIdCancelResult> setOrderServiceId(String orderServiceId) {
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/fresh/mine/orderService/cancel/" + orderServiceId)
                .setMethod(NetworkRequest.Method.POST)
                .setParser(new OrderServiceIdCancelParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }
}
