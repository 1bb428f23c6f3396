/*
 * Response for one page of entries, each with an id, name, logo, string flags and a nested list of
 * products carrying shop id, name, images, price, stock and level. Every field has a plain getter
 * and setter, and total counts rows across all pages.
 */
package com.zenrotor.user.flowerpage;

import com.zenrotor.user.config.entity.BaseBean;
import java.math.BigDecimal;
import java.util.List;

public class FlowerPageResult extends BaseBean {
    /**
     * Rows of this page only; total below is the overall count, so rows.size() can be smaller.
     */
    private List<RowsBean> rows;
    public List<RowsBean> getRows() { return rows; }
    public void setRows(List<RowsBean> rows) { this.rows = rows; }
    private int total;
    public int getTotal() { return total; }
    public void setTotal(int total) { this.total = total; }
    public static class RowsBean {
        /**
         * Boxed Long, so an id that was never set stays null, and unboxing it to long would throw.
         */
        private Long id;
        public Long getId() { return id; }
        public void setId(Long id) { this.id = id; }
        private String name;
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        private String logo;
        public String getLogo() { return logo; }
        public void setLogo(String logo) { this.logo = logo; }
        /**
         * Flags are plain strings; no meaning is attached to them here.
         */
        private List<String> flags;
        public List<String> getFlags() { return flags; }
        public void setFlags(List<String> flags) { this.flags = flags; }
        private List<ProductListBean> productList;
        public List<ProductListBean> getProductList() { return productList; }
        public void setProductList(List<ProductListBean> productList) { this.productList = productList; }
        public static class ProductListBean {
            private Long id;
            public Long getId() { return id; }
            public void setId(Long id) { this.id = id; }
            private Long shopId;
            public Long getShopId() { return shopId; }
            public void setShopId(Long shopId) { this.shopId = shopId; }
            private String name;
            public String getName() { return name; }
            public void setName(String name) { this.name = name; }
            /**
             * Kept as a single String; this class does no splitting.
             */
            private String images;
            public String getImages() { return images; }
            public void setImages(String images) { this.images = images; }
            /**
             * BigDecimal keeps the price exact; an unset price stays null.
             */
            private BigDecimal price;
            public BigDecimal getPrice() { return price; }
            public void setPrice(BigDecimal price) { this.price = price; }
            /**
             * Primitive long, so an unset stock reads as 0, unlike the boxed ids, which read as
             * null.
             */
            private long stock;
            public long getStock() { return stock; }
            public void setStock(long stock) { this.stock = stock; }
            /**
             * Level is stored as a string, exactly as received.
             */
            private String level;
            public String getLevel() { return level; }
            public void setLevel(String level) { this.level = level; }
        }
    }
}
