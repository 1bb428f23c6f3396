package com.zenrotor.user.order.evaluate;

import java.util.List;

/**
 * 一个订单项的评价：评分、内容、图片
 */
public class EvaluateItem {
    private final String itemOrderId;
    private final float rating;
    private final String content;
    private final List<String> imageUrls;

    public EvaluateItem(String itemOrderId, float rating, String content, List<String> imageUrls) {
        this.itemOrderId = itemOrderId;
        this.rating = rating;
        this.content = content;
        this.imageUrls = imageUrls;
    }

    public String getItemOrderId() {
        return itemOrderId;
    }

    public float getRating() {
        return rating;
    }

    public String getContent() {
        return content;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }
}
