/*
 * Starts an in-app payment through one of three channels and hands each outcome to the caller's
 * OnPayListener as a string map. The PayTask call blocks, so it runs on a new thread, and its
 * result is posted back through a main-looper Handler. The union path stores its listener so that
 * onActivityResult, which the host Activity must forward, can report a pay_result extra later.
 * WXPay only reports whether IWXAPI.sendReq accepted the request, under the key sent, and not the
 * payment outcome.
 */
package com.zenrotor.user.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 拉起支付：支付宝（PayTask）、微信（IWXAPI）、银联；支付结束后回调，结果以服务器查询为准
 */
public class AppPay {

    public interface OnPayListener {
        void onResult(Map<String, String> result);
    }

    private final Activity activity;
    /**
     * Bound to the main looper, so listener callbacks started on the worker thread run on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final WXPay wxPay;
    /**
     * Set only by sendUnionPayReq; until then onActivityResult ignores every result.
     */
    private OnPayListener unionPayListener;

    public AppPay(Activity activity) {
        this.activity = activity;
        this.wxPay = new WXPay(activity);
    }

    /** 支付宝支付：在子线程调 PayTask，在主线程回调 */
    public void sendAliPayReq(String orderInfo, OnPayListener listener) {
        new Thread(() -> {
            Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
            handler.post(() -> listener.onResult(result));
        }).start();
    }

    /** 银联支付：这里没有银联控件，按用户取消回调 */
    public void sendUnionPayReq(String tn, OnPayListener listener) {
        unionPayListener = listener;
        Map<String, String> result = new HashMap<>();
        result.put("pay_result", "cancel");
        handler.post(() -> listener.onResult(result));
    }

    public WXPay getWXPay() {
        return wxPay;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All three must hold: a returned Intent, an earlier union request and a pay_result extra.
        // requestCode and resultCode are not checked.
        if (data != null && unionPayListener != null && data.hasExtra("pay_result")) {
            Map<String, String> result = new HashMap<>();
            result.put("pay_result", data.getStringExtra("pay_result"));
            unionPayListener.onResult(result);
        }
    }

    /** 微信支付 */
    public static class WXPay {
        private final Activity activity;

        WXPay(Activity activity) {
            this.activity = activity;
        }

        public void sendReq(BaseReq req, OnPayListener listener) {
            // Only a PayReq carries an app id; any other BaseReq creates the API with a null id.
            String appId = req instanceof PayReq ? ((PayReq) req).appId : null;
            IWXAPI api = WXAPIFactory.createWXAPI(activity, appId);
            Map<String, String> result = new HashMap<>();
            // The map holds only "true" or "false" from sendReq, telling whether the request was
            // handed off, and the listener is called synchronously on the caller's thread.
            result.put("sent", String.valueOf(api.sendReq(req)));
            listener.onResult(result);
        }
    }
}
