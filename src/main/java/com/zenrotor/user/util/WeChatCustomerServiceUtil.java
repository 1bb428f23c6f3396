/*
 * Opens a WeChat customer-service chat through the WeChat Open SDK. It first checks that both the
 * corp id and the service link are present, then that WeChat is installed and supports the
 * open-customer-service request. Each failed check shows a toast and stops before any request is
 * sent.
 */
package com.zenrotor.user.util;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 企业微信客服
 */
public class WeChatCustomerServiceUtil {

    public static void goWeChatCustomerService(Context context, String corpId, String kfUrl) {
        if (TextUtils.isEmpty(corpId) || TextUtils.isEmpty(kfUrl)) {
            ToastUtils.showToast(context, "暂无客服信息");
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
        if (!api.isWXAppInstalled() || api.getWXAppSupportAPI() < Build.SUPPORT_OPEN_CUSTOMER_SERVICE_CHAT) {
            ToastUtils.showToast(context, "请先安装最新版微信");
            return;
        }
        WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
        req.corpId = corpId;
        req.url = kfUrl;
        api.sendReq(req);
    }
}
