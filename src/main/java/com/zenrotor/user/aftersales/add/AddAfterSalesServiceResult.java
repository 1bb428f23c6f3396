package com.zenrotor.user.aftersales.add;

import com.zenrotor.user.config.entity.BaseBean;

/**
 * 申请售后：POST /client/huaeb/mine/aftersale/apply
 * {"code":200,"msg":"提交成功"}
 */
public class AddAfterSalesServiceResult extends BaseBean {
}
