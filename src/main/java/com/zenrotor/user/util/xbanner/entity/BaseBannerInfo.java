/*
 * Defines the item contract for XBanner, whose pages pass each item on as the model.
 */
package com.zenrotor.user.util.xbanner.entity;

/**
 * 轮播图数据
 */
public interface BaseBannerInfo {

    Object getXBannerUrl();

    String getXBannerTitle();
}
