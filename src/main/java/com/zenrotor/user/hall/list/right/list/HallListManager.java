/*
 * Builds the paged GET request for product listings and returns the NetworkEngine observable that
 * HallListPresenter subscribes to. HallListParser turns the response body into a HallListResult.
 * sort_type selects the query: 0 sends no ordering, 1 and 2 order by salesCount, 3 and 4 by stock,
 * and 5 and 6 by price. Within each ordered pair the odd value sorts ascending and the even value
 * descending. Every case from 0 to 6 also sends parentId, pageNum, pageSize and, when it is
 * non-empty, searchValue.
 */
package com.zenrotor.user.hall.list.right.list;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.zenrotor.user.config.Constants;
import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.quarinia.dm.networklib.core.ParamsKV;

import rx.Observable;

public class HallListManager {


    public Observable<HallListResult> getHallList(String searchValue, Long parentId, Integer pageNum, Integer pageSize, int sort_type) {
        ParamsKV query = new ParamsKV();
        // Any exception thrown while adding parameters is ignored, and the request is still sent
        // with whatever had been added before it.
        try {
            Log.d("排序类型", sort_type + "");
            // For example, sort_type 6 with parentId 5, pageNum 2, pageSize 10 and an empty search
            // gives orderByColumn=price, asc=false, parentId=5, pageNum=2 and pageSize=10.
            switch (sort_type) {
                case 0:
                    if (!TextUtils.isEmpty(searchValue)) {
                        query.addParam("searchValue", searchValue);
                    }
                    // Values become strings by concatenation, so a null parentId, pageNum or
                    // pageSize is sent as the text "null".
                    query.addParam("parentId", parentId + "");
                    query.addParam("pageNum", pageNum + "");
                    query.addParam("pageSize", pageSize + "");
                    if (!TextUtils.isEmpty(searchValue)) {
                        query.addParam("searchValue", searchValue);
                    }
                    break;
                case 1:
                    query.addParam("orderByColumn", "salesCount");
                    query.addParam("asc", "true");

                    query.addParam("parentId", parentId + "");
                    query.addParam("pageNum", pageNum + "");
                    query.addParam("pageSize", pageSize + "");
                    if (!TextUtils.isEmpty(searchValue)) {
                        query.addParam("searchValue", searchValue);
                    }
                    break;
                case 2:
                    query.addParam("orderByColumn", "salesCount");
                    query.addParam("asc", "false");

                    query.addParam("parentId", parentId + "");
                    query.addParam("pageNum", pageNum + "");
                    query.addParam("pageSize", pageSize + "");
                    if (!TextUtils.isEmpty(searchValue)) {
                        query.addParam("searchValue", searchValue);
                    }
                    break;
                case 3:
                    query.addParam("orderByColumn", "stock");
                    query.addParam("asc", "true");

                    query.addParam("parentId", parentId + "");
                    query.addParam("pageNum", pageNum + "");
                    query.addParam("pageSize", pageSize + "");
                    if (!TextUtils.isEmpty(searchValue)) {
                        query.addParam("searchValue", searchValue);
                    }
                    break;
                case 4:
                    query.addParam("orderByColumn", "stock");
                    query.addParam("asc", "false");

                    query.addParam("parentId", parentId + "");
                    query.addParam("pageNum", pageNum + "");
                    query.addParam("pageSize", pageSize + "");
                    if (!TextUtils.isEmpty(searchValue)) {
                        query.addParam("searchValue", searchValue);
                    }
                    break;
                case 5:
                    query.addParam("orderByColumn", "price");
                    query.addParam("asc", "true");

                    query.addParam("parentId", parentId + "");
                    query.addParam("pageNum", pageNum + "");
                    query.addParam("pageSize", pageSize + "");
                    if (!TextUtils.isEmpty(searchValue)) {
                        query.addParam("searchValue", searchValue);
                    }
                    break;
                case 6:
                    query.addParam("orderByColumn", "price");
                    query.addParam("asc", "false");

                    query.addParam("parentId", parentId + "");
                    query.addParam("pageNum", pageNum + "");
                    query.addParam("pageSize", pageSize + "");
                    if (!TextUtils.isEmpty(searchValue)) {
                        query.addParam("searchValue", searchValue);
                    }
                    break;
                // Any sort_type outside 0 to 6 adds nothing, so the request goes out with an empty
                // query and no paging or parent filter.
                default:
                    break;
            }
        } catch (Exception ignored) {
        }
        Log.d("排序类型", JSON.toJSONString(query));
        // Uses the same endpoint and GET method as the category request; only the query and the
        // parser differ.
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(Constants.getHost() + "/client/huaeb/category/page")
                .setMethod(NetworkRequest.Method.GET)
                .setQuery(query)
                .setParser(new HallListParser())
                .build();
        return NetworkEngine.getInstance()
                .request(request);
    }
}
