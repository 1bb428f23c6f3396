/*
 * Builds the GET request for one page of courier companies and returns the network engine's
 * Observable. The response is parsed by LogisticsCompanyParser.
 */
package com.zenrotor.user.order.logisticsselection;

import com.zenrotor.user.config.Constants;
import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.quarinia.dm.networklib.core.ParamsKV;

import rx.Observable;

public class LogisticsSelectionManager {

    // 获取物流公司信息
    public Observable<LogisticsCompanyResult> getLogisticsCompany(int pageNum, int pageSize) {
        ParamsKV params = new ParamsKV();
        // Always sorts by createTime with asc set to false. If addParam throws, the error is only
        // printed and the request goes out with the parameters added so far.
        try {
            params.addParam("pageNum", pageNum);
            params.addParam("pageSize", pageSize);
            params.addParam("orderByColumn", "createTime");
            params.addParam("asc", "false");
        } catch (Exception e) {
            e.printStackTrace();
        }

        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/express/company/page")
                .setMethod(NetworkRequest.Method.GET)
                .setQuery(params)
                .setParser(new LogisticsCompanyParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }
}
