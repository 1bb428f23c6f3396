/*
 * Paged reply for saved common lists. total is the overall count, rows holds the current page, and
 * each row gives the list's id, name and two counts.
 */
package com.zenrotor.user.quickorder.shoppinglists;

import com.zenrotor.user.config.entity.BaseBean;

import java.util.List;

/**
 * 我的常购清单（分页）
 */
public class ShoppingListsResult extends BaseBean {
    /**
     * The outer total counts lists across all pages; it is separate from RowsBean.total, which
     * belongs to one list.
     */
    private int total;
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        private Long id;
        private String name;
        /** 花材种数 */
        private int num;
        /** 采购总扎数 */
        private int total;

        public Long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getNum() {
            return num;
        }

        public int getTotal() {
            return total;
        }
    }
}
