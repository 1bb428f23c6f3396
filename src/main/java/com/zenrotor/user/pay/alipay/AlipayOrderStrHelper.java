/*
 * Builds the order string handed to the Alipay SDK from the payment parameters the server returns.
 * getOrderInfo reads the nested pay-params bean and calls buildKeyValue for twelve fields,
 * URL-encoding each value as UTF-8 and joining the pairs with "&" in a fixed order that ends with
 * sign.
 */
package com.zenrotor.user.pay.alipay;

import java.net.URLEncoder;

public class AlipayOrderStrHelper {

    /**
     * 签名参数
     */
    public static String getOrderInfo(com.zenrotor.user.order.orderConfirmation.OrderPayResult.DataBean data) {

        // data and its pay params must be non-null, or the first getter call throws
        // NullPointerException.
        com.zenrotor.user.order.orderConfirmation.OrderPayResult.DataBean.PayParamsBean payParams = data.getPayParams();

        String orderInfo = AlipayOrderStrHelper.buildKeyValue("app_id", payParams.getApp_id(), true);

        orderInfo += "&";
        orderInfo += AlipayOrderStrHelper.buildKeyValue("biz_content", payParams.getBiz_content(), true);

        orderInfo += "&";
        orderInfo += AlipayOrderStrHelper.buildKeyValue("charset", payParams.getCharset(), true);

        orderInfo += "&";
        orderInfo += AlipayOrderStrHelper.buildKeyValue("format", payParams.getFormat(), true);

        orderInfo += "&";
        orderInfo += AlipayOrderStrHelper.buildKeyValue("method", payParams.getMethod(), true);

        orderInfo += "&";
        orderInfo += AlipayOrderStrHelper.buildKeyValue("sign_type", payParams.getSign_type(), true);

        orderInfo += "&";
        orderInfo += AlipayOrderStrHelper.buildKeyValue("timestamp", payParams.getTimestamp(), true);

        orderInfo += "&";
        orderInfo += AlipayOrderStrHelper.buildKeyValue("version", payParams.getVersion(), true);

        orderInfo += "&";
        orderInfo += AlipayOrderStrHelper.buildKeyValue("alipay_root_cert_sn", payParams.getAlipay_root_cert_sn(), true);

        orderInfo += "&";
        orderInfo += AlipayOrderStrHelper.buildKeyValue("app_cert_sn", payParams.getApp_cert_sn(), true);

        orderInfo += "&";
        orderInfo += AlipayOrderStrHelper.buildKeyValue("notify_url", payParams.getNotify_url(), true);

        orderInfo += "&";
        orderInfo += AlipayOrderStrHelper.buildKeyValue("sign", payParams.getSign(), true);
        return orderInfo;
    }

    /**
     * Builds "key=value", for example ("charset", "utf-8", true) gives "charset=utf-8", and a
     * value "a b" becomes "a+b" because URLEncoder encodes spaces as plus signs.
     */
    public static String buildKeyValue(String key, String value, boolean isEncode) {
        StringBuilder sb = new StringBuilder();
        sb.append(key);
        sb.append("=");
        if (isEncode) {
            try {
                sb.append(URLEncoder.encode(value, "UTF-8"));
            } catch (Exception e) {
                sb.append(value);
            }
        } else {
            sb.append(value);
        }
        return sb.toString();
    }
}
