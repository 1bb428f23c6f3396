/*
 * Paged product response: a list of product rows plus a long total. Each row holds ids, name,
 * cover, video, price, sales count, stock, tag id, category name, level and a norm string, and
 * nests a shop summary with its own id, name, logo and score. There are only getters, so every
 * value is set from outside this class.
 */
package com.zenrotor.user.home;

import com.zenrotor.user.config.entity.BaseBean;

import java.math.BigDecimal;
import java.util.List;

/**
 * 商品分页
 */
public class ProductPageResult extends BaseBean {

    private List<RowsBean> rows;
    /**
     * total is a long, where the other list results use int, and it is kept apart from rows rather
     * than computed from rows.size().
     */
    private long total;

    public List<RowsBean> getRows() {
        return rows;
    }

    public long getTotal() {
        return total;
    }

    public static class RowsBean {
        private Long id;
        private String name;
        private Long shopId;
        private String cover;
        private String video;
        /**
         * Price and shop score are BigDecimal, so decimal amounts keep their exact digits instead
         * of going through double.
         */
        private BigDecimal price;
        private Long salesCount;
        private Long stock;
        private String tagId;
        private String categoryName;
        private String level;
        /**
         * shopId and shopInfo.id are separate fields, and nothing in this class keeps them in
         * agreement.
         */
        private ShopInfoBean shopInfo;
        private String norm;

        public Long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public Long getShopId() {
            return shopId;
        }

        public String getCover() {
            return cover;
        }

        public String getVideo() {
            return video;
        }

        public BigDecimal getPrice() {
            return price;
        }

        public Long getSalesCount() {
            return salesCount;
        }

        public Long getStock() {
            return stock;
        }

        public String getTagId() {
            return tagId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getLevel() {
            return level;
        }

        public ShopInfoBean getShopInfo() {
            return shopInfo;
        }

        public static class ShopInfoBean {
            private Long id;
            private String name;
            private String logo;
            private BigDecimal score;

            public Long getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getLogo() {
                return logo;
            }

            public BigDecimal getScore() {
                return score;
            }
        }

        public String getNorm() {
            return norm;
        }
    }
}
