/*
 * Holds a page of the user's complaints: total as a long, plus rows. Each row holds the
 * complaint's id, type, contact phone, creation time, content and a voucher string, along with the
 * shop it concerns and that shop's logo and name. Every row value, including id and createTime, is
 * kept as a String.
 */
package com.zenrotor.user.complaint;

import com.zenrotor.user.config.entity.BaseBean;

import java.util.List;

/**
 * 我的投诉（分页）
 */
public class ComplaintListResult extends BaseBean {

    private List<RowsBean> rows;
    /**
     * This is a long here, while the other page results in this document use int.
     */
    private long total;

    public List<RowsBean> getRows() {
        return rows;
    }

    public long getTotal() {
        return total;
    }

    public static class RowsBean {
        private String id;
        private String type;
        private String phone;
        private String createTime;
        private String content;
        private String voucher;
        private HuaebShopBean huaebShop;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getPhone() {
            return phone;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getContent() {
            return content;
        }

        public String getVoucher() {
            return voucher;
        }

        public HuaebShopBean getHuaebShop() {
            return huaebShop;
        }
    }

    public static class HuaebShopBean {
        private String logo;
        private String name;

        public String getLogo() {
            return logo;
        }

        public String getName() {
            return name;
        }
    }
}
