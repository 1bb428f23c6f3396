package com.zenrotor.user.order.orderConfirmation;

import com.zenrotor.user.config.entity.BaseBean;

import java.util.List;

/**
 * 订单确认（下单前）
 */
public class OrderConfirmationResult extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private CouponBean coupon;

        public CouponBean getCoupon() {
            return coupon;
        }

        public static class CouponBean {
            private ComplementBean complement;

            public ComplementBean getComplement() {
                return complement;
            }

            public static class ComplementBean {
                private List<UsableCouponBean> usableCoupon;
                private String returnCouponText;
                private String usableCouponText;

                public List<UsableCouponBean> getUsableCoupon() {
                    return usableCoupon;
                }

                public String getReturnCouponText() {
                    return returnCouponText;
                }

                public String getUsableCouponText() {
                    return usableCouponText;
                }

                public static class UsableCouponBean {
                }
            }
        }
    }
}
