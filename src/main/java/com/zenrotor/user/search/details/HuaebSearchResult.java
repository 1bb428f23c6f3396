/*
 * Parsed search reply whose data holds a shop count, a stock figure, a category list and a shop
 * list. Every level has setters as well as getters, so the object can also be built or changed in
 * code rather than only filled by Gson.
 */
package com.zenrotor.user.search.details;

import com.zenrotor.user.config.entity.BaseBean;
import java.util.List;

public class HuaebSearchResult extends BaseBean {
    private DataBean data;
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }
    public static class DataBean {
        /**
         * Integer rather than int, so a missing shopCount or stock is null and must be checked
         * before unboxing.
         */
        private Integer shopCount;
        public Integer getShopCount() { return shopCount; }
        public void setShopCount(Integer shopCount) { this.shopCount = shopCount; }
        private Integer stock;
        public Integer getStock() { return stock; }
        public void setStock(Integer stock) { this.stock = stock; }
        /**
         * Either list is null when the reply leaves it out. The setters store the passed list
         * itself, so later changes to that list show through getCategoryList or getShopList.
         */
        private List<CategoryListBean> categoryList;
        public List<CategoryListBean> getCategoryList() { return categoryList; }
        public void setCategoryList(List<CategoryListBean> categoryList) { this.categoryList = categoryList; }
        private List<ShopListBean> shopList;
        public List<ShopListBean> getShopList() { return shopList; }
        public void setShopList(List<ShopListBean> shopList) { this.shopList = shopList; }
        /**
         * Each category entry carries id, parentId, name and image; none is primitive, so each can
         * be null.
         */
        public static class CategoryListBean {
            private Long id;
            public Long getId() { return id; }
            public void setId(Long id) { this.id = id; }
            /**
             * A boxed Long, so an absent parentId is null rather than 0.
             */
            private Long parentId;
            public Long getParentId() { return parentId; }
            public void setParentId(Long parentId) { this.parentId = parentId; }
            private String name;
            public String getName() { return name; }
            public void setName(String name) { this.name = name; }
            private String image;
            public String getImage() { return image; }
            public void setImage(String image) { this.image = image; }
        }
        /**
         * Each shop entry carries id, name and logo, all nullable for the same reason.
         */
        public static class ShopListBean {
            private Long id;
            public Long getId() { return id; }
            public void setId(Long id) { this.id = id; }
            private String name;
            public String getName() { return name; }
            public void setName(String name) { this.name = name; }
            private String logo;
            public String getLogo() { return logo; }
            public void setLogo(String logo) { this.logo = logo; }
        }
    }
}
