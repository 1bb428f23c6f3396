/*
 * Mutable record for one chosen item in the quick-order selection, with a get/set pair for every
 * field. getCommonListSubmitCart reads only categoryId, level, norm, preference and num from it.
 * The id, name, image, stock and averagePrice fields are kept for use on the device.
 */
package com.zenrotor.user.quickorder.cache;

import java.math.BigDecimal;

/**
 * 叫货已选清单中的一条（本地缓存）
 */
public class SelectProductList {
    /**
     * A primitive int that reads 0 until set; QuickOrderManager never sends it to the server.
     */
    private int id;
    /**
     * BigDecimal keeps prices exact; the field is null until set.
     */
    private BigDecimal averagePrice;
    /**
     * Boxed, so an unset category stays null, and the cart request then leaves out the categoryId
     * key.
     */
    private Long categoryId;
    private String image;
    private String level;
    private String name;
    private String norm;
    /**
     * num, preference and stock are ints that read 0 until set. num and preference are sent
     * unchanged in the cart request.
     */
    private int num;
    private int preference;
    private int stock;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public BigDecimal getAveragePrice() {
        return averagePrice;
    }

    public void setAveragePrice(BigDecimal averagePrice) {
        this.averagePrice = averagePrice;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNorm() {
        return norm;
    }

    public void setNorm(String norm) {
        this.norm = norm;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getPreference() {
        return preference;
    }

    public void setPreference(int preference) {
        this.preference = preference;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }
}
