/*
 * Callbacks the order-details screen gets from its data layer: a loading indicator shown and
 * hidden around requests, an error text, and one result method each for details, deletion, coupon
 * claim, cart add, logistics, payment, payment check and refund.
 */
package com.zenrotor.user.order.details;

import com.zenrotor.user.cart.CartAddResult;
import com.zenrotor.user.discountcoupons.list.CouponCollectionRecordResult;
import com.zenrotor.user.order.list.OrderDeleteResult;
import com.zenrotor.user.order.list.RefundrNewResult;
import com.zenrotor.user.order.logistics.LogisticsResult;
import com.zenrotor.user.order.orderConfirmation.OrderPayResult;
import com.zenrotor.user.order.orderConfirmation.PaymentResultQueryResult;

public interface OrderDetailsView{
    void showLoading();
    void hideLoading();
    /**
     * Takes the error text to show to the user.
     */
    void showErrTip(String err);
    /**
     * 订单详情
     */
    void onOrderDetails(OrderDetailsResult result);
    /**
     * 订单删除
     */
    void onOrderDelete(OrderDeleteResult result);

    /**
     * 领取优惠券
     */
    void onCouponCollectionRecord(CouponCollectionRecordResult result);

    /**
     * 添加到购物车
     */
    void onCartAdd(CartAddResult result);

    /**
     * 物流
     */
    void onLogistics(LogisticsResult result);
    /**
     * 订单支付
     */
    void onOrderPay(OrderPayResult result);
    /**
     * 判断支付结果
     */
    void onPaymentResultQuery(PaymentResultQueryResult result);
    /**
     * 申请退款
     */
    void onOrderRefund(RefundrNewResult result);
}
