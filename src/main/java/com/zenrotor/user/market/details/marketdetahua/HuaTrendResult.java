/*
 * Price trend response grouped by grade. data holds a list of grades, and each grade has a grade
 * string and items pairing a time string with a double price. Getters and setters are plain, and
 * no list is initialised here, so each one is null until set.
 */
package com.zenrotor.user.market.details.marketdetahua;

import com.zenrotor.user.config.entity.BaseBean;
import java.util.List;

public class HuaTrendResult extends BaseBean {
    private DataBean data;
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }
    public static class DataBean {
        private List<GradeListBean> gradeList;
        public List<GradeListBean> getGradeList() { return gradeList; }
        public void setGradeList(List<GradeListBean> gradeList) { this.gradeList = gradeList; }
        public static class GradeListBean {
            private String grade;
            public String getGrade() { return grade; }
            public void setGrade(String grade) { this.grade = grade; }
            private List<ItemsBean> items;
            public List<ItemsBean> getItems() { return items; }
            public void setItems(List<ItemsBean> items) { this.items = items; }
            public static class ItemsBean {
                private String time;
                public String getTime() { return time; }
                public void setTime(String time) { this.time = time; }
                /**
                 * price is a primitive double, so an unset price reads 0.0 rather than null,
                 * unlike the BigDecimal prices in the other results.
                 */
                private double price;
                public double getPrice() { return price; }
                public void setPrice(double price) { this.price = price; }
            }
        }
    }
}
