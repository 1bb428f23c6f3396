/*
 * Immutable entry for one locally configured home-screen function, holding an integer id, a
 * display title and an integer icon, all fixed at construction.
 */
package com.zenrotor.user.home;

/**
 * 首页功能服务的一项（本地配置）
 */
public class LocalMenuBen {
    private final int id;
    private final String title;
    private final int icon;

    public LocalMenuBen(int id, String title, int icon) {
        this.id = id;
        this.title = title;
        this.icon = icon;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }
}
