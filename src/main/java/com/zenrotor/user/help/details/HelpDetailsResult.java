/*
 * Wraps one data object holding a single content string.
 */
package com.zenrotor.user.help.details;

import com.zenrotor.user.config.entity.BaseBean;

/**
 * 帮助详情（富文本）
 */
public class HelpDetailsResult extends BaseBean {

    /**
     * Public and also exposed by a getter, so it can be read either way; null until set.
     */
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public String content;

        public String getContent() {
            return content;
        }
    }
}
