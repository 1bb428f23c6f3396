/*
 * Holds the zone's top menu entries. Each row has an id and a name, plus lists of the values
 * offered for norm, length, flower head, maturity, feature, flaw and colour.
 */
package com.zenrotor.user.cardarea.zerozone;

import com.zenrotor.user.config.entity.BaseBean;

import java.util.List;

/**
 * 专区顶部分类（供应商）菜单
 */
public class ZeroZoneMenuListResult extends BaseBean {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        private Long id;
        private String name;
        private List<String> normList;
        private List<String> lengthList;
        private List<String> flowerHeadList;
        private List<String> maturityList;
        private List<String> featureList;
        private List<String> flawList;
        private List<ColorListBean> colorList;
        /**
         * Unlike the private response fields, selected is public and has no getter. Menu code sets
         * and reads it directly to mark the chosen entry.
         */
        public boolean selected;

        public Long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<String> getNormList() {
            return normList;
        }

        public List<String> getLengthList() {
            return lengthList;
        }

        public List<String> getFlowerHeadList() {
            return flowerHeadList;
        }

        public List<String> getMaturityList() {
            return maturityList;
        }

        public List<String> getFeatureList() {
            return featureList;
        }

        public List<String> getFlawList() {
            return flawList;
        }

        public List<ColorListBean> getColorList() {
            return colorList;
        }

        /** 颜色：名称与色值 */
        public static class ColorListBean {
            private String name;
            private String color;

            public String getName() {
                return name;
            }

            public String getColor() {
                return color;
            }
        }
    }
}
