/*
 * Paged detail rows with an int total. Each row has an id, a name, a percentage change, current
 * and last prices as BigDecimal, and Integer sales, seller count and stock. Because these are
 * boxed types, any of them can be null when unset, so callers must check before unboxing or
 * comparing. The classes have plain getters and setters only.
 */
package com.zenrotor.user.market.details.marketdetahua;

import com.zenrotor.user.config.entity.BaseBean;
import java.math.BigDecimal;
import java.util.List;

public class MarketDetailsResult extends BaseBean {
    private List<RowsBean> rows;
    public List<RowsBean> getRows() { return rows; }
    public void setRows(List<RowsBean> rows) { this.rows = rows; }
    /**
     * total is kept apart from rows and is not computed from the list.
     */
    private int total;
    public int getTotal() { return total; }
    public void setTotal(int total) { this.total = total; }
    public static class RowsBean {
        private Long id;
        public Long getId() { return id; }
        public void setId(Long id) { this.id = id; }
        private String name;
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        private BigDecimal diffPercent;
        public BigDecimal getDiffPercent() { return diffPercent; }
        public void setDiffPercent(BigDecimal diffPercent) { this.diffPercent = diffPercent; }
        private Integer sales;
        public Integer getSales() { return sales; }
        public void setSales(Integer sales) { this.sales = sales; }
        private BigDecimal price;
        public BigDecimal getPrice() { return price; }
        public void setPrice(BigDecimal price) { this.price = price; }
        /**
         * lastPrice is stored beside price, and diffPercent is held as given rather than derived
         * from the two here.
         */
        private BigDecimal lastPrice;
        public BigDecimal getLastPrice() { return lastPrice; }
        public void setLastPrice(BigDecimal lastPrice) { this.lastPrice = lastPrice; }
        private Integer sellerCount;
        public Integer getSellerCount() { return sellerCount; }
        public void setSellerCount(Integer sellerCount) { this.sellerCount = sellerCount; }
        private Integer stock;
        public Integer getStock() { return stock; }
        public void setStock(Integer stock) { this.stock = stock; }
    }
}
