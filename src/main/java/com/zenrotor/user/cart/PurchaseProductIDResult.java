/*
 * Wraps a single product id, set once through the constructor, with no setter.
 */
package com.zenrotor.user.cart;

/**
 * 结算的购物车商品id
 */
public class PurchaseProductIDResult {

    private Long id;

    public PurchaseProductIDResult(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }
}
