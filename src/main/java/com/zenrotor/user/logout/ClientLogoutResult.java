package com.zenrotor.user.logout;

import com.zenrotor.user.config.entity.BaseBean;

/**
 * 退出登录结果：{"code":200,"msg":""}
 */
public class ClientLogoutResult extends BaseBean {
}
