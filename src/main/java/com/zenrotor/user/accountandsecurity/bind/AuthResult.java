/*
 * Reads an authorization result map. The values under resultStatus and result are copied, then
 * result is split on '&' and the part that starts with auth_code gives authCode. For example,
 * "success=true&auth_code=abc&result_code=200" gives "abc".
 */
package com.zenrotor.user.accountandsecurity.bind;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝授权结果（AuthTask.authV2 返回的 Map）
 * resultStatus：9000 成功，6001 用户取消；result 形如 "success=true&auth_code=xxx&result_code=200"
 */
public class AuthResult {

    private String resultStatus;
    private String result;
    private String authCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        // A null map leaves all three fields null.
        if (rawResult == null) {
            return;
        }
        for (Map.Entry<String, String> e : rawResult.entrySet()) {
            if (TextUtils.equals(e.getKey(), "resultStatus")) {
                resultStatus = e.getValue();
            } else if (TextUtils.equals(e.getKey(), "result")) {
                result = e.getValue();
            }
        }
        if (!TextUtils.isEmpty(result)) {
            for (String value : result.split("&")) {
                // If several parts start with auth_code, the last one wins.
                if (value.startsWith("auth_code")) {
                    authCode = getValue("auth_code=", value, removeBrackets);
                }
            }
        }
    }

    private String getValue(String header, String data, boolean removeBrackets) {
        // The header is removed by its length alone. With removeBrackets, one leading and one
        // trailing quote are dropped, so "\"abc\"" becomes "abc".
        String value = data.substring(header.length());
        if (removeBrackets) {
            if (value.startsWith("\"")) {
                value = value.replaceFirst("\"", "");
            }
            if (value.endsWith("\"")) {
                value = value.substring(0, value.length() - 1);
            }
        }
        return value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getAuthCode() {
        return authCode;
    }
}
