/*
 * Holds the two customer service phone numbers shown on the about-us screen, read directly from
 * the public data fields.
 */
package com.zenrotor.user.mine;

import com.zenrotor.user.config.entity.BaseBean;

/**
 * 关于我们（客服电话）：GET /client/platform/setting/aboutUs
 * {"code":200,"msg":"","data":{"aftersalePhone":"","servicePhone":""}}
 */
public class SettingAboutUsResult extends BaseBean {

    public DataBean data;

    public static class DataBean {
        /*售后监督电话*/
        public String aftersalePhone;
        /*全国客服电话*/
        public String servicePhone;
    }
}
