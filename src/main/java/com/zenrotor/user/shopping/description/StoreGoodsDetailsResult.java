/*
 * A page of a shop's goods. Total is an int count and rows holds the entries, each with ids, name,
 * cover, level, price and stock. Every field is private and has only a getter.
 */
package com.zenrotor.user.shopping.description;

import com.zenrotor.user.config.entity.BaseBean;
import java.math.BigDecimal;
import java.util.List;

/**
 * 店铺推荐商品
 */
public class StoreGoodsDetailsResult extends BaseBean {
    private int total;
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        /**
         * Id, shopId and stock are boxed Longs, so they read as null when never set.
         */
        private Long id;
        private Long shopId;
        private String name;
        private String cover;
        private String level;
        /**
         * Price is a BigDecimal, so decimal amounts keep their exact digits instead of passing
         * through float or double.
         */
        private BigDecimal price;
        private Long stock;

        public Long getId() {
            return id;
        }

        public Long getShopId() {
            return shopId;
        }

        public String getName() {
            return name;
        }

        public String getCover() {
            return cover;
        }

        public String getLevel() {
            return level;
        }

        public BigDecimal getPrice() {
            return price;
        }

        public Long getStock() {
            return stock;
        }
    }
}
