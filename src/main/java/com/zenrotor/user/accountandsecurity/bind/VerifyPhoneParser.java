package com.zenrotor.user.accountandsecurity.bind;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

public class VerifyPhoneParser implements IBaseParser<VerifyPhoneResult> {

    @Override
    public VerifyPhoneResult parse(String data) throws Exception {
        // 检查响应数据是否为空
        if (TextUtils.isEmpty(data)) {
            // A null or empty body returns null instead of reaching Gson, so every receiver of
            // this result must handle null.
            return null;
        }
        // 创建 Gson 对象
        Gson gson = new Gson();
        // 使用 Gson 将 JSON 字符串解析为 VerifyPhoneResult 对象
        return gson.fromJson(data, VerifyPhoneResult.class);
    }
}
