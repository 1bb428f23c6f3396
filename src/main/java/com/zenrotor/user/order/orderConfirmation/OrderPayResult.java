/*
 * Carries the result of paying for an order: a payment id plus one PayParamsBean holding the
 * parameters for launching a payment app. The parameter bean combines field sets for more than one
 * channel, so each caller reads only the group that matches the chosen channel. All values are
 * strings with getters only.
 */
package com.zenrotor.user.order.orderConfirmation;

import com.zenrotor.user.config.entity.BaseBean;

/**
 * 订单支付：支付单号与拉起支付的参数
 */
public class OrderPayResult extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String paymentId;
        private PayParamsBean payParams;

        public String getPaymentId() {
            return paymentId;
        }

        public PayParamsBean getPayParams() {
            return payParams;
        }

        public static class PayParamsBean {
            /**
             * appid, partnerid, prepayid, noncestr, timestamp and sign match the parameter names
             * of a WeChat Pay app payment request; timestamp is a string, not a number.
             */
            private String appid;
            private String partnerid;
            private String prepayid;
            private String noncestr;
            private String timestamp;
            private String sign;
            /**
             * app_id through notify_url keep snake_case names so that they equal the Alipay open
             * API keys; if the response is mapped by field name, renaming one would stop it
             * matching its key.
             */
            private String app_id;
            private String biz_content;
            private String charset;
            private String format;
            private String method;
            private String sign_type;
            private String version;
            private String alipay_root_cert_sn;
            private String app_cert_sn;
            private String notify_url;
            /**
             * tn is a separate string outside both groups above.
             */
            private String tn;

            public String getAppid() {
                return appid;
            }

            public String getPartnerid() {
                return partnerid;
            }

            public String getPrepayid() {
                return prepayid;
            }

            public String getNoncestr() {
                return noncestr;
            }

            public String getTimestamp() {
                return timestamp;
            }

            public String getSign() {
                return sign;
            }

            public String getApp_id() {
                return app_id;
            }

            public String getBiz_content() {
                return biz_content;
            }

            public String getCharset() {
                return charset;
            }

            public String getFormat() {
                return format;
            }

            public String getMethod() {
                return method;
            }

            public String getSign_type() {
                return sign_type;
            }

            public String getVersion() {
                return version;
            }

            public String getAlipay_root_cert_sn() {
                return alipay_root_cert_sn;
            }

            public String getApp_cert_sn() {
                return app_cert_sn;
            }

            public String getNotify_url() {
                return notify_url;
            }

            public String getTn() {
                return tn;
            }
        }
    }
}
