/*
 * Returns the default shipping address as a row list with a total rather than as a single object,
 * so reading it means checking that rows is non-null and non-empty before using an element. Each
 * row holds the recipient's name and phone and the address split into province, city, area and
 * detail parts.
 */
package com.zenrotor.user.order.orderConfirmation;

import com.zenrotor.user.config.entity.BaseBean;

import java.util.List;

/**
 * 默认收货地址
 */
public class DefaultShippingAddressResult extends BaseBean {

    private List<RowsBean> rows;
    private int total;

    public List<RowsBean> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }

    public static class RowsBean {
        /**
         * id is a boxed Long and may be null.
         */
        private Long id;
        private String name;
        private String phone;
        private String province;
        private String city;
        private String area;
        private String detailAddress;

        public Long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getArea() {
            return area;
        }

        public String getDetailAddress() {
            return detailAddress;
        }
    }
}
