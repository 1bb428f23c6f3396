/*
 * Holds the operations customer-service contacts: a phone, an avatar and three WeChat-related
 * strings, all read as public fields of data.
 */
package com.zenrotor.user.mine;

import com.zenrotor.user.config.entity.BaseBean;

/**
 * 运营客服信息
 */
public class OperationServiceResult extends BaseBean {

    public DataBean data;

    public static class DataBean {
        public String phone;
        public String avatar;
        public String wechatGroup;
        public String wechatCropId;
        public String wechatKfUrl;
    }
}
