/*
 * Holds the latest offline flower shop application, and data is null when none exists, so callers
 * must check it before reading. Only getters exist, so the name, phone, reason, status and nested
 * location are set when the response is filled in. Because status is a primitive int, a missing
 * value reads as 0, the same as under review.
 */
package com.zenrotor.user.offlineflowershop;

import com.zenrotor.user.config.entity.BaseBean;

/**
 * 最新的线下花店申请（没有申请时 data 为空）
 */
public class FlowerShopApplyGetLastResult extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String phone;
        private String applyReason;
        /** 0 审核中，1 通过，2 驳回 */
        private int status;
        /**
         * location stays null when the response omits it, so address display must check it before
         * calling its getters.
         */
        private LocationBean location;

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getApplyReason() {
            return applyReason;
        }

        public int getStatus() {
            return status;
        }

        public LocationBean getLocation() {
            return location;
        }
    }

    public static class LocationBean {
        private String province;
        private String city;
        private String area;
        private String address;

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getArea() {
            return area;
        }

        public String getAddress() {
            return address;
        }
    }
}
