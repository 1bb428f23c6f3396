package com.zenrotor.user.wallet.details;

import com.zenrotor.user.config.entity.BaseBean;

import java.util.List;

/**
 * 第三方账号绑定信息：GET /client/member/mine/memberInfo/social
 * {"code":200,"msg":"","data":[{"type":3},{"type":4}]}  type 3 微信，4 支付宝
 */
public class MemberInfoSocialResult extends BaseBean {

    public List<DataBean> data;

    public static class DataBean {
        /*账号类型：3 微信，4 支付宝*/
        public int type;
    }
}
