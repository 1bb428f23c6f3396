/*
 * Turns a JSON response body into a MemberInviteCodeResult with Gson, and returns null for a null
 * or empty body.
 */
package com.zenrotor.user.share;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

public class MemberInviteCodeParser implements IBaseParser<MemberInviteCodeResult> {

    @Override
    public MemberInviteCodeResult parse(String value) throws Exception {
        if (TextUtils.isEmpty(value)) {
            return null;
        }

        return new Gson().fromJson(value, MemberInviteCodeResult.class);
    }
}
