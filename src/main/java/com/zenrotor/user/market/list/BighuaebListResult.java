/*
 * Category quote list: an int total and rows of category id, name, BigDecimal price and percentage
 * change. The market centre screen shows these rows on the left and marks the row whose id equals
 * the selected one. When no category was passed in, that screen selects the first row's id.
 */
package com.zenrotor.user.market.list;

import com.zenrotor.user.config.entity.BaseBean;
import java.math.BigDecimal;
import java.util.List;

public class BighuaebListResult extends BaseBean {
    private List<RowsBean> rows;
    public List<RowsBean> getRows() { return rows; }
    public void setRows(List<RowsBean> rows) { this.rows = rows; }
    private int total;
    public int getTotal() { return total; }
    public void setTotal(int total) { this.total = total; }
    public static class RowsBean {
        private Long categoryId;
        public Long getCategoryId() { return categoryId; }
        public void setCategoryId(Long categoryId) { this.categoryId = categoryId; }
        private String categoryName;
        public String getCategoryName() { return categoryName; }
        public void setCategoryName(String categoryName) { this.categoryName = categoryName; }
        private BigDecimal price;
        public BigDecimal getPrice() { return price; }
        public void setPrice(BigDecimal price) { this.price = price; }
        /**
         * The list screen compares this value with zero: above zero counts as a rise, while zero,
         * negative or null do not.
         */
        private BigDecimal diffPercent;
        public BigDecimal getDiffPercent() { return diffPercent; }
        public void setDiffPercent(BigDecimal diffPercent) { this.diffPercent = diffPercent; }
    }
}
