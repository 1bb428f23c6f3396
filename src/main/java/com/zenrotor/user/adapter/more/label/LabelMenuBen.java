/*
 * Holds one filter option as an int id and a name, both set only in the constructor and never
 * changed afterwards.
 */
package com.zenrotor.user.adapter.more.label;

/**
 * 标签筛选项
 */
public class LabelMenuBen {
    private int id;
    private String name;

    public LabelMenuBen(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
