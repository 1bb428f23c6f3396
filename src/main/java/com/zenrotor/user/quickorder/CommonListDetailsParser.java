/*
 * Turns a raw response string into a CommonListDetailsResult with Gson for the network library,
 * returning null for a null or empty body.
 */
package com.zenrotor.user.quickorder;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

public class CommonListDetailsParser implements IBaseParser<CommonListDetailsResult> {
    @Override
    public CommonListDetailsResult parse(String result) throws Exception {
        if(TextUtils.isEmpty(result)) return  null;
        Gson gson=new Gson();
        return gson.fromJson(result, CommonListDetailsResult.class);
    }
}
