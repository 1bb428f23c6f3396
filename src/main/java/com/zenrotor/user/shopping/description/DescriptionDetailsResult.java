/*
 * Parsed product-detail reply. data describes one product with its shop id, descriptive strings,
 * price, stock, maxq and minq, media strings and a nested shopInfo summary of the seller. Gson
 * fills it, and there are only getters.
 */
package com.zenrotor.user.shopping.description;

import com.zenrotor.user.config.entity.BaseBean;
import java.math.BigDecimal;
import java.util.List;

/**
 * 商品详情
 */
public class DescriptionDetailsResult extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * id and shopId are boxed Longs, so absent values are null rather than 0.
         */
        private Long id;
        private Long shopId;
        private String name;
        private String intro;
        private String level;
        /**
         * BigDecimal keeps the parsed decimal exact; for example, 12.50 stays 12.50 with scale 2
         * instead of becoming a binary double.
         */
        private BigDecimal price;
        /**
         * stock, maxq and minq are primitives and read 0 when the reply leaves them out.
         */
        private int stock;
        private String length;
        private String maturity;
        private String flaw;
        private String color;
        private String feature;
        private String norm;
        private int maxq;
        private int minq;
        /**
         * video and images are single strings as sent; images is not split into a list here.
         */
        private String video;
        private String images;
        /**
         * The nested seller summary, which is null if the reply has no shopInfo object.
         */
        private ShopInfoBean shopInfo;

        public Long getId() {
            return id;
        }

        public Long getShopId() {
            return shopId;
        }

        public String getName() {
            return name;
        }

        public String getIntro() {
            return intro;
        }

        public String getLevel() {
            return level;
        }

        public BigDecimal getPrice() {
            return price;
        }

        public int getStock() {
            return stock;
        }

        public String getLength() {
            return length;
        }

        public String getMaturity() {
            return maturity;
        }

        public String getFlaw() {
            return flaw;
        }

        public String getColor() {
            return color;
        }

        public String getFeature() {
            return feature;
        }

        public String getNorm() {
            return norm;
        }

        public int getMaxq() {
            return maxq;
        }

        public int getMinq() {
            return minq;
        }

        public String getVideo() {
            return video;
        }

        public String getImages() {
            return images;
        }

        public ShopInfoBean getShopInfo() {
            return shopInfo;
        }

        public static class ShopInfoBean {
            private Long id;
            private String name;
            private String logo;
            /**
             * flags is a list of strings that is null when absent. score is an Integer, so a
             * missing score stays null instead of 0.
             */
            private List<String> flags;
            private Integer score;

            public Long getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getLogo() {
                return logo;
            }

            public List<String> getFlags() {
                return flags;
            }

            public Integer getScore() {
                return score;
            }
        }
    }
}
