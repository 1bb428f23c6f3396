/*
 * Turns the response body into a HuaebSearchResult with Gson. A null or empty body yields null,
 * which the presenter reports as a failed fetch.
 */
package com.zenrotor.user.search.details;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

/**
 * @Description 花e宝搜索数据解析
 */
public class HuaebSearchParser implements IBaseParser<HuaebSearchResult>{
    @Override
    public HuaebSearchResult parse(String s) throws Exception {
        if(TextUtils.isEmpty(s)){
            return null;
        }
        return new Gson().fromJson(s, HuaebSearchResult.class);
    }
}
