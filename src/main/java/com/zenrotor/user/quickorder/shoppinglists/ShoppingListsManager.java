/*
 * Builds the three common-list requests, a paged listing, delete by id and details by id, and
 * hands each to the NetworkEngine singleton, which returns an rx Observable. Each request names
 * its own parser to turn the body into the matching result type, and every URL starts from
 * Constants.getHost().
 */
package com.zenrotor.user.quickorder.shoppinglists;

import com.zenrotor.user.config.Constants;
import com.zenrotor.user.quickorder.CommonListDetailsParser;
import com.zenrotor.user.quickorder.CommonListDetailsResult;
import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.quarinia.dm.networklib.core.ParamsKV;

import rx.Observable;

public class ShoppingListsManager {
    /**
     * Page number and size are sent as strings, so a null argument would be sent as the text null.
     */
    public Observable<ShoppingListsResult> getShoppingLists(Integer pageNum, Integer pageSize) {
            ParamsKV paramsKV=new ParamsKV();
        try {
            paramsKV.addParam("pageNum", ""+pageNum);
            paramsKV.addParam("pageSize", ""+pageSize);
            paramsKV.addParam("orderByColumn", "createTime");
            paramsKV.addParam("asc", "false");
        }catch (Exception e){

    }

        // Sorted newest first: orderByColumn createTime with asc false.
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost()+"/client/huaeb/mine/commonList/page")
                .setMethod(NetworkRequest.Method.GET)
                .setQuery(paramsKV)
                .setParser(new ShoppingListsParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    /**
     * The id goes into the URL path, and the POST sets no query or body.
     */
    public Observable<CommonListDeleteResult> getCommonListDelete(Long ids) {


        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost()+"/client/huaeb/mine/commonList/delete/"+ids)
                .setMethod(NetworkRequest.Method.POST)
                .setParser(new CommonListDeleteParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }
    public Observable<CommonListDetailsResult> getCommonListDetails(Long ids) {


        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost()+"/client/huaeb/mine/commonList/"+ids)
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new CommonListDetailsParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }
}
