/*
 * Write-only bean that QuickOrderManager.getCommonList serializes with Gson into the content array
 * of the add-common-list request, so its field names become the JSON keys.
 */
package com.zenrotor.user.quickorder;

import java.math.BigDecimal;

/**
 * 常用清单中的一种花材（提交给服务器）
 */
public class ContentItem {
    /**
     * Default Gson serialization leaves out null fields such as averagePrice or categoryId. The
     * int fields are always written, as 0 if never set.
     */
    private BigDecimal averagePrice;
    private Long categoryId;
    private String image;
    private String level;
    private String name;
    private String norm;
    private int num;
    private int preference;
    private int stock;

    public void setAveragePrice(BigDecimal averagePrice) {
        this.averagePrice = averagePrice;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNorm(String norm) {
        this.norm = norm;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setPreference(int preference) {
        this.preference = preference;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }
}
