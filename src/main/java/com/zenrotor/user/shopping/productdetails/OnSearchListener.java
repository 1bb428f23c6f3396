/*
 * Single-method callback that receives a search key string.
 */
package com.zenrotor.user.shopping.productdetails;

public interface OnSearchListener {
    void onSearch(String key);
}
