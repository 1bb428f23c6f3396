/*
 * Parser for the listing request. A null or empty body yields null, which HallListPresenter
 * reports as having no data. Any other body is mapped by Gson onto HallListResult, and malformed
 * JSON surfaces as an exception.
 */
package com.zenrotor.user.hall.list.right.list;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

public class HallListParser implements IBaseParser<HallListResult> {

    @Override
    public HallListResult parse(String source) throws Exception {
        if (TextUtils.isEmpty(source)) {
            return null;
        }

        Gson gson = new Gson();
        return gson.fromJson(source, HallListResult.class);
    }

}
