/*
 * Supplies a banner widget with one image: the URL given at construction is the banner source, and
 * every banner gets an empty title.
 */
package com.zenrotor.user.config.entity;

import com.zenrotor.user.util.xbanner.entity.BaseBannerInfo;

public class BannerInfo implements BaseBannerInfo {

    private final String imageUrl;

    public BannerInfo(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public Object getXBannerUrl() {
        return imageUrl;
    }

    @Override
    public String getXBannerTitle() {
        return "";
    }
}
