/*
 * Reply bean whose data object declares no fields, so Gson discards every property inside data.
 */
package com.zenrotor.user.share;

import com.zenrotor.user.config.entity.BaseBean;

/**
 * 邀请码/分享链接地址
 */
public class MemberInviteCodeResult extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
    }
}
