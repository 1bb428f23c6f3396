package com.zenrotor.user.home;

import com.zenrotor.user.config.entity.BaseBean;

/**
 * 扫码绑定城市服务商
 */
public class BindCityFacilitatorResult extends BaseBean {
}
