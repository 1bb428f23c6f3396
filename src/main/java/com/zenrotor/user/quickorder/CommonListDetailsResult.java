/*
 * Models the response for one saved common list: data.content lists each entry with its category,
 * level, norm, quantity, preference, stock and average price.
 */
package com.zenrotor.user.quickorder;

import com.zenrotor.user.config.entity.BaseBean;

import java.math.BigDecimal;
import java.util.List;

/**
 * 常用清单详情
 */
public class CommonListDetailsResult extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null when the response has no content array, so callers must check it before iterating.
         */
        private List<ContentBean> content;

        public List<ContentBean> getContent() {
            return content;
        }

        public static class ContentBean {
            /**
             * BigDecimal keeps the price exact as parsed from JSON; it stays null if the field is
             * absent.
             */
            private BigDecimal averagePrice;
            /**
             * A boxed Long, so a missing categoryId reads as null instead of zero.
             */
            private Long categoryId;
            private String image;
            private String level;
            private String name;
            private String norm;
            /**
             * Primitive ints default to 0 when the JSON omits num, preference or stock.
             */
            private int num;
            private int preference;
            private int stock;

            public BigDecimal getAveragePrice() {
                return averagePrice;
            }

            public Long getCategoryId() {
                return categoryId;
            }

            public String getImage() {
                return image;
            }

            public String getLevel() {
                return level;
            }

            public String getName() {
                return name;
            }

            public String getNorm() {
                return norm;
            }

            public int getNum() {
                return num;
            }

            public int getPreference() {
                return preference;
            }

            public int getStock() {
                return stock;
            }
        }
    }
}
