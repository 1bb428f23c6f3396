/*
 * Builds GET requests for a product's details, a help-center entry and a short list of a shop's
 * products, each sent through the shared NetworkEngine with a parser for its result type. The
 * product and help ids go into the URL path, while the shop list uses query parameters.
 */
package com.zenrotor.user.shopping.description;

import com.zenrotor.user.config.Constants;
import com.zenrotor.user.help.details.HelpDetailsParser;
import com.zenrotor.user.help.details.HelpDetailsResult;
import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.quarinia.dm.networklib.core.ParamsKV;

import rx.Observable;

public class DescriptionDetailsManager {

    /**
     * 商品详情
     */
    public Observable<DescriptionDetailsResult> getStoreDetails(Long id) {

        // A null id is joined into the path as the text null.
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/huaeb/product/" + id)
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new DescriptionDetailsParser())
                .build();

        return NetworkEngine.getInstance().request(request);
    }

    /**
     * 帮助中心详情接口
     */
    public Observable<HelpDetailsResult> getHelpDetails(Long id) {

        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/platform/platformHelp/" + id)
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new HelpDetailsParser())
                .build();

        return NetworkEngine.getInstance().request(request);
    }

    /**
     * 品牌详情商品列表查询
     * /client/huaeb/product/page
     */
    public Observable<StoreGoodsDetailsResult> getStoreGoodsDetails(Long shopId) {

        // Parameter values are strings, so shopId is turned to text with + ""; a null shopId
        // becomes the text null.
        ParamsKV paramsKV = new ParamsKV();

        try {
            paramsKV.addParam("shopId", shopId + "");

            // Always asks for page 1 with a page size of 3.
            paramsKV.addParam("pageNum", "1");

            paramsKV.addParam("pageSize", "3");

        } catch (Exception e) {

        }

        // setQuery carries the parameters, unlike the collect calls that post a JSON body.
        NetworkRequest request = new NetworkRequest.Builder()

                .setUrl(Constants.getHost() + "/client/huaeb/product/page")

                .setMethod(NetworkRequest.Method.GET)

                .setQuery(paramsKV)

                .setParser(new StoreGoodsDetailsParser())

                .build();

        return NetworkEngine.getInstance().request(request);
    }

}
