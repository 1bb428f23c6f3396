/*
 * Data holder for one sort option, made of the display name, the column to order by and the asc
 * string. All three values are stored exactly as given and can be changed through the setters.
 */
package com.zenrotor.user.adapter.sort;

public class SortMenuBen {

    private String name;
    private String orderByColumn; //排序类型
    /**
     * Kept as a string and never parsed or checked here; its value is passed through exactly as it
     * was set.
     */
    private String asc;

    public SortMenuBen(String name, String orderByColumn, String asc) {
        this.name = name;
        this.orderByColumn = orderByColumn;
        this.asc = asc;
    }

    public String getAsc() {
        return asc;
    }

    public void setAsc(String asc) {
        this.asc = asc;
    }

    public String getOrderByColumn() {
        return orderByColumn;
    }

    public void setOrderByColumn(String orderByColumn) {
        this.orderByColumn = orderByColumn;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
