/*
 * Builds a paged GET request for the home product list, sorted by createTime descending, and
 * returns the network engine's Observable, parsed by ProductPageParser.
 */
package com.zenrotor.user.home.list;

import com.zenrotor.user.config.Constants;
import com.zenrotor.user.home.ProductPageParser;
import com.zenrotor.user.home.ProductPageResult;
import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.quarinia.dm.networklib.core.ParamsKV;

import rx.Observable;

public class ProductPageManager {

	public Observable<ProductPageResult> getProductPage(int pageNum, int pageSize){
		ParamsKV kv = new ParamsKV();
		try{
			// pageNum is 1-based, since the presenter asks for page 1 on refresh; numbers are sent
			// as strings.
			kv.addParam("pageNum", pageNum + "");
			kv.addParam("pageSize", pageSize + "");
			kv.addParam("orderByColumn", "createTime");
			// "false" asks for descending order, so the newest products come first.
			kv.addParam("asc", "false");
		}catch (Exception e){

		}

		NetworkRequest request = new NetworkRequest.Builder()
				.setUrl(Constants.getHost() + "/client/huaeb/product/page")
				.setQuery(kv)
				.setMethod(NetworkRequest.Method.GET)
				.setParser(new ProductPageParser())
				.build();
		return NetworkEngine.getInstance().request(request);
	}
}
