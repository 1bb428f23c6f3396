/*
 * Holds a list of addresses together with a total count taken from the response.
 */
package com.zenrotor.user.address.list;

import com.zenrotor.user.config.entity.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 收货地址列表
 */
public class AddressListResult extends BaseBean {

    public int total;
    public List<RowsBean> rows;

    /**
     * Serializable, so a whole row can be put into an Intent extra. Its fields are strings and
     * primitive or boxed numbers.
     */
    public static class RowsBean implements Serializable {
        public Long id;
        public String name;
        public String phone;
        public String province;
        public String city;
        public String area;
        public String detailAddress;
        /** 0 非默认地址，1 默认地址 */
        public Integer defaultStatus;
        /**
         * status is a primitive and reads 0 when unset. defaultStatus, id and regionId are boxed
         * and can be null.
         */
        public int status;
        public Long regionId;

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

        public Integer getDefaultStatus() {
            return defaultStatus;
        }

        public int getStatus() {
            return status;
        }
    }
}
