package com.zenrotor.user.home;

import com.zenrotor.user.config.entity.BaseBean;

import java.util.List;

/**
 * 商品分页
 */
public class ProductPageResult extends BaseBean {

    private List<RowsBean> rows;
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

        public Long getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
