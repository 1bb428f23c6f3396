/*
 * Turns a logout response body into a ClientLogoutResult with Gson, which maps JSON fields onto
 * that class by name.
 */
package com.zenrotor.user.logout;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

public class ClientLogoutParser implements IBaseParser<ClientLogoutResult> {

    @Override
    public ClientLogoutResult parse(String jsonStr) throws Exception {
        // A null or empty body yields null instead of throwing; the presenter treats null as a
        // failed fetch.
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }

        Gson gson = new Gson();

        ClientLogoutResult dbResult = gson.fromJson(jsonStr, ClientLogoutResult.class);
        return dbResult;
    }
}
