/*
 * Carries the member profile from the memberInfo endpoint: the data object holds the member's
 * fields and nests the real-name record. All fields are public, so callers read them directly.
 * Both nested classes are Serializable, so the whole profile can be serialized as one object.
 */
package com.zenrotor.user.mine;

import com.zenrotor.user.config.entity.BaseBean;

import java.io.Serializable;

/**
 * 会员信息：GET /client/member/mine/memberInfo/info
 * {"code":200,"msg":"","data":{"id":1,"avatar":"","phone":"+86...","nickname":"",...,"realName":{"realNameId":1}}}
 */
public class MineResult extends BaseBean implements Serializable {

    public DataBean data;

    public static class DataBean implements Serializable {
        /*会员ID*/
        public long id;
        /*头像*/
        public String avatar;
        /*手机号*/
        public String phone;
        /*昵称*/
        public String nickname;
        /*状态*/
        public int status;
        /*实名认证状态*/
        public int realNameStatus;
        /*生日*/
        public String birthday;
        /*性别*/
        public int gender;
        /*实名信息*/
        public RealNameBean realName;
    }

    public static class RealNameBean implements Serializable {
        /*实名认证ID*/
        public long realNameId;
    }
}
