package com.zenrotor.user.shopping.description;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 商品轮播项：1 视频，2 图片
 */
public class VideoMultyItem implements MultiItemEntity {
    private final String url;
    private final int itemType;
    private final String coverUrl;

    public VideoMultyItem(String url, int itemType, String coverUrl) {
        this.url = url;
        this.itemType = itemType;
        this.coverUrl = coverUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
