/*
 * Paged quote rows for one category: an int total and rows holding huaId, huaName, category id,
 * BigDecimal price and change, and Integer sales. The market centre screen shows them on the
 * right, replacing them on refresh and appending on load-more. It opens details with the row's
 * name and ids.
 */
package com.zenrotor.user.market.list;

import com.zenrotor.user.config.entity.BaseBean;
import java.math.BigDecimal;
import java.util.List;

public class HuapageResult extends BaseBean {
    private List<RowsBean> rows;
    public List<RowsBean> getRows() { return rows; }
    public void setRows(List<RowsBean> rows) { this.rows = rows; }
    private int total;
    public int getTotal() { return total; }
    public void setTotal(int total) { this.total = total; }
    public static class RowsBean {
        private Long huaId;
        public Long getHuaId() { return huaId; }
        public void setHuaId(Long huaId) { this.huaId = huaId; }
        private String huaName;
        public String getHuaName() { return huaName; }
        public void setHuaName(String huaName) { this.huaName = huaName; }
        /**
         * categoryId is boxed, and the list screen substitutes 0 for a null value before opening
         * details.
         */
        private Long categoryId;
        public Long getCategoryId() { return categoryId; }
        public void setCategoryId(Long categoryId) { this.categoryId = categoryId; }
        private BigDecimal price;
        public BigDecimal getPrice() { return price; }
        public void setPrice(BigDecimal price) { this.price = price; }
        private BigDecimal diffPercent;
        public BigDecimal getDiffPercent() { return diffPercent; }
        public void setDiffPercent(BigDecimal diffPercent) { this.diffPercent = diffPercent; }
        private Integer sales;
        public Integer getSales() { return sales; }
        public void setSales(Integer sales) { this.sales = sales; }
    }
}
