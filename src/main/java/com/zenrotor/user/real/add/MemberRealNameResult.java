/*
 * Parsed reply holding the member's identity record: the name and number from the ID card, plus
 * one string each for the card's emblem side and portrait side.
 */
package com.zenrotor.user.real.add;

import com.zenrotor.user.config.entity.BaseBean;

/**
 * 使用中的实名认证信息
 */
public class MemberRealNameResult extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String idCardName;
        private String idCardNo;
        /**
         * All four fields are Strings as sent by the server, and each getter returns null when its
         * field is absent.
         */
        private String idCardNationalEmblem;
        private String idCardPortrait;

        public String getIdCardName() {
            return idCardName;
        }

        public String getIdCardNo() {
            return idCardNo;
        }

        public String getIdCardNationalEmblem() {
            return idCardNationalEmblem;
        }

        public String getIdCardPortrait() {
            return idCardPortrait;
        }
    }
}
