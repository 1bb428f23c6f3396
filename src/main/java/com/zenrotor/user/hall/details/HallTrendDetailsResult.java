/*
 * One page of dated price points, each with a date string plus price and diffPercent as
 * BigDecimal, and a total counted across pages.
 */
package com.zenrotor.user.hall.details;

import com.zenrotor.user.config.entity.BaseBean;
import java.math.BigDecimal;
import java.util.List;

public class HallTrendDetailsResult extends BaseBean {
    private List<RowsBean> rows;
    public List<RowsBean> getRows() { return rows; }
    public void setRows(List<RowsBean> rows) { this.rows = rows; }
    private int total;
    public int getTotal() { return total; }
    public void setTotal(int total) { this.total = total; }
    public static class RowsBean {
        /**
         * The date stays a string; no parsing or ordering happens here.
         */
        private String date;
        public String getDate() { return date; }
        public void setDate(String date) { this.date = date; }
        private BigDecimal price;
        public BigDecimal getPrice() { return price; }
        public void setPrice(BigDecimal price) { this.price = price; }
        /**
         * BigDecimal keeps the sign and scale exactly as received.
         */
        private BigDecimal diffPercent;
        public BigDecimal getDiffPercent() { return diffPercent; }
        public void setDiffPercent(BigDecimal diffPercent) { this.diffPercent = diffPercent; }
    }
}
