/*
 * Builds a GET request for the shop search with page number, page size and term as query
 * parameters, parsed by FlowerPageParser. It returns the network engine's Observable of the
 * result.
 */
package com.zenrotor.user.flowerpage;

import com.zenrotor.user.config.Constants;
import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.quarinia.dm.networklib.core.ParamsKV;

import rx.Observable;

public class FlowerPageManager {
  public Observable<FlowerPageResult> getSearchDetailsPage( int pageNumber, int pageSize,String searchdata) {
    ParamsKV paramsKV = new ParamsKV();
    // Numbers go out as strings, e.g. page 2 of size 10 gives pageNum "2"; any exception from
    // addParam is swallowed and the request is built with what was added.
    try {
      paramsKV.addParam("pageNum", "" + pageNumber);
      paramsKV.addParam("pageSize", "" + pageSize);
      paramsKV.addParam("searchValue", searchdata);
    } catch (Exception ignored) {
    }
    NetworkRequest request = new NetworkRequest.Builder()
        .setUrl(Constants.getHost() + "/client/huaeb/product/unify/search/shop")
        .setMethod(NetworkRequest.Method.GET)
        .setQuery(paramsKV)
        .setParser(new FlowerPageParser())
        .build();

    Observable<FlowerPageResult> observable = NetworkEngine.getInstance().request(request);
    return observable;
  }

}
