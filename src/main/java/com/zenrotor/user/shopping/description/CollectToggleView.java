/*
 * Callbacks for the collect-status query, the collect toggle and buy-now results, plus one error
 * tip shared by all three.
 */
package com.zenrotor.user.shopping.description;

import com.zenrotor.user.cart.add.CartAddResult;

public interface CollectToggleView {

    void onQueryCollectionStatus(QueryCollectionStatusResult data);

    void onCollectToggle(CollectToggleResult data);

    void onAddPurchaseSpecifiedProduct(CartAddResult data);

    void showErrTip(String err);

}
