/*
 * Builds the two network requests for complaints, a paged list and a delete by id. It hands them
 * to the shared NetworkEngine, which returns an Observable of the parser's result.
 */
package com.zenrotor.user.complaint;

import com.zenrotor.user.config.Constants;
import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.quarinia.dm.networklib.core.ParamsKV;

import rx.Observable;

public class ComplaintListManager {

    public Observable<ComplaintListResult> getComplaintList(Integer pageNum, Integer pageSize) {

        // The list is requested newest first: sorted on createTime with asc set to false.
        ParamsKV params = new ParamsKV();
        try {
            params.addParam("pageNum", pageNum);
            params.addParam("pageSize", pageSize);
            params.addParam("orderByColumn", "createTime");
            params.addParam("asc", "false");
        } catch (Exception e) {
        }
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/member/mine/complaint/page")
                .setMethod(NetworkRequest.Method.GET)
                .setQuery(params)
                .setParser(new ComplaintListParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    public Observable<ComplaintDeleteResult> getComplaintDelete(String delId) {

        // The id goes into the URL path unchanged, and the delete is sent as a GET with no query
        // parameters.
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/member/mine/complaint/delete/" + delId)
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new ComplaintDeleteParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }
}
