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
    }
}
