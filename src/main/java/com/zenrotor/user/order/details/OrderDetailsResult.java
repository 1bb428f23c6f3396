package com.zenrotor.user.order.details;

import com.zenrotor.user.config.entity.BaseBean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 订单详情（售后申请用到的部分）：data.itemList 中的商品行
 * {"id":"..","quantity":2,"product":{"name":"..","level":"A","norm":"..","color":"..","maturity":"..","length":"..",
 * "price":12.5,"cover":"..","shopInfo":{"name":"..","logo":".."}}}
 */
public class OrderDetailsResult extends BaseBean {

    public static class DataBean {

        public static class ItemListBeanX implements Serializable {
            private String id;
            private int quantity;
            private ProductBean product;

            public String getId() {
                return id;
            }

            public int getQuantity() {
                return quantity;
            }

            public ProductBean getProduct() {
                return product;
            }

            public static class ProductBean implements Serializable {
                private String name;
                private String level;
                private String norm;
                private String color;
                private String maturity;
                private String length;
                private BigDecimal price;
                private String cover;
                private ShopInfoBean shopInfo;

                public String getName() {
                    return name;
                }

                public String getLevel() {
                    return level;
                }

                public String getNorm() {
                    return norm;
                }

                public String getColor() {
                    return color;
                }

                public String getMaturity() {
                    return maturity;
                }

                public String getLength() {
                    return length;
                }

                public BigDecimal getPrice() {
                    return price;
                }

                public String getCover() {
                    return cover;
                }

                public ShopInfoBean getShopInfo() {
                    return shopInfo;
                }

                public static class ShopInfoBean implements Serializable {
                    private String name;
                    private String logo;

                    public String getName() {
                        return name;
                    }

                    public String getLogo() {
                        return logo;
                    }
                }
            }
        }
    }
}
