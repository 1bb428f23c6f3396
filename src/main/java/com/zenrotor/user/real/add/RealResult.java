package com.zenrotor.user.real.add;

import com.zenrotor.user.config.entity.BaseBean;

/**
 * 实名认证提交
 */
public class RealResult extends BaseBean {
}
