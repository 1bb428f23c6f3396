/*
 * Turns the paged item response into a HuapageResult with Gson. It returns null for a null or
 * empty body, and otherwise first writes the raw body to the error log.
 */
package com.zenrotor.user.market.list;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

public class HuapageParser implements IBaseParser<HuapageResult> {

    @Override
    public HuapageResult parse(String s) throws Exception {
        if(TextUtils.isEmpty(s)){
            return null;
        }
        Log.e("MarketCenterListParser", s);
        return new Gson().fromJson(s,HuapageResult.class);
    }
}
