/*
 * Builds a paged GET request for wallet balance-change records, newest first by createTime, and
 * returns it as an Observable that NetworkEngine runs and parses with BillDetailsListParser.
 */
package com.zenrotor.user.wallet.other.billdetailb.list;

import com.zenrotor.user.config.Constants;
import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.quarinia.dm.networklib.core.ParamsKV;

import rx.Observable;

public class BillDetailsListManager {
    public Observable<BillDetailsListResult> getBillDetailsListResult(String[] selecttime, Integer index, Integer pagesize){
        ParamsKV params = new ParamsKV();
        try{
            params.addParam("orderByColumn", "createTime");
            params.addParam("asc", "false");
            // The numbers are turned into text by concatenation, so a null index or pagesize is
            // sent as the text "null".
            params.addParam("pageNum", index + "");
            params.addParam("pageSize", pagesize + "");
            // createTime is only sent when at least one time value is given; a null or empty array
            // leaves it out of the query.
            if(selecttime != null && selecttime.length > 0){
                params.addParam("createTime", selecttime);
            }
        }catch(Exception e){
        }
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/pay/mine/wallet/change/page")
                .setMethod(NetworkRequest.Method.GET)
                .setQuery(params)
                .setParser(new BillDetailsListParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }
}
