/*
 * Holds one address's details as public fields. defaultStatus is a boxed Integer, so it can be
 * null as well as 0 or 1.
 */
package com.zenrotor.user.address.edit;

import com.zenrotor.user.config.entity.BaseBean;

/**
 * 地址详情
 */
public class AddressDetailsResult extends BaseBean {

    public DataBean data;

    public static class DataBean {
        public String name;
        public String phone;
        public String province;
        public String city;
        public String area;
        public String detailAddress;
        /** 0 非默认地址，1 默认地址 */
        public Integer defaultStatus;
    }
}
