/*
 * Public-field response: a total and rows, each row with id, parent id and name, image, integer
 * stock and sales count, and a minimum and maximum price.
 */
package com.zenrotor.user.hall.list;

import com.zenrotor.user.config.entity.BaseBean;

import java.math.BigDecimal;
import java.util.List;

/**
 * 交易大厅右侧商品列表
 */
public class HallListResult extends BaseBean {

    public int total;
    public List<RowsBean> rows;

    public static class RowsBean {
        public Long id;
        public Long parentId;
        public String parentName;
        public String name;
        public String image;
        /**
         * Primitive ints read as 0 when unset, unlike the boxed ids, which read as null.
         */
        public int stock;
        public int salesCount;
        public BigDecimal minPrice;
        public BigDecimal maxPrice;
    }
}
