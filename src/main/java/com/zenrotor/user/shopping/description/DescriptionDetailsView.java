/*
 * Callbacks for a product description screen: show or hide loading, receive product, help-center
 * and shop-list results, and show an error tip.
 */
package com.zenrotor.user.shopping.description;

import com.zenrotor.user.help.details.HelpDetailsResult;

public interface DescriptionDetailsView {

    void showLoading();

    void hideLoading();

    void onStoreDetails(DescriptionDetailsResult data);

    void onHelpDetails(HelpDetailsResult data);

    void onStoreGoodsDetails(StoreGoodsDetailsResult data);

    void showErrTip(String err);

}
