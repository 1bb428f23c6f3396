/*
 * Parser handed to the category request. A null or empty body yields null, which HallSortPresenter
 * reports as a failure. Any other body is logged and then mapped by Gson onto HallSortResult.
 */
package com.zenrotor.user.hall.list.left.menu;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

public class HallSortParser implements IBaseParser<HallSortResult> {

    @Override
    public HallSortResult parse(String source) throws Exception {
        if (TextUtils.isEmpty(source)) {
            return null;
        }

        Log.e("HallSortParser",source);
        Gson gson = new Gson();
        return gson.fromJson(source, HallSortResult.class);
    }

}
