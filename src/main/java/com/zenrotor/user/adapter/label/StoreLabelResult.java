/*
 * Wraps one tag name, set at construction and read through getTag_name.
 */
package com.zenrotor.user.adapter.label;

/**
 * 店铺/商品标签
 */
public class StoreLabelResult {
    private String tag_name;

    public StoreLabelResult(String tag_name) {
        this.tag_name = tag_name;
    }

    public String getTag_name() {
        return tag_name;
    }
}
