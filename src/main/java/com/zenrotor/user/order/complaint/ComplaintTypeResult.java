/*
 * Immutable holder for one complaint type name, set once in the constructor.
 */
package com.zenrotor.user.order.complaint;

/**
 * 投诉类型
 */
public class ComplaintTypeResult {
    private final String name;

    public ComplaintTypeResult(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
