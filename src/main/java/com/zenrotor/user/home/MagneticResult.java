/*
 * Response model for the home tiles: a total count plus rows, each row carrying an id, a title, an
 * integer type and a list of items that pair an image with a target URL. The classes have only
 * getters and no setters or constructors, so every field is filled from outside this class.
 */
package com.zenrotor.user.home;

import com.zenrotor.user.config.entity.BaseBean;
import java.io.Serializable;
import java.util.List;

/**
 * 首页磁贴（底部轮盘）
 */
public class MagneticResult extends BaseBean {
    /**
     * total is stored apart from rows and is not derived from its size, so nothing here keeps the
     * two equal.
     */
    private int total;
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * Rows and their items implement Serializable, while the outer result declares no such
     * interface here.
     */
    public static class RowsBean implements Serializable {
        private Long id;
        private String title;
        private Integer type;
        private List<ItemListBean> itemList;

        public Long getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public Integer getType() {
            return type;
        }

        public List<ItemListBean> getItemList() {
            return itemList;
        }

        public static class ItemListBean implements Serializable {
            private String image;
            private String targetUrl;

            public String getImage() {
                return image;
            }

            public String getTargetUrl() {
                return targetUrl;
            }
        }
    }
}
