package com.zenrotor.user.logoff;

import com.zenrotor.user.config.entity.BaseBean;

/**
 * 注销账号结果：{"code":200,"msg":""}
 */
public class CanceAccountResult extends BaseBean {
}
