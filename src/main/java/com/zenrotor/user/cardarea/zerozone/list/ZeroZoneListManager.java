/*
 * Builds the query for one page of zero-zone products and returns an Observable that sends a GET
 * to the same product page endpoint as the low-price zone, parsed with ZeroZoneListParser. The
 * request is sent only when subscribed.
 */
package com.zenrotor.user.cardarea.zerozone.list;

import com.zenrotor.user.config.Constants;
import com.zenrotor.user.shopping.productdetails.ShopDetailsGoodsListResult;
import com.zenrotor.user.cardarea.zerozone.ZeroZoneListParser;
import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.quarinia.dm.networklib.core.ParamsKV;

import rx.Observable;

public class ZeroZoneListManager {
    public Observable<ShopDetailsGoodsListResult> getHallList(Integer pageNum, Integer pageSize, Long parentId, String asc, String orderByColumn, String[] levelIn, String color){
        ParamsKV paramsKV=new ParamsKV();
        try {
            // Concatenation turns a null parentId, pageNum or pageSize into the text "null".
            paramsKV.addParam("categoryLevel1Id",parentId+"");
            paramsKV.addParam("pageNum",pageNum+"");
            paramsKV.addParam("pageSize",pageSize+"");
            paramsKV.addParam("asc",asc);
            paramsKV.addParam("orderByColumn",orderByColumn);
            // Comma-joins levelIn, e.g. {"A","B"} to "A,B"; a null or empty array sends no
            // levelIn.
            if (levelIn!=null&&levelIn.length>0){
                String s1= String.join(",", levelIn);
                paramsKV.addParam("levelIn",s1);
            }
            // tagld "1" is what separates this query from the low-price zone's, which sends "5".
            paramsKV.addParam("tagld","1");
            paramsKV.addParam("color",color);

        }catch (Exception e){}
        NetworkRequest request = new NetworkRequest.Builder().setUrl(Constants.getHost()+ "/client/huaeb/product/page")
                .setMethod(NetworkRequest.Method.GET)
                .setQuery(paramsKV)
                .setParser(new ZeroZoneListParser())
                .build();
        return  NetworkEngine.getInstance().request(request);
    }
}
