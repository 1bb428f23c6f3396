/*
 * Holds the single integer status that a payment-result query returns, alongside BaseBean's common
 * fields.
 */
package com.zenrotor.user.order.orderConfirmation;

import com.zenrotor.user.config.entity.BaseBean;

/**
 * 支付结果查询：0待校验，1未支付，2支付中，3支付成功，10支付失败，11已撤销，12已取消
 */
public class PaymentResultQueryResult extends BaseBean {

    private int data;

    public int getData() {
        return data;
    }
}
