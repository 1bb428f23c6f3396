/*
 * Mutable record for one grid entry, with the same fields as the server grid rows plus a localIcon
 * flag and an int localIconRes. It does not extend BaseBean, and every field has a setter, so
 * entries can be built in code as well as filled from data.
 */
package com.zenrotor.user.home;

/**
 * 金刚区入口（服务端配置或本地）
 */
public class KingKongZoneResult {
    /**
     * Boxed Long, so it stays null for an entry built without setId.
     */
    private Long id;
    private String title;
    private String icon;
    private String link;
    private String color;
    private String hotTag;
    private String remark;
    /**
     * sort, status, type and deleted are boxed and default to null, not 0, when never set.
     */
    private Integer sort;
    private Integer status;
    private Integer type;
    private Integer deleted;
    private String creator;
    private String createTime;
    private String updater;
    private String updateTime;
    private String deleter;
    private String deleteTime;
    /**
     * Defaults to false; neither this setter nor setLocalIconRes touches the other field, so set
     * both together.
     */
    private boolean localIcon;
    /**
     * Defaults to 0 when unset; nothing here checks it against localIcon.
     */
    private int localIconRes;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Setting icon leaves localIcon and localIconRes unchanged; the icon string and the local icon
     * fields are independent.
     */
    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getHotTag() {
        return hotTag;
    }

    public void setHotTag(String hotTag) {
        this.hotTag = hotTag;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getDeleted() {
        return deleted;
    }

    public void setDeleted(Integer deleted) {
        this.deleted = deleted;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdater() {
        return updater;
    }

    public void setUpdater(String updater) {
        this.updater = updater;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getDeleter() {
        return deleter;
    }

    public void setDeleter(String deleter) {
        this.deleter = deleter;
    }

    public String getDeleteTime() {
        return deleteTime;
    }

    public void setDeleteTime(String deleteTime) {
        this.deleteTime = deleteTime;
    }

    public boolean isLocalIcon() {
        return localIcon;
    }

    public void setLocalIcon(boolean localIcon) {
        this.localIcon = localIcon;
    }

    public int getLocalIconRes() {
        return localIconRes;
    }

    public void setLocalIconRes(int localIconRes) {
        this.localIconRes = localIconRes;
    }
}
