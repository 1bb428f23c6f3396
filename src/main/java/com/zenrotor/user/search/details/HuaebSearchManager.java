/*
 * Builds the GET request for one page of search results and returns it as an Observable whose body
 * HuaebSearchParser turns into a HuaebSearchResult. For example, page 1, size 10 and "rose" give
 * the query pageNum=1, pageSize=10, searchValue=rose on the host from Constants.
 */
package com.zenrotor.user.search.details;

import com.zenrotor.user.config.Constants;
import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.quarinia.dm.networklib.core.ParamsKV;

import rx.Observable;

/**
 * @Description 花e宝搜索数据
 */
public class HuaebSearchManager {
	/**
	 * 获取搜索详情页数据
	 * @param pageNum 页码
	 * @param pageSize 每页数量
	 * @param searchValue 搜索关键字
	 * @return 结果信息
	 */
	public Observable<HuaebSearchResult> getSearchDetailsPage(int pageNum,int pageSize,String searchValue) {
		ParamsKV params = new ParamsKV();
		try {
			// Numbers are appended to "" so they are sent as string parameters.
			params.addParam("pageNum", pageNum+"");
			params.addParam("pageSize", pageSize+"");
			params.addParam("searchValue", searchValue);
		} catch (Exception e) {
		}

		NetworkRequest request = new NetworkRequest.Builder()
				.setUrl(Constants.getHost() + "/client/huaeb/product/unify/search")
				.setMethod(NetworkRequest.Method.GET)
				.setQuery(params)
				.setParser(new HuaebSearchParser())
				.build();
		return NetworkEngine.getInstance().request(request);
	}
}
