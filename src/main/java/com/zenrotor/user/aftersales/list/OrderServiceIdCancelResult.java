package com.zenrotor.user.aftersales.list;

import com.zenrotor.user.config.entity.BaseBean;

/**
 * 撤销售后申请：POST /client/fresh/mine/orderService/cancel/{id}
 * {"code":200,"msg":"撤销成功"}
 */
public class OrderServiceIdCancelResult extends BaseBean {
}
