/*
 * One page of order reviews for a shop. Total is an int count and rows holds each review's member
 * avatar and name, time, grade, picture URLs, score and text. The values are read through getters
 * only.
 */
package com.zenrotor.user.shopping.productdetails.comment;

import com.zenrotor.user.config.entity.BaseBean;
import java.math.BigDecimal;
import java.util.List;

/**
 * 店铺评价
 */
public class OrderReviewResult extends BaseBean {
    private int total;
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        private String memberAvatar;
        private String memberName;
        /**
         * Time, grade and picUrls are each a single String. No parsing or splitting happens here.
         */
        private String createTime;
        private String productGrade;
        private String picUrls;
        /**
         * Score is a BigDecimal and may be null.
         */
        private BigDecimal score;
        private String content;

        public String getMemberAvatar() {
            return memberAvatar;
        }

        public String getMemberName() {
            return memberName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getProductGrade() {
            return productGrade;
        }

        public String getPicUrls() {
            return picUrls;
        }

        public BigDecimal getScore() {
            return score;
        }

        public String getContent() {
            return content;
        }
    }
}
