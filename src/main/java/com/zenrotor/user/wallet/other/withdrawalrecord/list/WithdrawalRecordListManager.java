/*
 * Builds the paged GET request for withdrawal records, newest first, optionally limited to a
 * creation-time range. It returns the request as an Observable, and WithdrawalRecordListParser
 * turns the response body into a WithdrawalRecordListResult.
 */
package com.zenrotor.user.wallet.other.withdrawalrecord.list;

import com.zenrotor.user.config.Constants;
import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.quarinia.dm.networklib.core.ParamsKV;

import rx.Observable;

public class WithdrawalRecordListManager {


    public Observable<WithdrawalRecordListResult> getWithdrawalRecordLis(String[] selectedtype, Integer pageNum, Integer pageSize) {

        ParamsKV params = new ParamsKV();
        try {
            params.addParam("pageNum", pageNum + "")
                    .addParam("pageSize", pageSize + "");
            //排序字段
            params.addParam("orderByColumn", "createTime");
            //降序排序
            params.addParam("asc", "false");
            // The two-element start and end array goes out under a single createTime key; a null
            // or empty array sends no time filter at all.
            if (selectedtype != null && selectedtype.length > 0) {
                //创建时间范围
                params.addParam("createTime", selectedtype);
            }

        } catch (Exception e) {

        }
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/member/mine/cashOut/page")
                .setMethod(NetworkRequest.Method.GET)
                .setQuery(params)
                .setParser(new WithdrawalRecordListParser())
                .build();

        return NetworkEngine.getInstance().request(request);
    }


}
