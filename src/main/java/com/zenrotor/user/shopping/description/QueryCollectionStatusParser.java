/*
 * Parses the collection status response body with Gson into QueryCollectionStatusResult, first
 * writing the raw body to the debug log under a fixed tag; a null or empty body returns null
 * without logging.
 */
package com.zenrotor.user.shopping.description;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

public class QueryCollectionStatusParser implements IBaseParser<QueryCollectionStatusResult> {
    @Override
    public QueryCollectionStatusResult parse(String str) throws Exception {
        if (TextUtils.isEmpty(str))
            return null;
        Log.d("查询收藏状态", str);
        Gson gson = new Gson();
        return gson.fromJson(str, QueryCollectionStatusResult.class);
    }
}
