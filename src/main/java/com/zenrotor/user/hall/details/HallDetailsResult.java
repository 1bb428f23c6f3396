/*
 * Response for one item's detail: id, name, image, sales count, stock, six lists of option strings
 * and a list of colours, each colour with its own id, name and colour value. Every field has a
 * plain getter and setter and there is no other logic.
 */
package com.zenrotor.user.hall.details;

import com.zenrotor.user.config.entity.BaseBean;
import java.util.List;

public class HallDetailsResult extends BaseBean {
    /**
     * A single object rather than a list; it stays null unless parsing or setData fills it.
     */
    private DataBean data;
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }
    public static class DataBean {
        /**
         * Boxed Long, null when unset.
         */
        private Long id;
        public Long getId() { return id; }
        public void setId(Long id) { this.id = id; }
        private String name;
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        private String image;
        public String getImage() { return image; }
        public void setImage(String image) { this.image = image; }
        /**
         * salesCount and stock are boxed Integers, so unset values are null and need a check
         * before arithmetic or unboxing.
         */
        private Integer salesCount;
        public Integer getSalesCount() { return salesCount; }
        public void setSalesCount(Integer salesCount) { this.salesCount = salesCount; }
        private Integer stock;
        public Integer getStock() { return stock; }
        public void setStock(Integer stock) { this.stock = stock; }
        /**
         * Each option list is returned as stored, not copied, so a caller that edits it changes
         * this object.
         */
        private List<String> normList;
        public List<String> getNormList() { return normList; }
        public void setNormList(List<String> normList) { this.normList = normList; }
        private List<String> lengthList;
        public List<String> getLengthList() { return lengthList; }
        public void setLengthList(List<String> lengthList) { this.lengthList = lengthList; }
        private List<String> flowerHeadList;
        public List<String> getFlowerHeadList() { return flowerHeadList; }
        public void setFlowerHeadList(List<String> flowerHeadList) { this.flowerHeadList = flowerHeadList; }
        private List<String> maturityList;
        public List<String> getMaturityList() { return maturityList; }
        public void setMaturityList(List<String> maturityList) { this.maturityList = maturityList; }
        private List<String> featureList;
        public List<String> getFeatureList() { return featureList; }
        public void setFeatureList(List<String> featureList) { this.featureList = featureList; }
        private List<String> flawList;
        public List<String> getFlawList() { return flawList; }
        public void setFlawList(List<String> flawList) { this.flawList = flawList; }
        /**
         * Each colour entry carries its own id, name and colour string; none of them is checked
         * here.
         */
        private List<ColorListBean> colorList;
        public List<ColorListBean> getColorList() { return colorList; }
        public void setColorList(List<ColorListBean> colorList) { this.colorList = colorList; }
        public static class ColorListBean {
            private Long id;
            public Long getId() { return id; }
            public void setId(Long id) { this.id = id; }
            private String name;
            public String getName() { return name; }
            public void setName(String name) { this.name = name; }
            /**
             * Kept as a raw string; turning it into a displayable colour is left to the caller.
             */
            private String color;
            public String getColor() { return color; }
            public void setColor(String color) { this.color = color; }
        }
    }
}
