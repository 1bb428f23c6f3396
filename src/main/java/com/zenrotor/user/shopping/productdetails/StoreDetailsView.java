package com.zenrotor.user.shopping.productdetails;

/**
 * StoreDetailsActivity implements this. The presenter calls every callback on the main thread.
 */
public interface StoreDetailsView {
    void showLoading();

    void hideLoading();

    /**
     * Receives both server msg text and friendly network error text.
     */
    void showErrTip(String msg);

    /**
     * 商店详情
     *
     * @param aResult 返回值
     */
    void onStoreDetails(StoreDetailsResult aResult);

    /**
     * 收藏与取消收藏
     *
     * @param aResult 返回值
     */
    void onAddStoreCollection(AddStoreCollectionResult aResult);

    /**
     * 根据id判断商店是否被收藏
     *
     * @param memberCollectStatus 收藏状态
     */
    void onMemberCollectStatus(MemberCollectStatusResult memberCollectStatus);
}
