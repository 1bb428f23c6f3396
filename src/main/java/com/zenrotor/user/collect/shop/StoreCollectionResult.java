/*
 * Holds a page of collected shops: total for the listing, plus rows with id, logo, name and a list
 * of flag strings, all as public fields.
 */
package com.zenrotor.user.collect.shop;

import com.zenrotor.user.config.entity.BaseBean;

import java.util.List;

/**
 * 收藏的店铺
 */
public class StoreCollectionResult extends BaseBean {

    public int total;
    public List<RowsBean> rows;

    public static class RowsBean {
        public Long id;
        public String logo;
        public String name;
        public List<String> flags;
    }
}
