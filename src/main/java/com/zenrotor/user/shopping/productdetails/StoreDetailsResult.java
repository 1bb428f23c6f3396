/*
 * Holds one shop's detail record under data: id, name, logo, a nullable Integer score, a list of
 * flag objects and six lists of strings. The fields have only getters, so they are filled
 * reflectively.
 */
package com.zenrotor.user.shopping.productdetails;

import com.zenrotor.user.config.entity.BaseBean;
import java.util.List;

/**
 * 店铺详情
 */
public class StoreDetailsResult extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private Long id;
        private String name;
        private String logo;
        /**
         * Score is boxed, so a missing value is null rather than 0.
         */
        private Integer score;
        /**
         * Here each flag is an object with a name. The goods list bean instead keeps flags as
         * plain strings.
         */
        private List<FlagsBean> flags;
        /**
         * Each of these lists is null when unset, so callers need to check before iterating.
         */
        private List<String> normList;
        private List<String> lengthList;
        private List<String> flowerHeadList;
        private List<String> maturityList;
        private List<String> featureList;
        private List<String> flawList;

        public Long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }

        public Integer getScore() {
            return score;
        }

        public List<FlagsBean> getFlags() {
            return flags;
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

        public static class FlagsBean {
            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
