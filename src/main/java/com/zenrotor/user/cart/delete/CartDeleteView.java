/*
 * Callbacks for reporting a failed cart deletion or passing on the successful CartDeleteResult.
 */
package com.zenrotor.user.cart.delete;

import com.zenrotor.user.cart.CartDeleteResult;

public interface CartDeleteView {
    void showErrTip(String errTip);
    /**
     * 删除购物车
     */
    void onCartDelete(CartDeleteResult data);
}
