/*
 * A page of shop reviews: a Long total and rows of avatar, name, content, time and a BigDecimal
 * score. ShopEvaLuateAdapter binds these rows to its list items.
 */
package com.zenrotor.user.shopping.shopevaluate;

import com.zenrotor.user.config.entity.BaseBean;

import java.math.BigDecimal;
import java.util.List;

/**
 * 店铺评价
 */
public class ShopEvaLuateResult extends BaseBean {

    /**
     * Total is a boxed Long, null if absent, unlike the int totals of the other list results.
     */
    private Long total;
    private List<RowsBean> rows;

    public Long getTotal() {
        return total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        private String memberAvatar;
        private String memberName;
        private String content;
        private String createTime;
        /**
         * The adapter converts this to a float for its rating bar and skips it when null.
         */
        private BigDecimal score;

        public String getMemberAvatar() {
            return memberAvatar;
        }

        public String getMemberName() {
            return memberName;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public BigDecimal getScore() {
            return score;
        }
    }
}
